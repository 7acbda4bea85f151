/*
 * A mutable pair of float coordinates with public fields.
 */
package com.game.data;

public class MyPoint
{
	public float x;
	public float y;

	public MyPoint(float x_, float y_)
	{
		x = x_;
		y = y_;
	}
}
