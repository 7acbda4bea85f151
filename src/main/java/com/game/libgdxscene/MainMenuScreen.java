/*
 * Builds and runs the game's main menu as a scene2d stage. The constructor creates every actor
 * once, and show() clears the stage and adds them again on each entry. Button ChangeEvents reach
 * handle(), which records the pressed actor in clickedActor and dispatches through handMENU_CLASS.
 * The shop and free-coin popups live in static fields of MapSeletorScreen, so they outlive this
 * screen. show() re-adds them if they are still open, and back() closes one of them per call
 * before falling back to the exit dialog.
 */
package com.game.libgdxscene;

import android.util.Log;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;
import com.game.audio.AudioMng;
import com.game.game.StartGame;
import com.game.good.MoveTweenAccessor;
import com.game.io.StartActivity;
import com.game.myui.MyCheckBoxImg;
import com.game.myui.MyGplusImage;
import com.game.myui.MyImage;
import com.game.myui.MyImageButton;
import com.gameone.one.ExitListener;
import com.gameone.one.SDKAgent;

public class MainMenuScreen extends BaseScreen {
	private final static String TAG = "MainMenuScreen";
	private StartGame 		game;
	SpriteBatch batch;
	
	private MyImageButton btnClassic;   //经典模式
	private MyImageButton btnMore;  //打开更多！

	private MyImageButton btnRate;   //评价         
	private MyImageButton btnPaihang;  //排行榜 
	public  MyCheckBoxImg btnSound;  //音效 

	private Table 		tableCtrL,tableCtrR;
	
	private MyImage 	menuBg;
	
	private InputMultiplexer 				multiplexer;
	private MyGplusImage googleplus_signin;
	private Actor clickedActor = null;
	boolean debug=true;
	
