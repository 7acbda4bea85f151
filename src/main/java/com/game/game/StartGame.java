/*
 * Runs the libGDX game lifecycle on Android and keeps a stack of visited screens for back
 * navigation. create builds the shared assets and audio, registers the tween accessor for actors
 * and starts on the loading screen. resume sends play back through the loading screen, with phase
 * 0 when leaving the main menu or map selector and phase 1 for other screens. Each setScreen call
 * either pushes the new screen or, when that screen is already on the stack, pops the top; loading
 * screens are never pushed. A static instance, set during create, gives other classes the running
 * game.
 */
package com.game.game;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.assets.Assets;
import com.game.audio.AudioMng;
import com.game.good.MoveTweenAccessor;
import com.game.libgdxscene.BaseScreen;
import com.game.libgdxscene.GameCompleteScreen;
import com.game.libgdxscene.GameOverScreen;
import com.game.libgdxscene.LoadingScreen;
import com.game.libgdxscene.MainMenuScreen;
import com.game.libgdxscene.MapSeletorScreen;
import com.game.libgdxscene.NormalGameScreen;
import com.game.libgdxscene.PauseScreen;

import java.util.ArrayList;
import java.util.List;

public class StartGame extends Game{
	
	public LoadingScreen mLoadingScreen;		
	public MainMenuScreen mMainMenuScreen;
	public MapSeletorScreen mMapSeletorScreen;
	public NormalGameScreen mNormalGameScreen;
    public PauseScreen mPauseScreen;
    public GameOverScreen mGameOverScreen;
    public GameCompleteScreen mGameCompleteScreen;
    
	private Handler handler;
	private static String TAG = "JewelsStarGame";
	/**
	 * Navigation stack whose last element is the top; it is created lazily by initScreenList and
	 * set to null by clearScreenListData and dispose.
	 */
	private List<BaseScreen> screenList;
	public Activity activity;
	/**
	 * Null until create has run.
	 */
	private static StartGame gameInstance = null;
	public Assets assets;
	
	public static StartGame getGameInstance(){
		return gameInstance;
	}
	
	public StartGame(Handler h,Activity actvity){
		this.handler = h;
		activity = actvity;
	}
	
	@Override
	public void  create () {
		assets = new Assets();
		new AudioMng();
		Tween.registerAccessor(Actor.class, new MoveTweenAccessor());
		mLoadingScreen = new LoadingScreen(this);
		mLoadingScreen.setPhase(0);
		this.setScreen(mLoadingScreen);
		// Set after setScreen, so anything the loading screen's show runs during that call still
		// gets null from getGameInstance.
		gameInstance  = this;
    	// The system back key is delivered to the app instead of getting its default handling.
    	Gdx.input.setCatchBackKey(true);
	}

	@Override
	public synchronized void  render () {
		super.render();
	}
	 
	private boolean bQihooActivity(){
		return false;
	}
	
	@Override
	public void pause() {
		if(!bQihooActivity()){
			super.pause();
		}
		printGameHeap("xxx xpause");
	}
	
	@Override
	public void resume() {
		if(!bQihooActivity()){
			// setCurrentScreen disposes the loading screen and nulls this field, so it may have to
			// be rebuilt here.
			if(mLoadingScreen == null){
				mLoadingScreen = new LoadingScreen(this);
			}
			
			// Resuming on the main menu or map selector gives phase 0 and a normal game screen
			// gives phase 1; a loading screen keeps its current phase.
			if(this.getScreen() instanceof MainMenuScreen){
				mLoadingScreen.setPhase(0);
			}else if(this.getScreen() instanceof MapSeletorScreen){
				mLoadingScreen.setPhase(0);
			}else if(this.getScreen() instanceof LoadingScreen){
			}else{
				mLoadingScreen.setPhase(1);
			}	
			this.setScreen(mLoadingScreen);
			super.resume();
			Gdx.input.setCatchBackKey(true);
			printGameHeap("xxx resume");
		}
	}
	
	public Handler getHandler() {
        return handler;
    }
	
	public void initScreenList(){
		if(screenList == null){
			screenList = new ArrayList<BaseScreen>();
		}
	}	
	
	public void setMainMenuScreen(MainMenuScreen mainMenuScreen){
	    this.mMainMenuScreen = mainMenuScreen;
	}
	  
	public void setMapSeletorScreen(MapSeletorScreen mapSeletorScreen){
        this.mMapSeletorScreen = mapSeletorScreen;
    }
	  
	public void setNormalGameScreen(NormalGameScreen normalGameScreen){
        this.mNormalGameScreen = normalGameScreen;
    }
	  
    public void setPauseScreen(PauseScreen pauseScreen){
        this.mPauseScreen = pauseScreen;
    }
    
