/*
 * Shows an animated splash while the game's pack loader works, then switches to the next screen.
 * The phase set before show() picks the pack. Phase 0 loads the menu pack and leads to a new main
 * menu. Any other phase loads a second pack and opens a normal game screen for the level carried
 * in the user parameter. render() polls the loader each frame; if the game still holds screen-list
 * data, it restores the current screen instead. Whenever it builds a new screen it disposes itself
 * and clears game.mLoadingScreen, so callers must create a fresh instance.
 */
package com.game.libgdxscene;

import android.util.Log;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.game.audio.AudioMng;
import com.game.data.MyLevelPre;
import com.game.game.StartGame;
import com.game.good.MoveTweenAccessor;
import com.game.myui.MyImage;

public class LoadingScreen extends BaseScreen {

	private static final String TAG = "LoadingScreen";
	private int imgy = 0;
	private int imgx = 0;
	
	/**
	 * Zero means menu loading. Set it before the screen is shown, because show() reads it to
	 * choose the pack.
	 */
	private int phase = 0;

	private StartGame game;

	private MyImage loadingBgImg;
	private MyImage czImg;
	private MyImage strick1Img;
	private MyImage strick2Img;
	private MyImage strick3Img;
	private InputMultiplexer multiplexer ;
	/**
	 * Used only for non-zero phases. render() casts it to an Actor, reads the level from the
	 * actor's name, then clears it.
	 */
	private Object userParam;

	public LoadingScreen(StartGame game) {
		
		this.game = game;
		
		// These five textures are made here, outside the pack loader, so dispose() must free each
		// of them.
		loadingBgImg = new MyImage(new TextureRegion(new Texture(
				Gdx.files.internal("data/bg/loading.jpg"))));
		loadingBgImg.getTextureRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear); 
		
