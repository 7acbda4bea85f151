/*
 * Builds the pause menu: a full-screen background and shadow under a panel holding the title,
 * resume, retry and main-menu buttons, a top-level display and a sound toggle. The constructor
 * lays these out from top to bottom and queues staggered scale-in actions, so the three buttons
 * pop in one after another. The menu button's sequence ends in a callback that can request an
 * interstitial through SDKAgent on the Android UI thread. show() puts the actors on the stage and
 * routes input through a multiplexer, stage first and then this screen for the back key. Resume
 * goes through game.onBackPressed, retry restarts and returns to the paused screen, and menu goes
 * to the loading screen.
 */
package com.game.libgdxscene;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.assets.Assets;
import com.game.audio.AudioMng;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.game.StartGame;
import com.game.io.StartActivity;
import com.game.myui.MyCheckBoxImg;
import com.game.myui.MyImage;
import com.game.myui.MyImageButton;
import com.game.myui.MyTopLevelCombo;
import com.gameone.one.SDKAgent;

public class PauseScreen extends BaseScreen
{
	private static final String TAG = "PauseScreen";
	private StartGame game;
	/**
	 * The screen that was paused; retry restarts it and returns to it, and its pause count decides
	 * when interstitials are requested.
	 */
	private BaseScreen basescreen;
	private Group panel;
	private MyImage shadow,imgbg;
	MyTopLevelCombo leadLevelBtn;
	public MyCheckBoxImg btnSound;
	private InputMultiplexer multiplexer;
	
	public PauseScreen(StartGame gameP,BaseScreen screenP, LevelItem item)
	{	
		game = gameP;
		
		basescreen = screenP;
		
		panel = new Group();
		panel.setPosition(0, 0);
		panel.setSize(mScreenW, mScreenH);
		

		shadow = new MyImage(Assets.Trshadow);
		shadow.setSize(mScreenW, mScreenH);
		
		imgbg = new MyImage(Assets.Trgamebg);
		imgbg.setSize(mScreenW, mScreenH);
		
		//游戏暂停
		MyImage pauseText = new MyImage(Assets.TrpauseText);
		// Centred horizontally, with its top edge 120 units below the top of the screen.
		pauseText.setPosition((mScreenW-pauseText.getWidth())/2, mScreenH - 120 - pauseText.getHeight() );
		
		//继续游戏
		MyImageButton resumeBtn = new MyImageButton(Assets.Trresume,Assets.TrresumeClk);
		final float w = resumeBtn.getWidth();
		final float h = resumeBtn.getHeight();
		// Centred horizontally and raised 120 above the vertical centre; the retry and menu
		// buttons are stacked below it.
		resumeBtn.setPosition( (mScreenW-w)/2, (mScreenH-h)/2+120);
		resumeBtn.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// Resuming takes the same path as pressing the back key.
				game.onBackPressed();
			}
		});	
		
		//播放表情动画
		resumeBtn.setOrigin(Assets.Trresume.getRegionWidth() / 2, Assets.Trresume.getRegionHeight() / 2);
		// The origin was set to the middle of the texture region so scaling grows from the centre;
		// scale 0 keeps the button invisible until its action runs.
		resumeBtn.setScale(0);

		ScaleToAction appear1 = Actions.scaleTo(1.0f, 1.0f, 0.5f);
		ScaleToAction appear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
		ScaleToAction appear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
		ScaleToAction appear4 = Actions.scaleTo(1.0f, 1.0f, 0.1f);
		// The intro lasts 0.8 s: a 0.5 s grow, then 0.1 s each of squash, stretch and settle.
		SequenceAction se1 = Actions.sequence(appear1, appear2, appear3, appear4);
		ScaleToAction s1 = Actions.scaleTo(1.07f, 1.07f,1);
		ScaleToAction s2 = Actions.scaleTo(1.0f, 1.0f,1.0f);
		// After the intro the button keeps pulsing between scale 1.07 and 1.0, one second each
		// way, for as long as it stays on the stage.
		RepeatAction forever = Actions.forever(Actions.sequence(s1, s2));
		SequenceAction se3=Actions.sequence(se1, forever);
		resumeBtn.addAction(se3);
		
		//重来
		MyImageButton retryBtn = new MyImageButton(Assets.TrBtnRetry,Assets.TrBtnRetry2);
		// Works out to resumeY - 20 - own height, which leaves a 20-unit gap under the resume
		// button.
		retryBtn.setPosition( resumeBtn.getX(), resumeBtn.getY()-60 -retryBtn.getHeight()+40);
		retryBtn.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// The game is restarted before the switch, so the screen comes back in its fresh
				// state.
				basescreen.gameRetry();
				game.setScreen(basescreen);
			}
		});	
	
		//播放表情动画
		retryBtn.setOrigin(Assets.TrBtnRetry.getRegionWidth() / 2, Assets.TrBtnRetry.getRegionHeight() / 2);
		retryBtn.setScale(0);

		ScaleToAction rtappear1 = Actions.scaleTo(1.0f, 1.0f, 0.3f);
		ScaleToAction rtappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
		ScaleToAction rtappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
		ScaleToAction rtappear4 = Actions.scaleTo(1.0f, 1.0f, 0.1f);
		// The 0.8 s delay matches the length of the resume intro, so retry starts as resume
		// settles; its own 0.6 s intro ends at 1.4 s.
		DelayAction rtdelay = Actions.delay(0.8f);
		SequenceAction rtse1 = Actions.sequence(rtdelay,rtappear1, rtappear2, rtappear3, rtappear4);
		retryBtn.addAction(rtse1);
		
		//主菜单
		MyImageButton menuBtn = new MyImageButton(Assets.TrBtnMenu,Assets.TrBtnMenu2);
		// Uses the same spacing as retry: a 20-unit gap under the retry button.
		menuBtn.setPosition( resumeBtn.getX(), retryBtn.getY()-60 -menuBtn.getHeight()+40);
		menuBtn.addListener(new ClickListener()
		{
			public void clicked(InputEvent event, float x, float y)
			{
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				game.clearScreenListData();
			    // The loading screen is created once and then reused; phase 0 is set on every
			    // visit before switching to it.
			    if(game.mLoadingScreen == null)
					game.mLoadingScreen = new LoadingScreen(game);
			    game.mLoadingScreen.setPhase(0);
				game.setScreen(game.mLoadingScreen);
			}
		});