	/**
	 * Only creates and lays out actors; none reach the stage until show() runs.
	 */
	public MainMenuScreen(StartGame game) {
		StartGame.printGameHeap("1MainMenuScreen");
		this.game=game;
		float rightGap=40;

		btnClassic = new MyImageButton(new TextureRegionDrawable(game.assets.Trbtnplay),new TextureRegionDrawable(game.assets.Trbtnplay));
		// Centres the button horizontally, so a 720-wide screen and a 300-wide region give x =
		// 210; it sits 80 units below the vertical middle.
		btnClassic.setPosition((MainMenuScreen.mScreenW-game.assets.Trbtnplay.getRegionWidth())/2,MainMenuScreen.mScreenH/2-80);
		btnClassic.addListener(this);
		// The origin is set to the region centre so the tween below scales the button around its
		// middle rather than its corner.
		btnClassic.setOrigin(game.assets.Trbtnplay.getRegionWidth()/2, game.assets.Trbtnplay.getRegionHeight()/2);
		// Pulses the button from scale 1 to 1.07 and back, one second each way, with a 0.1 s delay
		// between cycles; it only advances while render() updates tweenManager.
		Timeline.createSequence().push(Tween.to(btnClassic, MoveTweenAccessor.SCALE, 1f).target(1.07f, 1.07f)).push(Tween.to(btnClassic, MoveTweenAccessor.SCALE, 1f).target(1f, 1f)).repeat(9999, .1f).start(tweenManager);
	
		//shop
		shop=new MyImage(game.assets.Trshangdian);
		shop.setPosition(MainMenuScreen.mScreenW-shop.getWidth()-20,MainMenuScreen.mScreenH-shop.getHeight()-20);
		shop.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The null check stops a second click from stacking another shop popup; back()
				// resets the field to null when the popup closes.
				if(MapSeletorScreen.buyDollarsScene==null){
					shadeImg=new MyImage(Assets.Trshadow);
					// Stretches the shadow image to cover the whole screen behind the popup.
					shadeImg.setScaleX(mScreenW*1.0f/shadeImg.getWidth());
					shadeImg.setScaleY(mScreenH*1.0f/shadeImg.getHeight());
					shadeImg.setName("shadeImg");
					stage.addActor(shadeImg);
					
					MapSeletorScreen.buyDollarsScene=MapSeletorScreen.createBuyDollarsScene();					
					stage.addActor(MapSeletorScreen.buyDollarsScene);

					MapSeletorScreen.buyDollarsScene.setOrigin(mScreenW / 2, mScreenH / 2);
					ScaleToAction s1 = Actions.scaleTo(1.1f, 1.1f, 0.3f);
					ScaleToAction s2 = Actions.scaleTo(1.0f, 1.0f, 0.3f);
					SequenceAction s = Actions.sequence(s1, s2);
					MapSeletorScreen.buyDollarsScene.addAction(s);
					MapSeletorScreen.buyDollarsScene.setPosition(0, 0);
					// Scale 0 is applied immediately, and the sequence above only starts on the
					// next stage.act(), so the popup grows from nothing to 1.1 and settles at 1.0
					// over 0.6 s.
					MapSeletorScreen.buyDollarsScene.setScale(0);
				}
			}
		});
		
		freeCoins=new MyImage(game.assets.Trfreecoins);
		freeCoins.setPosition(MainMenuScreen.mScreenW-freeCoins.getWidth()-20,freeCoins.getHeight()+120);
		freeCoins.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				
				// Unlike the shop handler, this builds a new popup on every click and overwrites
				// freeCoinsPop without checking it first.
				MapSeletorScreen.freeCoinsPop=MapSeletorScreen.createGetFreeCoinScene(MapSeletorScreen.createCloseClickListener());
				
				
				stage.addActor(MapSeletorScreen.freeCoinsPop);


				MapSeletorScreen.freeCoinsPop.setOrigin(mScreenW / 2, mScreenH / 2);
				ScaleToAction s1 = Actions.scaleTo(1.1f, 1.1f, 0.3f);
				ScaleToAction s2 = Actions.scaleTo(1.0f, 1.0f, 0.3f);
				SequenceAction s = Actions.sequence(s1, s2);
	
				MapSeletorScreen.freeCoinsPop.addAction(s);
				MapSeletorScreen.freeCoinsPop.setPosition(0, 0);
				MapSeletorScreen.freeCoinsPop.setScale(0);
				

			}
		});

		
		btnMore = new MyImageButton(new TextureRegionDrawable(game.assets.Trbtnmore),new TextureRegionDrawable(game.assets.Trbtnmore)); 		
		btnMore.setSrcXY(MainMenuScreen.mScreenW-game.assets.Trbtnmore.getRegionWidth()-rightGap, (MainMenuScreen.mScreenH)/2-140);
		btnMore.addListener(this);
		
		
		btnRate=new MyImageButton(new TextureRegionDrawable(game.assets.Trrate),new TextureRegionDrawable(game.assets.Trrate)); 
		btnRate.addListener(this);
		
		btnPaihang=new MyImageButton(new TextureRegionDrawable(game.assets.Trpaihang),new TextureRegionDrawable(game.assets.Trpaihang)); 
		btnPaihang.addListener(this);
		
		
		btnSound=new MyCheckBoxImg(game.assets.Trmusicon,game.assets.Trmusicoff, AudioMng.getInstance().getbMusic());
		btnSound.addListener(this);

		tableCtrL = new Table();
		tableCtrL.setBackground(new TextureRegionDrawable(game.assets.Trbeijingkuang1));
		tableCtrL.setPosition(0, MainMenuScreen.mScreenH/2-320);
		tableCtrL.setSize(158, 105);
		tableCtrL.row().fillX();
		tableCtrL.add(btnMore).center().padTop(10);
		
		tableCtrR=new Table();
		tableCtrR.setBackground(new TextureRegionDrawable(game.assets.Trbeijingkuang2));
		// Places the right table flush with the screen's right edge by subtracting the background
		// region's width.
		tableCtrR.setPosition(MainMenuScreen.mScreenW-game.assets.Trbeijingkuang2.getRegionWidth(), MainMenuScreen.mScreenH/2-320);
		tableCtrR.setSize(251, 105);
		tableCtrR.row().fillX();
		tableCtrR.add(btnSound).center().padTop(10);
		// Cells fill one row left to right, so the order here is the on-screen order: sound,
		// leaderboard, rate.
		tableCtrR.add(btnPaihang).center().padTop(10);
		tableCtrR.add(btnRate).center().padTop(10);
		
		menuBg=new MyImage(game.assets.Trmainbg);
	
		googleplus_signin=new MyGplusImage(game.assets.Trgoogleplus_signin);
		googleplus_signin.setPosition(10, MainMenuScreen.mScreenH-googleplus_signin.getHeight()-5);
		googleplus_signin.setOrigin(googleplus_signin.getWidth()/2, googleplus_signin.getHeight()/2);
		googleplus_signin.setScale(0.85f);
		googleplus_signin.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Shrinks the image to 0.85 while pressed; touchUp restores full scale.
				event.getTarget().setScale(0.85f);
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button){
				event.getTarget().setScale(1);
				super.touchUp(event, x, y, pointer, button);
			}
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				StartActivity.getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		});
		
		multiplexer = new InputMultiplexer();
		// The stage is added first, so actors get touch input before this screen, which handles
		// keys such as BACK in keyUp.
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
	}
	
	
	@Override
	public MyImage getShopActor() {
		return	shop;
	}
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act();
		stage.draw();
		// Tweens advance by the frame time from Gdx.graphics, not by the delta parameter.
		tweenManager.update(Gdx.graphics.getDeltaTime());
	}
	/**
	 * Clears only scene2d actions; the tween-engine pulse on btnClassic keeps running.
	 */
	public void cleanMoveTo(){
		btnClassic.clearActions();
		btnMore.clearActions();
	}
	@Override
	public void show() {
		// Clearing first lets show() be called again, as handMENU_CLASS does, without adding
		// actors twice. Actors draw in the order they are added, so menuBg stays at the back.
		stage.clear();
		stage.addActor(menuBg);
		stage.addActor(btnClassic);
		
		stage.addActor(tableCtrR);
		stage.addActor(tableCtrL);
		
		stage.addActor(shop);
		stage.addActor(freeCoins);
		// A count above zero shows the badge image at index num-1, so a count of 1 shows the first
		// tips image.
		int num=MapSeletorScreen.getFreeCoinTipsNumber();
		
		if(num>0){
			if(addCoinNum==null){
				addCoinNum=new MyImage(Assets.Trfreecoinstips[num-1]);
				addCoinNum.setPosition(freeCoins.getX()+freeCoins.getWidth()-30, freeCoins.getY()+freeCoins.getHeight()-addCoinNum.getHeight()/2-10);				
			}
			addCoinNum.setTextureRegion(Assets.Trfreecoinstips[num-1]);
			stage.addActor(addCoinNum);
		}else{
			if(addCoinNum!=null)
			addCoinNum.remove();
		}
		// Popups opened earlier are still referenced from static fields, so they are put back on
		// top when the menu is shown again.
		if(MapSeletorScreen.freeCoinsPop!=null)
		 stage.addActor(MapSeletorScreen.freeCoinsPop);
		
		if(MapSeletorScreen.buyDollarsScene!=null){
			 // The shade is added before the popup so it is drawn beneath it.
			 stage.addActor(shadeImg);
			 stage.addActor(MapSeletorScreen.buyDollarsScene);
		}
		
		super.show();

		// Routes input through the multiplexer, and catching the back key sends Android BACK to
		// keyUp instead of leaving the app.
		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.setCatchBackKey(true);
		StartGame.printGameHeap("xxx MainMenuScreen");
		
	}

	/**
	 * Acts on whichever actor handle() stored in clickedActor.
	 */
	public void handMENU_CLASS() {
		Log.i(TAG, "handMENU_CLASS");
		if (clickedActor == btnClassic) {
			// A new MapSeletorScreen is built on every press of btnClassic.
			game.setMapSeletorScreen(new MapSeletorScreen(game));
			game.setScreen(game.mMapSeletorScreen);			
		} else if(clickedActor == btnMore){
			// SDK and activity calls are posted to the Android UI thread rather than run on the
			// libGDX render thread; show() then rebuilds the stage at once without waiting for
			// them.
			StartGame.getGameInstance().activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SDKAgent.showMore(); 
				}
			});	 
			show();
		}else if(clickedActor == btnRate){
			StartGame.getGameInstance().activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					StartActivity.rateByGooglePlay();				
				}
			});	 
			show();
		}else if(clickedActor == btnPaihang){
			StartGame.getGameInstance().activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					StartActivity.getInstance().pushAccomplishments();
					StartActivity.getInstance().onShowLeaderboardsRequested(1);	
				}
			});	 
			show();
		}
	}

	public static MyImage shop;
	private MyImage freeCoins;
	private MyImage addCoinNum;
	public void showFadeOut() {
		handMENU_CLASS();
	}

	@Override
	public MyImage getShadeImage() {
		// Stays null until the shop popup has been opened once.
		return shadeImg;
	}
	private MyImage shadeImg=null;


	@Override
	public boolean handle(Event event) {
		if (event instanceof ChangeListener.ChangeEvent) {
			AudioMng.getInstance().playAudio("sfx_click.ogg",false);
			Actor actor = event.getTarget();
			if (actor.equals(btnClassic)) {				
				clickedActor = btnClassic;		
				showFadeOut();
				return true;
			}else if (actor.equals(btnMore)) {
				clickedActor = btnMore;
				showFadeOut();
				return true;
			}else if (actor.equals(btnSound)) {
				
			}else if (actor.equals(btnRate)) {
				clickedActor = btnRate;
				handMENU_CLASS();    //评价
				return true;
			}else if (actor.equals(btnPaihang)) {
				clickedActor = btnPaihang;
				handMENU_CLASS();    //排行榜
				return true;
			}
			
		}
		return false;
	}
	@Override
	public boolean isLoad() {
		return false;
	}
	@Override
	public void unload() {
	}
	


	@Override
	public boolean keyUp(int keycode) {
		if (keycode == Keys.BACK) {
			back();
		} 
		return false;
	}
	
	@Override
	public boolean bWithPopScreen() {
		
		// The true flag makes contains compare by identity rather than equals.
		return stage.getRoot().getChildren().contains(MapSeletorScreen.freeCoinsPop,true)||
				stage.getRoot().getChildren().contains(MapSeletorScreen.buyDollarsScene,true);
	}


	/**
	 * Each call closes at most one layer: first the free-coin popup, then the shop popup with its
	 * shade, and only when neither is on stage the exit dialog. Always returns true.
	 */
	@Override
	public boolean back() {
		if(stage.getRoot().getChildren().contains(MapSeletorScreen.freeCoinsPop,true)){
			MapSeletorScreen.freeCoinsPop.remove();
			// Nulling the static field lets the shop and show() logic treat the popup as closed.
			MapSeletorScreen.freeCoinsPop=null;
		}else if(stage.getRoot().getChildren().contains(MapSeletorScreen.buyDollarsScene,true)){
			MapSeletorScreen.buyDollarsScene.remove();
			MapSeletorScreen.buyDollarsScene=null;
			shadeImg.remove();
		}else{
			StartGame.getGameInstance().activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				SDKAgent.showExit(StartGame.getGameInstance().activity,new ExitListener(){
					@Override
					public void onExit() {
						// Exit runs only when the user confirms; onNo leaves the game running.
						SDKAgent.exit(StartGame.getGameInstance().activity);
					}

					@Override
					public void onNo() {
					}
				});
				}});
			
		}
		return true;
	}

}
