/*
 * Image toggle that shows focusRegion when on and unfocusRegion when off. Each click flips the
 * value, then either turns music and sound on and restarts the background track, or turns both off
 * and stops all audio.
 */
package com.game.myui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.audio.AudioMng;

public class MyCheckBoxImg extends MyImage{
	
	public MyCheckBoxImg(TextureRegion focusRegion,TextureRegion unfocusRegion, boolean defaultValue){
		// The starting picture has to be chosen in the super call, before the fields are assigned.
		super(defaultValue ? focusRegion : unfocusRegion);
		this.focusRegion = focusRegion;
		this.unfocusRegion = unfocusRegion;	
		value = defaultValue;
		
		addListener(new ClickListener() 
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				super.clicked(event, x, y);

				// Flipped first, so the branch below reads the new value.
				MyCheckBoxImg.this.setValue(!value);
				
				if(MyCheckBoxImg.this.getValue() == false)
				{
					AudioMng.getInstance().setbMusic(false);
					AudioMng.getInstance().setbSound(false);
					AudioMng.getInstance().stopAll();					
				}
				else
				{
					AudioMng.getInstance().setbMusic(true);
					AudioMng.getInstance().setbSound(true);
					AudioMng.getInstance().playBgAudio("bg.ogg", true);
				}					
			}			
		});	
	}
	
	public boolean getValue(){
		return value;
	}
	
	/**
	 * Only swaps the picture; audio settings change only through clicks.
	 */
	public void setValue(boolean value){
		this.value = value;
		this.setTextureRegion(this.value ? focusRegion : unfocusRegion);
	}

	private boolean value;
	
	private TextureRegion focusRegion, unfocusRegion;
}
