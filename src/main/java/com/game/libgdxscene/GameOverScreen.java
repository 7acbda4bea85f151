/*
 * Shows the level-failed panel over the game background and sends the player on from it. The
 * constructor builds the panel once. It holds a failure backdrop, a row of three buttons that pop
 * in from zero scale, and a top-level combo, plus an extra group under the panel when a video is
 * available. show() puts those actors on a cleared stage, routes input through a multiplexer,
 * drops the panel in with a tween and may show an interstitial. render() drives both the stage
 * actions and the tween manager. Menu leads to the LoadingScreen in phase 0, and retry resets the
 * previous screen and returns to it.
 */
package com.game.libgdxscene;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import android.util.Log;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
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
import com.game.game.StartGame;
import com.game.good.MoveTweenAccessor;
import com.game.io.StartActivity;
import com.game.myui.MyGroup;
import com.game.myui.MyImage;
import com.game.myui.MyImageButton;
import com.game.myui.MyTopLevelCombo;
import com.gameone.one.SDKAgent;
import com.umeng.analytics.MobclickAgent;

public class GameOverScreen extends BaseScreen{
	 
	 private boolean bFinish ;
	 private StartGame game;
	 
	 /**
	  * The screen the level was played on; retry calls gameRetry() on it and makes it current
	  * again, so it must still be usable while this screen is up.
	  */
	 private BaseScreen baseScreen;
	 
	 private Group group;
	 private Group menuGroup;
	 private MyImageButton more  ;
	 private MyImageButton menu  ;
	 private MyImageButton retry ;
	 
	 MyImage imgbg;
	 MyImage shadow;
	 private LevelItem  item ;
	 MyTopLevelCombo leadLevelBtn;
	 
	 private  InputMultiplexer multiplexer ;
	 