//============================================广告处理========================================================================		
		//主菜单动作
		menuBtn.setOrigin(Assets.TrBtnMenu.getRegionWidth() / 2, Assets.TrBtnMenu.getRegionHeight() / 2);
		menuBtn.setScale(0);

		ScaleToAction muappear1 = Actions.scaleTo(1.0f, 1.0f, 0.3f);
		ScaleToAction muappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
		ScaleToAction muappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
		ScaleToAction muappear4 = Actions.scaleTo(1.0f, 1.0f, 0.1f);
		// The 1.6 s delay lets retry finish first; with the 0.6 s intro, the callback runs about
		// 2.2 s after the screen starts acting.
		DelayAction mudelay = Actions.delay(1.6f);
	    Runnable cb = new Runnable() {//定义监听回调
	                     @Override
	                     public void run() {
	                    	 
	 					if(basescreen.getPauseNum() % 2 == 0){//第2、4次弹游戏广告
	 						// Actions run on the render thread, so the SDK call is posted to the
	 						// Android UI thread. For example, pause counts 2 and 4 pass this check
	 						// and 1 and 3 do not.
	 						game.activity.runOnUiThread(new Runnable(){
	 							@Override
	 							public void run() {
	 								SDKAgent.showInterstitial("pause");
	 								Log.i(TAG, "SDK.showGameAd1");
	 							}});
	 						}
	                     }
	    	
	    };	    
		RunnableAction sqcallback = Actions.run(cb);//动作里边添加监听
		// The runnable is last in the sequence, so it fires only after the menu button has
		// finished appearing.
		SequenceAction muse1 = Actions.sequence(mudelay, muappear1, muappear2, muappear3, muappear4,sqcallback);
		menuBtn.addAction(muse1);
		
		//提示等级
		leadLevelBtn=new MyTopLevelCombo(StartActivity.getInstance().getTopLevel());
		// Placed under the menu button, offset by 60 plus the menu button's height.
		leadLevelBtn.setPosition((mScreenW - leadLevelBtn.getWidth()) / 2,menuBtn.getY() - 60 -menuBtn.getHeight());
		//音量
		btnSound = new MyCheckBoxImg(game.assets.Trmusicon,game.assets.Trmusicoff,AudioMng.getInstance().getbMusic());
		btnSound.addListener(this);
		btnSound.setPosition(mScreenW - 40 - btnSound.getWidth(), mScreenH - 20 - btnSound.getWidth());

		// Children added later draw on top of earlier ones, and all of them share the panel's
		// full-screen bounds.
		panel.addActor(resumeBtn);
		panel.addActor(retryBtn);
		panel.addActor(menuBtn);
		panel.addActor(btnSound);
		panel.addActor(pauseText);
		panel.addActor(leadLevelBtn);
		// show() clears and refills this multiplexer every time the screen is shown.
		multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
//============================================广告处理========================================================================		
		if(MyLevelPre.getIntanse().getFirstBilling()){
			game.activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(basescreen.getPauseNum() % 2 == 0){//第2、4次弹游戏广告
						SDKAgent.showInterstitial("pause");
						Log.i(TAG, "SDK.showGameAd0");
					}else{
						SDKAgent.showInterstitial("pause");
					}
				}});
		}
		

	}
	
	@Override
	public void render(float delta)
	{
		// The base render runs first; then the stage is advanced and drawn, and the tween manager
		// gets the raw frame delta.
		super.render(delta);		
		stage.act();
		stage.draw();
		tweenManager.update(Gdx.graphics.getDeltaTime() );
	}

	@Override
	public boolean isLoad()
	{
		return false;
	}	

	
	public void show()
	{
		// Clearing first keeps repeated shows from stacking duplicates; background, shadow and
		// panel are then added from bottom to top.
		stage.clear();
		stage.addActor(imgbg);
		stage.addActor(shadow);
		stage.addActor(panel);
		// The level display is refreshed on every show, not only at construction.
		leadLevelBtn.updateUI();
		super.show();
		// The stage gets input first, so button clicks are consumed before this screen's key
		// handling sees them.
		multiplexer.clear();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
		// Catching the back key routes it to keyUp instead of to the system; hide() turns this off
		// again.
		Gdx.input.setCatchBackKey(true);
		Log.i(TAG, "show()");
	}	

	public void hide()
	{		
		super.hide();
		Gdx.input.setCatchBackKey(false);
	}

	@Override
	public void unload()
	{		
	}
	public void dispose(){
		
		 if(MyLevelPre.getIntanse().getFirstBilling()){
			 StartGame.getGameInstance().activity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
					}});
		 }
		super.dispose();
	}
	
	//Handel back key
	@Override
	public boolean keyUp(int keycode) 
	{		
		// Forwards the key only while a PauseScreen is current; otherwise it returns false, so the
		// event is left unconsumed for other processors.
		if(StartGame.getGameInstance().getScreen() instanceof PauseScreen)
		{
			return super.keyUp(keycode);
		}
		
		return false;
	}
}