		czImg  = new MyImage(new TextureRegion(new Texture(
				Gdx.files.internal("data/bg/cz.png"))));
		czImg.getTextureRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		czImg.setScale(1.05f);
		// These coordinates are fixed. The tweens below read the strick positions as the points to
		// return to, so those positions must be set before the tweens are built.
		czImg.setPosition(123, 294);
		
		
		strick1Img  = new MyImage(new TextureRegion(new Texture(
				Gdx.files.internal("data/bg/strick1.png"))));
		strick1Img.getTextureRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear); 
		strick1Img.setPosition(91, 434);
 
		strick2Img  = new MyImage(new TextureRegion(new Texture(
				Gdx.files.internal("data/bg/strick2.png"))));
		strick2Img.getTextureRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear); 
		strick2Img.setPosition(106, 476);
		
		strick3Img  = new MyImage(new TextureRegion(new Texture(
				Gdx.files.internal("data/bg/strick3.png"))));
		strick3Img.getTextureRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);   
		strick3Img.setPosition(184, 502);    
		 
		// each image moves away and back again, repeatedly
		float time = 0.5f;
		// One pass waits 0.9 s, moves out 0.5 s, waits 0.9 s and moves back 0.5 s, 2.8 s in all;
		// repeat(99, 0.01f) replays it 99 more times with 0.01 s gaps. The offsets are (+60,-30)
		// here, (+80,-80) for strick2 and (+10,-70) for strick3.
		Timeline.createSequence()
		.push( Tween.to(strick1Img, MoveTweenAccessor.POSITION_XY,  time).
				target( strick1Img.getX()+60, strick1Img.getY()-30    ).delay(time*1.8f) )
		.push( Tween.to(strick1Img, MoveTweenAccessor.POSITION_XY,  time).
					target( strick1Img.getX(), strick1Img.getY()).delay(time*1.8f)  )    
		.repeat(99, 0.01f)  
		.start(tweenManager);

		// The extra delay() calls stagger this loop's start against strick1's.
		Timeline.createSequence()
		.push( Tween.to(strick2Img, MoveTweenAccessor.POSITION_XY,  time).
				target( strick2Img.getX()+80, strick2Img.getY()-80    ).delay(time*1.8f) )
		.push( Tween.to(strick2Img, MoveTweenAccessor.POSITION_XY,  time).
					target( strick2Img.getX(), strick2Img.getY()).delay(time*1.8f)  )  
		.delay(time)
		.repeat(99, 0.01f)  
		.delay(time/2)
		.start(tweenManager);

		// Staggered the same way, but with a longer total start delay than strick2, so the three
		// images never move in step.
		Timeline.createSequence()
		.push( Tween.to(strick3Img, MoveTweenAccessor.POSITION_XY,  time).
				target( strick3Img.getX()+10, strick3Img.getY()-70    ).delay(time*1.8f) )
		.push( Tween.to(strick3Img, MoveTweenAccessor.POSITION_XY,  time).
					target( strick3Img.getX(), strick3Img.getY()).delay(time*1.8f)  )    
		.delay(time)
		.repeat(99, 0.01f)  
		.delay(time)  
		.start(tweenManager); 
		
		multiplexer = new InputMultiplexer();
		this.userParam = null;
	}
	  
	public void setPhase( int i )
	{
		phase = i; 
	}
	
	public int getPhase(){
		return phase;
	}
	
	public void setUserParam( Object obj ){
		this.userParam = obj;
	}
	
	public Object getUserParam(  ){
		return this.userParam;
	}
	
	@Override
	public void render(float delta) {
		stage.act(delta);
		stage.draw();
		tweenManager.update(delta);
		StartGame.printGameHeap("xxx loading");
		// Polled once per frame until it reports true, so everything below runs on the first frame
		// after the pack has finished.
		if (true == game.assets.managerPck.update()) 
		{
			game.assets.managerPck.finishLoading();
			game.assets.loadMainMenuScreenImg();
			if( phase == 0 ) 
			{
				// With no stored screens, a new main menu is built. This screen then frees its
				// textures and drops the game's reference to itself, so GameOverScreen's menu
				// button creates a new one.
				if (false == game.bscreenListHaveData()) 
				{
					game.setScreen( game.mMainMenuScreen = new MainMenuScreen(game) );
					this.dispose();
					game.mLoadingScreen = null;
				} else {
					// With screens already stored, the game returns to the current one and this
					// loading screen is kept.
					game.setCurrentScreen(); 
				}
				
				// The bReady flag makes the background music start only the first time loading
				// completes.
				if( !AudioMng.getInstance().getbReady() )
				{
					AudioMng.getInstance().setbReady(true);
					AudioMng.getInstance().playBgAudio("bg.ogg", true); 
				}
				
				if( MyLevelPre.getIntanse().getFirstBilling() )
				{
				 
					game.activity.runOnUiThread( new Runnable() {
						@Override
						public void run() {
								
						}
					 }); 
				} 
			}else 
			{
				 game.assets.loadNormalImg();
				 
				 if (false == game.bscreenListHaveData()) 
				 {
					 this.dispose();
					 game.mLoadingScreen = null;
					 // the user param is the level actor, named with a 5-character prefix before the level number
					 int level = Integer.valueOf( ((Actor)this.getUserParam()).getName().substring(5)  ) ;
					 game.setNormalGameScreen( new NormalGameScreen( game , MyLevelPre.getIntanse().getLevelItem( level ) ) );
					 game.setScreen(game.mNormalGameScreen );
					 this.userParam = null;
				 }else
				 {
					 game.setCurrentScreen();
				 } 
			}  
		}
	}

	@Override 
	public void hide() {
		super.hide();
		// Hands the back key back to Android once this screen is no longer current.
		Gdx.input.setCatchBackKey(false);
	}

	public void show() {
		super.show();
		stage.clear();
		stage.addActor(loadingBgImg);
		stage.addActor(strick1Img);
		stage.addActor(strick2Img);
		stage.addActor(strick3Img);
		stage.addActor(czImg);
		
		// This screen is added before the stage, the reverse of GameOverScreen. Its keyDown and
		// keyUp only log and return false, so keys still reach the stage.
		multiplexer.clear();
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.setCatchBackKey(true);
		super.show();
		
		if( getPhase() == 0 ) {
			game.assets.loadPack();
			
		}else
		{ 
			 game.assets.loadPack1();
		}
	}
 
	@Override
	public boolean handle(Event event) { 
		return super.handle(event);
	} 

	@Override
	public boolean isLoad() { 
		return true;
	}

	@Override
	public void unload() {
		 
	}

	@Override
	public boolean keyDown(int keycode) {
		Log.i(TAG, "LoadingScreen keycode =" + keycode);

		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		Log.i(TAG, "LoadingScreen keycode =" + keycode);

		return false;
	}
	 
	@Override
	public void dispose() {
		super.dispose();
		// Frees the constructor's textures, after which the images cannot be drawn; this is why
		// render() clears game.mLoadingScreen right after calling dispose().
		loadingBgImg.getTextureRegion().getTexture().dispose();
		czImg.getTextureRegion().getTexture().dispose();
		 
		strick1Img.getTextureRegion().getTexture().dispose();
		strick2Img.getTextureRegion().getTexture().dispose();
		strick3Img.getTextureRegion().getTexture().dispose();
	 
		 
		Log.i(TAG, "dispose");
	}


}
