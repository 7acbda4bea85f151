package com.game.libgdxscene;

/**
 * An Element built from an existing instance, with a separately stored fly-to point.
 */
public class FlyElement extends Element {
	float x1;
	float y1;
	float x2;
	float y2;
	float x3;
	float y3;
	float a = 0;
	float b = 0;
	float c = 0;
	boolean direct = false;
	float speedY = 1.5f;
	public FlyElement(Element instance) {
		super(instance);
	}

	/**
	 * Stores the destination as (x3, y3).
	 */
	public void setFlyToPoint(float x,float y)
	{
		x3 =x;
		y3 =y;
	}
	@Override
	public void act(float delta) {
		super.act(delta);
	}
}
