/*
 * Every half second, a target more than 150 units away sideways is intercepted; when nearer, the
 * object alternates horizontal acceleration of +3 and -3.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.gameobject.GameObject;

public class StayCloseWavyMoverComponent extends RateMoverComponent
{

	private boolean left = false;
	private float dx;

	private static final float MAX_DX = 150;

	public StayCloseWavyMoverComponent(GameObject object)
	{
		super(object);
	}

	@Override
	protected void move(float secs)
	{
		dx = getDx(object.getTarget(), object);

		if (Math.abs(dx) > MAX_DX)
		{
			interceptTarget(dx);
		} else {
			if (left)
			{
				object.movableComponent.accelerateHorizontal(3);
				left = false;
			} else {
				object.movableComponent.accelerateHorizontal(-3);
				left = true;
			}
		}
	}
}
