/*
 * Lets the Universal Tween Engine animate scene2d actors by reading and writing their x, y, alpha,
 * rotation and scale; StartGame.create registers it for Actor. getValues and setValues handle
 * POSITION_X, POSITION_Y, POSITION_XY, FADE_OUT, ROTATION and SCALE, and getValues returns how
 * many array slots it filled (1 or 2).
 */
package com.game.good;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class MoveTweenAccessor implements TweenAccessor<Actor>{
	private static final String TAG = "MoveTweenAccessor";
	
	public static final int POSITION_X = 1;
	public static final int POSITION_Y = 2;
	public static final int POSITION_XY = 3;
	public static final int FADE_OUT = 4;
	public static final int OPACITY = 5;
	public static final int COLOR = 6;
	public static final int SCALE = 7;
	public static final int ROTATION = 8;

	@Override
	public int getValues(Actor actor, int tweenType, float[] returnValues) {
		int returnValue;
		switch (tweenType){
		case POSITION_X: returnValues[0] = actor.getX(); returnValue = 1; break;
		case POSITION_Y: returnValues[0] = actor.getY(); returnValue = 1; break;
		case POSITION_XY: returnValues[0] = actor.getX();returnValues[1] = actor.getY(); returnValue = 2; break;
		// FADE_OUT tweens only the alpha channel, so a tween to 0 makes the actor fully
		// transparent.
		case FADE_OUT: returnValues[0] = actor.getColor().a; returnValue = 1; break; 
		case ROTATION: returnValues[0] = actor.getRotation(); returnValue = 1; break;
		case SCALE: returnValues[0] = actor.getScaleX(); returnValues[1] = actor.getScaleY(); returnValue = 2; break;
		// Other types return -1; the assert fires only when assertions are enabled.
		default: assert false; returnValue = -1;
		}
		
		return returnValue;
	}

	@Override
	public void setValues(Actor actor, int tweenType, float[] newValues) {
		switch (tweenType){
		case POSITION_X: actor.setX(newValues[0]); break;
		case POSITION_Y: actor.setY(newValues[0]); break;
		case POSITION_XY: actor.setX(newValues[0]); actor.setY(newValues[1]); break;
		// The actor's color object is edited in place and then set back.
		case FADE_OUT: Color c = actor.getColor(); c.a = newValues[0]; actor.setColor(c);break;
		case ROTATION: actor.setRotation(newValues[0]);break;
		case SCALE: actor.setScaleX(newValues[0]); actor.setScaleY(newValues[1]);break;
		default: assert false; break;
		}
	}

}
