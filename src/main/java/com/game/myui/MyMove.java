/*
 * Movement contract: source and destination points plus in/out effect styles.
 */
package com.game.myui;

public interface MyMove {
	public void	setSrcXY(float x,float y);
	public void setDstXY(float x,float y);
	public void setEffectActionInStyle();
	public void setEffectActionOutStyle();
}
