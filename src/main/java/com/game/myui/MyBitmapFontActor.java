/*
 * Draws one string with a BitmapFont at the actor's position, using either a font loaded from a
 * .fnt file and its page image or the library's default font. Scale and color calls go to the font
 * instead of the actor, so draw applies them directly. setCenterPosition stores an anchor, and
 * each setText centers the text on it again: x shifts left by half the measured text width, and y
 * is used unchanged.
 */
package com.game.myui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MyBitmapFontActor extends Actor {

	private static final String TAG = "MyBitmapLabel";
	
	private BitmapFont bitmapFont = null;
	
	private String showText;
	private float m_x;
	private float m_y;
	public MyBitmapFontActor(String fntPath,Texture fntpngTexture,String text)
	{
		// The font data is read unflipped, and the final true makes the font snap glyphs to
		// integer positions.
		bitmapFont = new BitmapFont(new BitmapFont.BitmapFontData(Gdx.files.internal(fntPath),false), new TextureRegion(fntpngTexture),true);
		setText(text);
	}
	public MyBitmapFontActor(String text)
	{
		bitmapFont = new BitmapFont();
		setText(text);
	}
	public MyBitmapFontActor(String fntPath,TextureRegion fntpngRegion,String text)
	{
		bitmapFont = new BitmapFont(new BitmapFont.BitmapFontData(Gdx.files.internal(fntPath),false), fntpngRegion,true);
		setText(text);
	}	
	public void setCenterPosition(float x, float y)
	{
		m_x = x;
		m_y = y;
		updatePosition();
	}
	/**
	 * Width is measured at the font's current scale. For example, a 100-wide string anchored at
	 * x=240 is placed at x=190. Until setCenterPosition is called, the anchor is (0,0).
	 */
	void updatePosition()
	{
		if(bitmapFont != null)
		{
			GlyphLayout layout = new GlyphLayout(bitmapFont, showText);
			this.setPosition(m_x - layout.width / 2, m_y);
		}
	}
	public void updateBitmapFont(String fntPath,Texture fntpngTexture) {
		if(bitmapFont != null) {
			// The old font is released before the new one replaces it, and the position is not
			// recomputed here.
			dispose();
			bitmapFont = new BitmapFont(new BitmapFont.BitmapFontData(Gdx.files.internal(fntPath),false), new TextureRegion(fntpngTexture),true);
		}			
	}
	@Override
	public float getScaleX()
	{
		return bitmapFont.getScaleX();
	}
	@Override
	public float getScaleY()
	{
		return bitmapFont.getScaleY();		
	}
	@Override
	public void setScaleX(float scaleX)
	{
		bitmapFont.getData().setScale(scaleX, bitmapFont.getScaleY());
	}
	@Override
	public void setScaleY(float scaleY)
	{
		bitmapFont.getData().setScale(bitmapFont.getScaleX(), scaleY);	
	}
	@Override
	public void setScale(float scaleX,float scaleY)
	{
		bitmapFont.getData().setScale(scaleX, scaleY);
	}
	@Override
	public void setScale(float scale)
	{
		bitmapFont.getData().setScale(scale);
	}
	@Override
	public void setColor(Color color)
	{
		bitmapFont.setColor(color);
	}
	@Override
	public void setColor(float r,float g,float b,float a)
	{
		bitmapFont.setColor(r,g,b,a);		
	}
	@Override
	public Color getColor()
	{
		return bitmapFont.getColor();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		bitmapFont.draw(batch, showText, this.getX(), this.getY());
	}
	public void setText(String text)
	{
		showText = text;
		
		updatePosition();
	}
	public String getText()
	{
		return showText;
	}
	public void dispose()
	{
		bitmapFont.dispose();
	}

}
