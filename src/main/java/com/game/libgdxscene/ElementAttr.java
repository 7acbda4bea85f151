/*
 * Wraps an element kind in an image actor that draws the texture region chosen for that kind. The
 * constructor picks each kind's base frame. updateTextureRegion switches the seven coloured kinds
 * to a ranked frame. setTextureRegion lets a caller install any region. Every path ends by
 * rebuilding the drawable from trImg, and draw does nothing while trImg is null.
 */
package com.game.libgdxscene;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;
import com.game.myui.MyImage;

public class ElementAttr extends MyImage {
	/**
	 * Only the seven kinds from RED_TRI to WHITE_SHP have ranked frames in updateTextureRegion;
	 * the rest keep whatever region they already had.
	 */
	public enum eElementAttr {
		BEGIN, RED_TRI, BLUE_RECT, YELLOW_RECT, GREEN_TRI, YELLOW_HEX, RED_HEX, WHITE_SHP, MUTILCOLOR, END,
		ICE,EMPTY,BLOCK,KING,NOTILE,SEEDLING,RABBIT
	}


	public TextureRegion trImg;
	public eElementAttr attr;

	public ElementAttr(eElementAttr attr) {
		// The super call needs a region before the kind is known, so it starts with the first red
		// frame; setDrawable at the end replaces it.
		super(Assets.Trj1[0]);
		this.attr = attr;
		// Kinds with no case here (BEGIN, END and ICE) leave trImg null, so draw renders nothing
		// for them.
		switch (attr) {
		case RED_TRI:
			trImg = Assets.Trj1[0];
			break;
		case BLUE_RECT:
			trImg = Assets.Trj2[0];
			break;
		case YELLOW_RECT:
			trImg = Assets.Trj3[0];
			break;
		case GREEN_TRI:
			trImg = Assets.Trj4[0];
			break;
		case YELLOW_HEX:
			trImg = Assets.Trj5[0];
			break;
		case RED_HEX:
			trImg = Assets.Trj6[0];
			break;
		case WHITE_SHP:
			trImg = Assets.Trj7[0];
			break;
		case EMPTY:
			trImg = Assets.Trj8;
			break;
		case BLOCK:
			trImg = Assets.Trwhite;
			break;
		case KING:
			trImg = Assets.TrKingStar1[0];
			break;
		case NOTILE:
			trImg = Assets.Trtran;
			break;
		case MUTILCOLOR:
			trImg = Assets.Trwucai;
			break;
		case SEEDLING:
			trImg = Assets.Trya;
			break;
		case RABBIT:
			trImg = Assets.Trrabbit;
			break;	
		}
		setDrawable(new TextureRegionDrawable(trImg));
	}

	/**
	 * Example: rang 2 picks frame [1], and any other value, such as 3 or 0, picks frame [2]. For
	 * kinds outside the seven coloured ones, attr still changes but trImg keeps its previous
	 * region.
	 */
	public void updateTextureRegion(eElementAttr attr, int rang) {
		this.attr = attr;
		switch (attr) {
		case RED_TRI:
			trImg = rang == 2 ? Assets.Trj1[1] : Assets.Trj1[2];
			break;
		case BLUE_RECT:
			trImg = rang == 2 ? Assets.Trj2[1] : Assets.Trj2[2];
			break;
		case YELLOW_RECT:
			trImg = rang == 2 ? Assets.Trj3[1] : Assets.Trj3[2];
			break;
		case GREEN_TRI:
			trImg = rang == 2 ? Assets.Trj4[1] : Assets.Trj4[2];
			break;
		case YELLOW_HEX:
			trImg = rang == 2 ? Assets.Trj5[1] : Assets.Trj5[2];
			break;
		case RED_HEX:
			trImg = rang == 2 ? Assets.Trj6[1] : Assets.Trj6[2];
			break;
		case WHITE_SHP:
			trImg = rang == 2 ? Assets.Trj7[1] : Assets.Trj7[2];
			break;
		}
		setDrawable(new TextureRegionDrawable(trImg));
	}

	@Override
	public  void setTextureRegion(TextureRegion tr)
	{

		trImg = tr;
		setDrawable(new TextureRegionDrawable(trImg));
	}
	@Override
	public TextureRegion getTextureRegion() {
		return trImg;
	}

	/**
	 * Skips the parent draw entirely while no region has been set.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (trImg != null)
			super.draw(batch,parentAlpha);
	}

	public eElementAttr getElementAttr() {
		return attr;
	}
}
