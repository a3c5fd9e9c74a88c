/*
 * Every half second, adjusts only the vertical distance to the target: being below it or within a
 * quarter of a camera height forces upward motion, and being beyond 0.6 camera heights moves down.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.util.ObjectUtils;

public class StayOnScreenMoverComponent extends RateMoverComponent
{

	float dy;
	private final Entropy entropy;

	public StayOnScreenMoverComponent(GameObject object, Entropy entropy)
	{
		super(object);
		this.entropy = entropy;
	}

	@Override
	protected void move(float secs)
	{
		if (object.getTarget() != null)
		{
			dy = ObjectUtils.dyBow(object, object.getTarget());

			if (below(dy))
			{
				// Forced, unlike the limited moves of StayAggressiveMoverComponent, so the upward
				// command is issued again each time.
				forceMoveUp();
			} else if (tooFar(dy, 0.6f))
			{
				moveDown();
			} else if (tooClose(dy, 0.25f))
			{
				forceMoveUp();
			}
		}
	}
}