    public void setGameOverScreen(GameOverScreen gameOverScreen){
        this.mGameOverScreen = gameOverScreen;
    }
    
    public void setGameCompleteScreen(GameCompleteScreen gameCompleteScreen){
        this.mGameCompleteScreen = gameCompleteScreen;
    }
      
	// A screen already on the stack means going back: the top screen is disposed and popped
	@Override
	public  synchronized void setScreen(Screen newScreen) {
		super.setScreen(newScreen);
		initScreenList();
		boolean onStack = false;
		// Membership is tested with equals, not identity.
		for(int i = 0; i < screenList.size(); i ++){
			BaseScreen screen = screenList.get(i);
			if(screen.equals(newScreen)){
				onStack = true;
				break;
			}	
		}	
		if(onStack){
			// Only the single top entry is removed, however deep the match is; with [Menu,
			// Selector, Game] and setScreen(Selector), Game is disposed and the stack becomes
			// [Menu, Selector].
			screenList.get(screenList.size() - 1).dispose();
			screenList.remove(screenList.size() - 1);
		}
		else{
			// Every non-loading screen passed here must be a BaseScreen, or the cast throws.
			if(!(newScreen instanceof LoadingScreen))
				screenList.add((BaseScreen) newScreen);
		}	
	}
	/**
	 * Walks down from the top, comparing by identity, and disposes and removes each entry above
	 * the target. With [Menu, Selector, Game] and Menu as target, Game and Selector go and Menu is
	 * shown. If the target is absent, the whole stack is emptied and the screen is not switched.
	 */
	public void goBackToScreen(Screen goBackScreen){
		for(int i =  screenList.size() - 1; i >= 0; i --){
			Screen scrn = screenList.get(i);
			if(scrn == goBackScreen){
				setCurrentScreen();
				break;
			}else{
				screenList.get(i).dispose();
				screenList.remove(i);
			}
		}
	}
	
	/**
	 * Shows the stack's top through super.setScreen, so no push or pop happens; the stack must not
	 * be empty.
	 */
	public void setCurrentScreen(){
		BaseScreen current = (BaseScreen) super.getScreen();
		if(current instanceof LoadingScreen){
			current.dispose();
			mLoadingScreen = null;
		}
		super.setScreen(screenList.get(screenList.size() - 1));
	}
	
	public boolean bscreenListHaveData(){
		return screenList != null && screenList.size() != 0;
	}
	
	/**
	 * Returns true only when a screen's own back() reports the press as handled; the fallback
	 * screen switch still returns false.
	 */
	public  synchronized boolean onBackPressed() {
		boolean handled = false;
    	if(AudioMng.getInstance() != null){
    		AudioMng.getInstance().playAudio("sfx_click.ogg",false);
    	}
    	Log.i(TAG, "onBackPressed");
    	BaseScreen current = (BaseScreen) this.getScreen();
    	if(current instanceof LoadingScreen){
    		
    	}else if(current instanceof MainMenuScreen && current.bWithPopScreen()){
    		handled =  current.back(); 
    	}else if (current instanceof  NormalGameScreen && current.bWithPopScreen()){
    		handled = current.back();
    	}else if(current instanceof MapSeletorScreen&& current.bWithPopScreen()){
    		handled =  current.back();
    	}else{
    		if(screenList != null && screenList.size() > 1){
    			// Switching to the second entry takes the on-stack branch of setScreen: with
    			// [Menu, Selector], Menu is shown, Selector is disposed and the stack becomes
    			// [Menu].
    			this.setScreen(screenList.get(screenList.size() - 2));
    		}
    	}   	
    	return handled;
    }
	
	public static void printGameHeap(String tag){
		// Gdx reports sizes in bytes; the integer division by 1024 logs whole kilobytes.
		long nativeSize = Gdx.app.getNativeHeap();
		long javaSize = Gdx.app.getJavaHeap();
		Log.i(tag, "nativeSize = "+nativeSize/1024+"K, javaSize = "+javaSize/1024+"K");
	}
	
	public void clearScreenListData(){
		for(int i = 0;i < screenList.size();i++){
			screenList.get(i).dispose();
		}
		// The list must be non-null on entry; the next setScreen creates a new one through
		// initScreenList.
		screenList = null;
	}
	
	@Override
	public synchronized void dispose() {
		try{
			// The stage is static and shared by all screens; a failure while disposing it is
			// logged so the rest of shutdown still runs.
			if(BaseScreen.stage != null){
				BaseScreen.stage.dispose();
				BaseScreen.stage = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		super.dispose();
		
		screenList = null;
		AudioMng.getInstance().dispose();
		assets.dispose();
	
		System.exit(0);
		printGameHeap("exit game");
		gameInstance = null;
	}
	
	public void handMENU_CLASS(){
		mMainMenuScreen.handMENU_CLASS();
	}
}
