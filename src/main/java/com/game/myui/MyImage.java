/*
 * Image that remembers its texture region and adds centering, region swapping and a hopping
 * motion. act2 moves the actor along a parabola that is fitted once from its position at the first
 * call. The hop heads left or right according to the parity of rowIndex+columnIndex+side.
 */
package com.game.myui;

import android.util.Log;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MyImage extends Image {

	private static final String TAG = "MyImage";
	
	public MyImage(TextureRegion region)
	{
		super(region);
	
		mTextureRegion = region;
		
		setSize(region.getRegionWidth(), region.getRegionHeight());
		
		if(region == null)
		{
			Log.e(TAG, "region == null");
		}
	} 
	public MyImage(Texture tr)
	{
		this(new TextureRegion(tr));
		
		if(tr == null)
		{
			Log.e(TAG, "tr == null");
		}		
	} 
	public int rowIndex,columnIndex,side;
	public MyImage(TextureRegion region,int r,int c,int s)
	{
		this(region);
		rowIndex = r;
		columnIndex = c;
		side = s;
	}
	
	
	@Override
	public float getRotation() 
	{
		float rotation = super.getRotation();
		// Wraps by resetting to 0 rather than by modulo, so 370 becomes 0. Negative angles are
		// left alone.
		if((int) rotation >= 360 )
		{
			super.setRotation(0);
		}
		return super.getRotation();
	}
	public void setCenterPosition(float x, float y)
	{
		// For example, a 64x32 image centered at (100,100) goes to (68,84).
		this.setPosition(x - this.getWidth() / 2, y - this.getHeight() / 2);
	}
	float x1,y1,x2,y2,x3,y3;
	float a=0,b=0,c=0;
	public void act2(long dtime) {
		// on the first call, fit a parabola y = a*x*x + b*x + c through three points around the start
		if(a == 0) {
			int value = rowIndex+columnIndex+side;
			if(value % 2 == 0) {
				direct = true;
			}
			
			x1 = getX();
			y1 = getY();
			x2 = x1+(direct?-1:1)*(MathUtils.random(20,60));
			y2 = y1 + MathUtils.random(60, 80);
			x3 = x1+(direct?-1:1)*(MathUtils.random(60,120));
			y3 = y1;
			speedX = direct?-speedX:speedX;
			b=((y1-y3)*(x1*x1-x2*x2) - (y1-y2)*(x1*x1-x3*x3)) / ((x1-x3)*(x1*x1-x2*x2) - (x1-x2)*(x1*x1-x3*x3));
			a=(y1-y2-b*(x1-x2))/(x1*x1-x2*x2);
			c = y1 - a*x1*x1 - b*x1;
		}
		
		if(getRotation() != 0) 
		{
			Log.i(TAG, "this.getRotation() = " + getRotation());
		}
		// Each call moves x by speedX (2.5 pixels, sign set toward the chosen side) and puts y on
		// the curve.
		float x = getX()+speedX;
		float y = a*x*x+b*x+c;
		setPosition(x,y);
	}
	
	public void setTextureRegion(TextureRegion region)
	{
		mTextureRegion = region;
		
		// The actor's size is not changed here.
		this.setDrawable(new TextureRegionDrawable(region));
		
		if(region == null)
		{
			Log.e(TAG, "region == null");
		}
	}
	public TextureRegion getTextureRegion()
	{
		return mTextureRegion;
	}
	public void dispose()
	{
		// Removes actions and listeners; the texture is not disposed.
		clear();
	}

	private TextureRegion mTextureRegion;
	boolean direct = false;
	float speedX=2.5f;
}
