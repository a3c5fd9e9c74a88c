/*
 * Throttles subclass movement: onUpdate adds up frame time, calls move once the total reaches half
 * a second, then restarts the count.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.gameobject.GameObject;

abstract public class RateMoverComponent extends MoverComponent
{
	private static final float RATE = 0.5f;
	/**
	 * Starting at RATE makes the first update move at once; reset restores this.
	 */
	private float secs = RATE;
	
	public RateMoverComponent(GameObject object)
	{
		super(object);
	}

	@Override
	public void onUpdate(float secs)
	{
		if (this.secs >= RATE)
		{
			move(this.secs);
			this.secs = 0;
		} else
			this.secs += secs;
	}

	@Override
	public void reset()
	{
		super.reset();
		secs = RATE;
	}
}
