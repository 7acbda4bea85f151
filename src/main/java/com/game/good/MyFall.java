/*
 * A scene2d group that turns board blocks and elements into spinning images, moves them each frame
 * through MyImage.act2 and removes them once they leave the screen.
 */
package com.game.good;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.SnapshotArray;
import com.game.assets.Assets;
import com.game.libgdxscene.BackBlock;
import com.game.libgdxscene.BaseScreen;
import com.game.libgdxscene.Element;
import com.game.libgdxscene.ElementAttr;
import com.game.myui.MyImage;

public class MyFall extends Group{
	private static final String TAG = "MyFall";
	
	public MyFall(float x,float y,float w,float h){
		setPosition(x, y);
		setSize(w,h);
	}
	
	@Override
	public void act(float delta){
		super.act(delta);
		// One timestamp per frame is shared by all children.
		long time = System.currentTimeMillis();
		
		SnapshotArray<Actor> array = this.getChildren();
		for(int i = 0;i < array.size;i ++){
			// Every child must be a MyImage; both addActor2 methods add only those.
			MyImage tmp = (MyImage) array.get(i);
			if(tmp != null){
				tmp.act2(time);
				// Off screen means past the right edge, wholly left of x 0, or below y -180.
				if(tmp.getX() > BaseScreen.mScreenW || tmp.getX() + tmp.getWidth() < 0 || tmp.getY() < -180){
					removeActor(tmp);
					// removeActor shifts later children down, so the same index is checked again.
					i--;
				}
			}
		}
	}
	
	public void addActor2(BackBlock ele){
		TextureRegion trImg = null;
		// Block states 1 to 3 pick a texture; any other state adds nothing.
		switch(ele.getBlockState()){
		case 1:
			trImg = Assets.Trwhite;
			break;
		case 2:
			trImg = Assets.Trgold;
			break;
		case 3:
			trImg = Assets.Trlay3;
			break;
		default:
			return;
				
		}
		
		MyImage left = new MyImage(trImg,ele.row,ele.col,0);
		left.setPosition(ele.getX(),ele.getY());
		// A centered origin makes the image spin in place, one full turn every 3 seconds.
		left.setOrigin(trImg.getRegionWidth()/2, trImg.getRegionHeight()/2);
		left.addAction(Actions.forever(Actions.rotateBy(360, 3)));
		addActor(left);
	}
	
	public void addActor2(Element ele){
		// Only an ElementAttr show with a non-null texture region produces an image.
		if(ele.show instanceof ElementAttr){
			TextureRegion trImg = ((ElementAttr)ele.show).getTextureRegion();
			if(trImg != null){
				MyImage left = new MyImage(trImg,ele.rowIndex,ele.columnIndex,0);
				left.setPosition(ele.getX(),ele.getY());
				left.setOrigin(trImg.getRegionWidth()/2, trImg.getRegionHeight()/2);
				left.addAction(Actions.forever(Actions.rotateBy(360, 3)));
				addActor(left);
			}
		}
	}
}
