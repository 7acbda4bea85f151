package com.game.libgdxscene;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Callback that runs a timed task for an actor after a delay.
 */
public interface MyTimeout {
	public void timoutTaskRunnable(Actor stage,float delay);
}
