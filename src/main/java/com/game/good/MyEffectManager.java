/*
 * Loads six particle effect templates from data/ and puts each in a ParticleEffectPool tagged with
 * a ParticleEffectType id; the constructor then publishes the manager as the static instance. The
 * new* methods copy a pooled effect into a MyParticleEffect carrying a background flag and add it
 * to the running list. render draws the running effects whose flag matches the requested pass,
 * then drops finished ones.
 */
package com.game.good;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.game.StartGame;

import java.util.ArrayList;
import java.util.List;

public class MyEffectManager {
	private static final String TAG = "MyEffectManager";
	private static MyEffectManager instance = null;
	
	/**
	 * Effects drawn on each render; an entry leaves when complete, through removeParticleEffect,
	 * or through clear.
	 */
	private List<MyParticleEffect> runParticleEffectList;
	private MyParticleEffect particleNode2;
	private MyParticleEffect particleFallDown;
	private MyParticleEffect particleRemoveRow;
	private MyParticleEffect particleBomb;
	private MyParticleEffect particleRoundBomb;
	private MyParticleEffect particleRectBomb;
	
	private List<ParticleEffectPoolMng> particlePoolMngList;

	private StartGame game;


	
	public MyEffectManager(final StartGame game){
		this.game = game;
		loadEffectAssets();
		instance = this;
	}
	
	public static MyEffectManager getInstance(){
		return instance;
	}
	
	
	public boolean loadEffectAssets(){
			runParticleEffectList = new ArrayList<MyParticleEffect>();
		
			particleBomb = new MyParticleEffect();
			particleBomb.load(Gdx.files.internal("data/bomb.p"), Gdx.files.internal("data/"));
			
			particleNode2 = new MyParticleEffect();
			particleNode2.load(Gdx.files.internal("data/effect2.p"), Gdx.files.internal("data/"));
			particleFallDown = new MyParticleEffect();
			particleFallDown.load(Gdx.files.internal("data/falldown.p"), Gdx.files.internal("data/"));
			particleRemoveRow = new MyParticleEffect();
			particleRemoveRow.load(Gdx.files.internal("data/removerow.p"), Gdx.files.internal("data/"));
			
			particleRoundBomb = new MyParticleEffect();
			particleRoundBomb.load(Gdx.files.internal("data/round.p"), Gdx.files.internal("data/"));
			
			particleRectBomb = new MyParticleEffect(true);
			particleRectBomb.load(Gdx.files.internal("data/rect.p"), Gdx.files.internal("data/"));
			
			particlePoolMngList = new ArrayList<ParticleEffectPoolMng>();		
			// Arguments are initial capacity and the maximum of free effects the pool keeps: the
			// bomb pool starts sized for 6 and holds up to 16.
			particlePoolMngList.add(new ParticleEffectPoolMng(ParticleEffectType.BOMB_TYPE, new ParticleEffectPool(particleBomb,6,16)));		
			particlePoolMngList.add(new ParticleEffectPoolMng(ParticleEffectType.FALLDOWN_TYPE, new ParticleEffectPool(particleFallDown,4,8)));		
			particlePoolMngList.add(new ParticleEffectPoolMng(ParticleEffectType.REMOVE_ROW_TYPE, new ParticleEffectPool(particleRemoveRow,2,4)));
			particlePoolMngList.add(new ParticleEffectPoolMng(ParticleEffectType.NODE2_TYPE, new ParticleEffectPool(particleNode2,2,6)));
			particlePoolMngList.add(new ParticleEffectPoolMng(ParticleEffectType.ROUND_BOMB, new ParticleEffectPool(particleRoundBomb,1,3)));
			particlePoolMngList.add(new ParticleEffectPoolMng(ParticleEffectType.RECT_BOMB, new ParticleEffectPool(particleRectBomb,1,3)));
		
		return true;
	}
	
	/**
	 * Foreground effect placed at (x, y).
	 */
	public ParticleEffect newParticleBomb(float x,float y){
		MyParticleEffect particleEffect = getParticleEffectByType(ParticleEffectType.BOMB_TYPE,false);
		particleEffect.setPosition(x, y);
		runParticleEffectList.add(particleEffect);	
		return particleEffect;
	}
	
