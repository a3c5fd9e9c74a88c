/*
 * Every half second: with no target it stops banking; with a target it intercepts sideways about
 * 80% of the time and otherwise picks a random horizontal value.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;

public class SometimesAggressiveMoverComponent extends RateMoverComponent
{
	private static float INTERCEPT_PROBABILITY = 0.8f;

	private float dx;
	private final Entropy entropy;

	public SometimesAggressiveMoverComponent(GameObject object, Entropy entropy)
	{
		super(object);
		this.entropy = entropy;
	}

	@Override
	protected void move(float secs)
	{
		if (object.getTarget() == null)
		{
			object.movableComponent.stopBanking();
		} else {
			dx = getDx(object.getTarget(), object);

			// Testing <= 0.8 on a draw in [0, 1) gives the 80% share.
			if (Math.random() <= INTERCEPT_PROBABILITY)
			{
				interceptTarget(dx);
			} else {
				moveRandomHorizontal();
			}
		}
	}
}
