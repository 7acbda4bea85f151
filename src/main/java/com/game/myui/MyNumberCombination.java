/*
 * Shows an integer as a row of digit images cut from one atlas region, laid out by the Table.
 * setNumber rebuilds the row at once unless the effect is on and counting has begun; in that case
 * render(), called from draw, counts renderNumber up toward the value. Each counting frame
 * rebuilds the row and may play a count sound. render also copies the table's scale onto its
 * children.
 */
package com.game.myui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.game.audio.AudioMng;

public class MyNumberCombination extends Table {
	private static final String TAG = "MyNumberCombination";
	private int valueNumber = 0;
	private TextureAtlas.AtlasRegion atlasRegion = null;
	private MyImage[] numberArray;
	private int len = 0;
	private int renderNumber = 0;
	private int numberLength;
	private int align;
	private TextureRegion[][] t;
	private boolean withEffect;
	private String musciSrc;
	public MyNumberCombination(int number,TextureAtlas.AtlasRegion atlasRegion,int numberLength,float x,float y,float w,float h,boolean withEffect){		
		this.withEffect = withEffect;
		this.numberLength = numberLength;
		this.atlasRegion = atlasRegion;
		// numberLength must be at least the digit count of any value shown, since one slot is
		// filled per digit.
		this.numberArray = new MyImage[this.numberLength];
		this.setPosition(x, y);
		this.setSize(w, h);
		// the region holds the digits 0-9 side by side
		this.t = this.atlasRegion.split(atlasRegion.getRegionWidth()/10, atlasRegion.getRegionHeight());
		setNumber(number);
	}
	public void setNumber(int number){
		this.valueNumber = number;
		if(this.withEffect && renderNumber != 0) {
			// render() counts up to the new value
		}else{
			// Counts digits by dividing until below 1: 305 gives 30 and then 3, so len is 3; 0
			// gives len 1.
			len = 0;
			do{
				len++;
			}while((number/=10)>=1);
			number = valueNumber;
			int i = 0;
			this.clear();
			do{
				// Takes digits most significant first: 305 / 100 = 3, remainder 5; 5 / 10 = 0; 5 /
				// 1 = 5, giving 3, 0, 5.
				int itmp = (int)(number/Math.pow(10, len-i-1));
				numberArray[i] = new MyImage(t[0][itmp]);
				this.add(numberArray[i]).center();
				number = (int) (number%Math.pow(10, len-i-1));
			}while(++i<len);
		}				
	}
	public void render(){
		if(withEffect && renderNumber < valueNumber){
			// The step shrinks with the gap (500, 50, 10, 1), and each step is smaller than the
			// threshold that selects it, so renderNumber never passes valueNumber.
			if(Math.abs(renderNumber-valueNumber) > 1000){			
				renderNumber += 500;
			}else if(Math.abs(renderNumber-valueNumber) > 100){			
				renderNumber += 50;
			}else if(Math.abs(renderNumber-valueNumber) > 10){
				renderNumber += 10;
			}else{
				renderNumber += 1;
			}
			int number = renderNumber;
			len = 0;
			do{
				len++;		
			}while((number/=10)>=1);
			number = renderNumber;
			int i = 0;
			this.clear();
			do{
				int itmp = (int)(number/Math.pow(10, len-i-1));
				numberArray[i] = new MyImage(t[0][itmp]);
				this.add(numberArray[i]).center();
				number = (int) (number%Math.pow(10, len-i-1));
			}while(++i<len);
			if(musciSrc != null)
				AudioMng.getInstance().playAudio(musciSrc, false,true);			
		}
		// Scale is copied to the children only when scaleY is not 1.
		for(int i=0;i<getChildren().size;i++){
			if(getScaleY() != 1)
			getChildren().get(i).setScale(this.getScaleX(), this.getScaleY());
			else
				break;
		}
		this.layout();
	}
	public int getNumber(){
		return valueNumber;
	}
	public void setCountMusic(String filename){
		musciSrc = new String(filename);
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Counting runs once per draw, so its speed follows the frame rate.
		render();
		super.draw(batch, parentAlpha);
	}
}
