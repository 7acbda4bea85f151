/*
 * An Element built from an existing one that stores a fly-to destination. The other fields only
 * hold their initial values here, and act just delegates to Element.
 */
package com.game.libgdxscene;

public class FlyElement extends Element {
	float x1;
	float y1;
	float x2;
	float y2;
	float flyToX;
	float flyToY;
	float a = 0;
	float b = 0;
	float c = 0;
	boolean direct = false;
	float speedY = 1.5f;
	public FlyElement(Element instance) {
		super(instance);
	}

	/**
	 * Stores the destination as (flyToX, flyToY).
	 */
	public void setFlyToPoint(float x,float y)
	{
		flyToX =x;
		flyToY =y;
	}
	@Override
	public void act(float delta) {
		super.act(delta);
	}
}