	public MyParticleEffect newParticleNode2(float x,float y){
		MyParticleEffect particleEffect = getParticleEffectByType(ParticleEffectType.NODE2_TYPE,false);
		particleEffect.setPosition(x, y);
		runParticleEffectList.add(particleEffect);	
		return particleEffect;
	}
	
	/**
	 * No position is set; the caller places the returned effect.
	 */
	public MyParticleEffect newParticleByType(int type){
		MyParticleEffect particleEffect = getParticleEffectByType(type,false);
		runParticleEffectList.add(particleEffect);	
		return particleEffect;
	}
	
	public MyParticleEffect newParticleByType(int type,boolean bg){
		MyParticleEffect particleEffect = getParticleEffectByType(type,bg);
		runParticleEffectList.add(particleEffect);	
		return particleEffect;
	}
	
	/**
	 * Every loop in this class shares this field as its counter.
	 */
	private int i = 0;
	public MyParticleEffect getParticleEffectByType(int particleType,boolean bg){
		MyParticleEffect particleEffect = null;
		for(i = 0; i < particlePoolMngList.size(); i ++){
			if(particlePoolMngList.get(i).getParticleEffectType() == particleType){
				// The copy constructor duplicates the pooled effect, so the running list holds the
				// copy; a type with no pool leaves the result null.
				particleEffect = new MyParticleEffect(particlePoolMngList.get(i).getParticleEffectPool().obtain(),bg);
				break;
			}
		}
		return particleEffect;
	}
	
	 /**
	  * Removes srcP from the running list and returns a raw pooled effect of dstType that is not
	  * wrapped or added to the list, or null when no pool has that type.
	  */
	 public ParticleEffect changeParticleEffectByType(ParticleEffect srcP,int dstType){
		 removeParticleEffect(srcP);
		 for(i = 0; i < particlePoolMngList.size(); i ++){
			 if(particlePoolMngList.get(i).getParticleEffectType() == dstType){
				 return particlePoolMngList.get(i).getParticleEffectPool().obtain();
			 }
		 }
		 return null;
	 }
	
	private MyParticleEffect tmp = null;
	public synchronized void removeParticleEffect(ParticleEffect p){
		for(i = 0; i < runParticleEffectList.size(); i ++){
			tmp = runParticleEffectList.get(i);
			// Identity match; only the first occurrence is removed.
			if(tmp == p){
				runParticleEffectList.remove(i);
				Log.i(TAG, "removeParticleEffect runParticleEffectList.size() = "+runParticleEffectList.size());
				break;
			}
		}
	}
	
	public void render(SpriteBatch sb,boolean bg){
		for(i = 0; i < runParticleEffectList.size(); i ++){
			tmp = runParticleEffectList.get(i);
			// render(sb, true) draws background effects and render(sb, false) foreground ones; the
			// Boolean flag is unboxed for the comparison.
			if(bg == tmp.isBg()){
				tmp.draw(sb, Gdx.graphics.getDeltaTime());
			}
		}
		
		// This pruning pass ignores the flag, so a finished effect of either kind is removed
		// during whichever pass runs first.
		for(i = 0; i < runParticleEffectList.size(); i ++){
			tmp = runParticleEffectList.get(i);
			if(tmp.isComplete()){
				// Decrementing i rechecks the slot the next element shifted into: with [A done,
				// B], A is removed and B, now at index 0, is checked next.
				runParticleEffectList.remove(i--);
			}
		}
	}
	
	public void render(SpriteBatch sb){
		render(sb,false);
	}
	
	public void clear(){
		// Running effects are dropped without being disposed.
		runParticleEffectList.clear();
	}
	
	/**
	 * Disposes the six templates and clears the free effects held by each pool.
	 */
	public void dispose(){
		particleBomb.dispose();
		particleFallDown.dispose();
		particleRemoveRow.dispose();
		particleNode2.dispose();
		particleRoundBomb.dispose();
		particleRectBomb.dispose();
		
		for(i = 0; i < particlePoolMngList.size(); i ++){
			particlePoolMngList.get(i).getParticleEffectPool().clear();
		}
	}
	
	
}
