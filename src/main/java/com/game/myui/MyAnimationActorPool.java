/*
 * A libGDX Pool that makes each new object as a copy of a template actor and keeps a list of
 * obtained actors until they are freed. The constructor stores the pool in a static field, so
 * getInstance returns the most recently built pool.
 */
package com.game.myui;

import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.List;

public class MyAnimationActorPool extends Pool <MyAnimationActor>
{
	private static MyAnimationActorPool instance;
	
	private MyAnimationActor template = null;
	
	private List <MyAnimationActor> runAniActorList;
	
	MyAnimationActor tmp = null;
	
	public MyAnimationActorPool(MyAnimationActor template, int initialCapacity, int max) 
	{
		super(initialCapacity, max);
		this.template = template;
		
		runAniActorList = new ArrayList <MyAnimationActor>();
		
		instance = this;
	}
	
	public static MyAnimationActorPool getInstance()
	{
		return instance;
	}
	
	@Override
	public MyAnimationActor obtain()
	{
		// Every obtained actor is tracked in the running list until it is freed.
		MyAnimationActor effect = super.obtain();

		runAniActorList.add(effect);

		return effect;
	}
	
	@Override
	public void free(MyAnimationActor object)
	{
		runAniActorList.remove(object);
		super.free(object);
	}
	
	@Override	
	protected MyAnimationActor newObject() 
	{
		// Uses the copy constructor, so only the template's frames, timing, position and loop
		// carry over.
		return new MyAnimationActor(template);
	}
	
	public class PooledMyAnimation extends MyAnimationActor
	{
		PooledMyAnimation(MyAnimationActor effect)
		{
			super(effect);
		}
		
		public void free()
		{
			// Returns this actor to the enclosing pool, which also drops it from the running list.
			MyAnimationActorPool.this.free(this);
		}
	}

}
