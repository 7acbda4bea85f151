/*
 * Pairs a ParticleEffectPool with the ParticleEffectType id that MyEffectManager searches by; the
 * first entry in its list with a matching id is used.
 */
package com.game.good;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

public class ParticleEffectPoolMng {
	private ParticleEffectPool particleEffectPool;
	private int particleEffectType;
	private float w, h;
	
	public ParticleEffectPoolMng(int particleEffectType,ParticleEffectPool particleEffectPool){
		this.particleEffectType = particleEffectType;
		this.particleEffectPool = particleEffectPool;
		this.w = 0;
		this.h = 0;
	}
	
	public ParticleEffectPool getParticleEffectPool(){
		return particleEffectPool;
	}
	
	public int getParticleEffectType(){
		return particleEffectType;
	}
}
