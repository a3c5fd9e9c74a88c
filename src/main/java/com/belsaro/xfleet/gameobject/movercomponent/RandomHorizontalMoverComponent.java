/*
 * Every half second through RateMoverComponent, sets a small vertical value of 0.1 and a fresh
 * random horizontal value in [-1, 1).
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.gameobject.GameObject;

public class RandomHorizontalMoverComponent extends RateMoverComponent
{

	public RandomHorizontalMoverComponent(GameObject object)
	{
		super(object);
	}

	@Override
	protected void move(float secs)
	{
		object.movableComponent.moveVertical(0.1f);
		moveRandomHorizontal();
	}
}
