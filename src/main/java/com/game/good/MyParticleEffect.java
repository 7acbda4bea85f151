/*
 * A ParticleEffect with a boxed background flag that MyEffectManager.render uses to pick its pass;
 * constructors without a flag set it to false.
 */
package com.game.good;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public class MyParticleEffect extends ParticleEffect{
	public Boolean bg;
	
	public MyParticleEffect(){
		bg = false;
	}
	
	public MyParticleEffect(Boolean b){
		bg = b;
	}
	
	public MyParticleEffect(ParticleEffect p){
		super(p);
		bg = false;
	}
	
	public MyParticleEffect(ParticleEffect p,Boolean b){
		super(p);
		bg = b;
	}
	
	public void setBg(Boolean b){
		this.bg = b;
	}
	
	public Boolean isBg(){
		return bg;
	}
}
