/*
 * A leaderboard button: an image button sets the group size, and a badge near its right edge
 * wobbles forever in a squash-and-stretch loop. A click plays a sound, then posts two calls to the
 * Android UI thread in order: push accomplishments, then open leaderboard 1.
 */
package com.game.myui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.assets.Assets;
import com.game.audio.AudioMng;
import com.game.io.StartActivity;

public class MyTopLevelCombo extends Group{

	 int num;
	 
	
	public MyTopLevelCombo(int num){
		this.num = num;
		updateUI();
		addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// The activity calls are posted through runOnUiThread rather than made on the
				// thread delivering the click.
				StartActivity.getInstance().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						StartActivity.getInstance().pushAccomplishments();
						StartActivity.getInstance().onShowLeaderboardsRequested(1);
					}
				});
			}
		});

	}
	
	
	public void updateUI(){
		MyImageButton leadLevelBtn = new MyImageButton(Assets.Trk1,Assets.Trk1);
		addActor(leadLevelBtn);
		setSize(leadLevelBtn.getWidth(), leadLevelBtn.getHeight());
		
		MyImage gplusImage = new MyImage(Assets.Trgplus);
		gplusImage.setScale(0.9f);
		// getWidth ignores the 0.9 scale, so the unscaled width sets the badge 10 px from the
		// right edge, centred vertically.
		gplusImage.setPosition(getWidth()-gplusImage.getWidth()-10, (getHeight()-gplusImage.getHeight())/2);
		
		// Centring the origin makes the badge scale about its middle; one cycle lasts 0.2 + 0.2 +
		// 0.1 + 0.1 + 0.5 = 1.1 s.
		gplusImage.setOrigin(gplusImage.getWidth()/2, gplusImage.getHeight()/2);
		ScaleToAction s1 = Actions.scaleTo(1.1f, 0.875f,0.2f);
		ScaleToAction s2 = Actions.scaleTo(0.875f, 1.1f,0.2f);
		ScaleToAction s3 = Actions.scaleTo(1.05f, 0.95f,0.1f);
		ScaleToAction s4 = Actions.scaleTo(1.0f, 1.0f,0.1f);
		DelayAction d = Actions.delay(0.5f);
		SequenceAction p = Actions.sequence(s1,s2,s3,s4,d);
		RepeatAction re = Actions.forever(p);
		gplusImage.addAction(re);
		addActor(gplusImage);
	}
	
}
