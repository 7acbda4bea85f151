/*
 * Plain image whose act also cycles a counter through 1 to 10 before normal action processing.
 */
package com.game.myui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MyGplusImage extends MyImage {
	public MyGplusImage(TextureRegion region)
	{
		super(region);
	}
	@Override
	public void act(float delta)
	{
		if(flag % 10 == 0) {
			flag = 0;
		}
		
		flag ++;
		super.act(delta);
	}
	int flag = 0;
}