	 public GameOverScreen(final StartGame game, BaseScreen screen,boolean bFinish, LevelItem item){
		  
		 this.game = game;
		 this.bFinish = bFinish;
		 this.item = item;
		  
		 baseScreen = screen;
		 imgbg = new MyImage(Assets.Trgamebg);
		 shadow = new MyImage(Assets.Trshadow);
		 shadow.setSize(BaseScreen.mScreenW,  BaseScreen.mScreenH );
		 
		 group = new Group();
		 // Height is the backdrop height plus half a star-effect frame. x centres the backdrop and
		 // y sits 40 units above centre; show() later uses this y as the drop-in tween's target.
		 group.setSize(Assets.TrwinBg.getRegionWidth() , Assets.TrwinBg.getRegionHeight() + Assets.Trstareffect[0].getRegionHeight()/2  );
		 group.setPosition( (mScreenW - Assets.TrwinBg.getRegionWidth())/2 , (mScreenH - Assets.TrwinBg.getRegionHeight())/2 + 40 ); 
		 
		 
		 MyImage imglevel = new MyImage(Assets.TrfailBg);
		 group.addActor(imglevel);
		 
		 menuGroup = new Group();
		 menuGroup.setSize(group.getWidth(), 20);
		 // The button row sits 40 units above the panel bottom, and its buttons are placed at y 0
		 // inside it.
		 menuGroup.setPosition(0, 40);
		 
		 more = new MyImageButton(Assets.TrmbtnMore,Assets.TrmbtnMore);
		 // more is centred in the row, and menu and retry are placed from its x with a 10-unit gap
		 // on either side, so more must be positioned first.
		 more.setPosition((menuGroup.getWidth()-more.getWidth())/2, 0);
		 ClickListener clk = new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				AudioMng.getInstance().playAudio("sfx_click.ogg",false);
				// SDKAgent calls are posted to the Android UI thread, because libGDX delivers
				// clicks on its render thread.
				StartGame.getGameInstance().activity.runOnUiThread(new Runnable(){

					@Override
					public void run()
					{
						SDKAgent.showMore();
					}});
			}};
		 more.addListener(clk);
		 more.setOrigin(Assets.TrmbtnMore.getRegionWidth()/2 , Assets.TrmbtnMore.getRegionHeight()/2); 
		 // Starts at scale 0 and grows about its centre origin. It waits 0.1 s, takes 0.3 s to
		 // reach full size, then spends 0.1 s each squashing to 1.15×0.85, stretching to 0.85×1.15
		 // and settling at 1, for 0.7 s in all; menu and retry use the same timing.
		 more.setScale(0);
		 
		 ScaleToAction moappear1 = scaleTo(1, 1, 0.3f);
		 ScaleToAction moappear2 = scaleTo(1.15f, 0.85f, 0.1f); 
		 ScaleToAction moappear3 = scaleTo(0.85f, 1.15f, 0.1f);
		 ScaleToAction moappear4 = scaleTo(1, 1, 0.1f);
		 DelayAction modelay = delay(0.1f);
		 SequenceAction mose1 = sequence( modelay,moappear1, moappear2, moappear3, moappear4 );
		 more.addAction( mose1 );
		 
		 menuGroup.addActor(more);
		 
		 menu = new MyImageButton(Assets.Trmenu, Assets.Trmenu );
		 menu.setPosition( more.getX() - menu.getWidth() -10 , 0 );
		 menu.addListener(new ClickListener()
		 {  
			public void clicked(InputEvent event, float x, float y)
			{
				AudioMng.getInstance().playAudio("sfx_click.ogg",false);
						 // Emptying the screen list makes LoadingScreen build a new main menu. The
						 // loading screen is created lazily because LoadingScreen disposes itself
						 // and nulls game.mLoadingScreen afterwards.
						 game.clearScreenListData();
						 if( game.mLoadingScreen == null ) {
							 game.mLoadingScreen = new LoadingScreen(game);
						 }
						 // The phase must be set before setScreen, because LoadingScreen.show()
						 // reads it to pick loadPack() for the menu.
						 game.mLoadingScreen.setPhase(0);
						 game.setScreen( game.mLoadingScreen );
			
			} 
			
		 });
		 menu.setOrigin(Assets.Trmenu.getRegionWidth()/2 , Assets.Trmenu.getRegionHeight()/2);
		 menu.setScale(0);
		 ScaleToAction muappear1 = scaleTo(1, 1, 0.3f);
		 ScaleToAction muappear2 = scaleTo(1.15f, 0.85f, 0.1f); 
		 ScaleToAction muappear3 = scaleTo(0.85f, 1.15f, 0.1f);
		 ScaleToAction muappear4 = scaleTo(1, 1, 0.1f); 
		 SequenceAction muse1 = sequence( delay(0.1f),muappear1, muappear2, muappear3, muappear4 );
	        
		menu.addAction( muse1 ); 
		 
		 menuGroup.addActor(menu);
		 
		 retry = new MyImageButton( Assets.Trretry, Assets.TrretryClk );
		 retry.setPosition( more.getX()+more.getWidth() +10 , 0 );
		 // retry takes menu's size so that both side buttons match, whatever the size of the retry
		 // region.
		 retry.setSize(menu.getWidth(),  menu.getHeight());
		 
		 retry.addListener(
                new ClickListener() {  
                	public void clicked(InputEvent event, float x, float y){
                		  AudioMng.getInstance().playAudio("sfx_click.ogg",false);
                		 baseScreen.gameRetry();
                		 game.setScreen( baseScreen );
                	   }  
                    
                }
                );
		 retry.setOrigin(Assets.Trretry.getRegionWidth()/2 , Assets.Trretry.getRegionHeight()/2);
		 retry.setScale(0);
		 
		 ScaleToAction rtappear1 = scaleTo(1, 1, 0.3f);
		 ScaleToAction rtappear2 = scaleTo(1.15f, 0.85f, 0.1f); 
		 ScaleToAction rtappear3 = scaleTo(0.85f, 1.15f, 0.1f);
		 ScaleToAction rtappear4 = scaleTo(1, 1, 0.1f);
		 DelayAction rtdelay = delay(0.1f);
		 // Runs once the retry pop-in ends, 0.7s after the stage starts acting. By then show() has
		 // already incremented g_acount, so an even value here means show() showed no interstitial.
		 RunnableAction sqcallback = Actions.run( new  Runnable() {
				@Override
				public void run() {
					if( g_acount%2 == 0 ){
						game.activity.runOnUiThread( new Runnable() {
							@Override
							public void run() {
								 
								SDKAgent.showInterstitial("failed");
								Log.w("yyyy", "SDK.showGameAd1");
							}
						});
					 
					}
				 
				}
		 });
		 
		 SequenceAction rtse1 = sequence( rtdelay,  rtappear1, rtappear2, rtappear3, rtappear4, sqcallback );
		 
		 // Once the pop-in and the ad callback are done, retry pulses without end: 1 s up to 1.07
		 // and 1 s back to 1.
		 ScaleToAction s1 = scaleTo(1.07f, 1.07f, 1.0f);
		 ScaleToAction s2 = scaleTo(1.0f, 1.0f, 1.0f);
		 RepeatAction forever = Actions.forever( Actions.sequence( s1,s2));
		 SequenceAction se3 = sequence( rtse1, forever );
		 
		 retry.addAction( se3 );
		 
		 menuGroup.addActor(retry);
		 
		 // The combo starts from the activity's stored top level and is refreshed by updateUI() on
		 // every show().
		 leadLevelBtn = new MyTopLevelCombo( StartActivity.getInstance().getTopLevel() );
		 leadLevelBtn.setPosition((mScreenW - leadLevelBtn.getWidth())/2 - 15, group.getHeight() - 60);
		 group.addActor(leadLevelBtn); 
		 
		 group.addActor(menuGroup);
		 
		 // With a video offer, its group is centred 10 units below the panel and the combo stays
		 // near the top; without one, the combo itself moves 20 units below the panel.
		 if( StartActivity.isVideoAvailable() )  // 是否视频可用
		 {
			 MyGroup vg = getVgGroup();
			 vg.setPosition( (group.getWidth()-vg.getWidth())/2, -vg.getHeight() - 10  );
			 group.addActor(vg);
		 }else
		 {
			 leadLevelBtn.setY(  -leadLevelBtn.getHeight()-20 );  
		 }
		 
		 multiplexer = new InputMultiplexer();
		 // Logs one level-failure analytics event carrying the level number as text, once per
		 // screen built, not once per show().
		 MobclickAgent.onEvent( game.activity , "levelfailure" , "" + item.level);
	 }
	  
	 @Override
	 public void clicked(InputEvent event, float x, float y)  {
		super.clicked(event, x, y); 
	 }
	 
	 @Override
	public void show() {
		 // Clearing first keeps repeated show() calls from stacking duplicate actors; the order
		 // draws the background, then the shadow, with the panel on top.
		 stage.clear(); 
		 stage.addActor(imgbg);
		 stage.addActor(shadow);
		 stage.addActor(group);    
		 
		 leadLevelBtn.updateUI();
			
		 super.show();
		 // The stage is added before this screen, so the buttons get the first chance at each
		 // event and only unhandled events reach this screen's handlers.
		 multiplexer.clear();
		 multiplexer.addProcessor(stage);
		 multiplexer.addProcessor(this);
		 
		 Gdx.input.setInputProcessor(multiplexer);
		 Gdx.input.setCatchBackKey(true);
		  
		 // drop the panel in from the top of the screen to its laid-out y
		 Timeline.createSequence()
		 .beginSequence()
		 .push( Tween.to( group ,MoveTweenAccessor.POSITION_Y ,  0.5f). ease(Bounce.OUT).target( group.getY() ) )
		 .start( tweenManager );
		  
		 // The tween's target was read before this move, so the panel falls from the top edge back
		 // to its laid-out y over 0.5 s with a bounce.
		 group.setY( mScreenH );
		  
		 AudioMng.getInstance().playAudio("soundLose.ogg",false);
		 // Ads alternate with the retry callback. g_acount starts at 1, so the first show skips
		 // the ad here and leaves 2, and the callback shows the ad 0.7 s later. The next show sees
		 // 2, shows the ad now and leaves 3, so its callback skips.
		 if( g_acount%2 ==0 ){
			 game.activity.runOnUiThread( new Runnable() { 
				@Override
				public void run() {  
					SDKAgent.showInterstitial("failed");
					 Log.w("yyyy", "SDK.showGameAd0"); 
				}
			 });
		 
		 }
		 g_acount++;
	}
	 
	 /**
	  * Static, so every instance shares it and the alternation carries over from one failure to
	  * the next.
	  */
	 public static  int g_acount = 1;
	
	 @Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		super.render(delta) ;
		stage.act(delta);
		stage.draw();
		// The tweens advance after the stage is drawn, so the panel's new y shows on the following
		// frame.
		tweenManager.update(Gdx.graphics.getDeltaTime());
		
		
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void unload() {
		
	}

	@Override
	public boolean isLoad() {
		return false;
	}
}
