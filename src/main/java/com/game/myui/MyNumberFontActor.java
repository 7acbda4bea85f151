/*
 * Bitmap-font number that eases its shown text toward the value set by setNumber or setText(int).
 * Each act step moves a tenth of the remaining gap, using integer division, and snaps once the gap
 * is under 10. For example, 0 to 100 shows 10, 19, 27 and so on. With initEffect the count starts
 * from 0 rather than from the value, and each step may play the count sound.
 */
package com.game.myui;

import com.badlogic.gdx.graphics.Texture;
import com.game.audio.AudioMng;

public class MyNumberFontActor extends MyBitmapFontActor {
	
	private int renderNumber = 0;
	private int valueNumber = 0;
	private String musciSrc;
	
	private static final String TAG = "MyNumberFontActor";

	public MyNumberFontActor(String fntPath, Texture fntpngTexture,int number,boolean initEffect) {
		super(fntPath, fntpngTexture, ""+number);
		this.valueNumber = number;
		if(!initEffect)
			this.renderNumber = number;
		super.setText(""+number);
		
	}

	
	public void setText(int text){
		valueNumber = text;
	}
	
	public void setNumber(int number){
		valueNumber = number;
	}
	
	public int getNumber(){
		return valueNumber;
	}
	
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if(valueNumber != renderNumber){
			if(Math.abs(valueNumber-renderNumber) >= 10){
				renderNumber += (valueNumber-renderNumber)/10;
			}else{
				renderNumber = valueNumber;
			}
			if(musciSrc != null)
				AudioMng.getInstance().playAudio(musciSrc, false, true);
			super.setText(""+renderNumber);
		}
	}
	
	public void setCountMusic(String filename){
		musciSrc = new String(filename);
	}
}
