package com.game.libgdxscene;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Callback that a progress bar runs when its time is up, with the bar and its percent.
 */
public interface MyTimeout {
	public void timoutTaskRunnable(Actor source,float percent);
}
