/*
 * Makes the object alternate between standing still and flying to a random point inside the camera
 * view. onUpdate forwards every frame to move. move counts time and, once the current random wait
 * has passed, switches between allStop and a freeMoveTo, then draws a new wait.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.stage.Stage;

public class RestlessLoiterMoverComponent extends MoverComponent
{
	private float timeSinceLastMove;
	private float waitBeforeMove;
	private final float minWait;
	private final float maxWait;
	private final Stage stage;

	// Wait
	// Move somewhere else
	// Wait
	// Move somewhere else
	private boolean currentlyWaiting;

	public RestlessLoiterMoverComponent(GameObject object, Stage stage, float minWait, float maxWait)
	{
		super(object);

		this.minWait = minWait;
		this.maxWait = maxWait;
		timeSinceLastMove = maxWait;
		// The starting state is random, so about half of the objects begin by moving rather than
		// by stopping.
		currentlyWaiting = Math.random() > 0.5;
		this.stage = stage;
		updateWaitBeforeMove();
	}

	@Override
	public void onUpdate(float secs)
	{
		move(secs);
	}

	@Override
	protected void move(float secs)
	{
		if (timeSinceLastMove >= waitBeforeMove)
		{
			if (currentlyWaiting)
			{
				moveOnScreen();
				currentlyWaiting = false;
			} else {
				object.movableComponent.allStop();
				currentlyWaiting = true;
			}
			timeSinceLastMove = 0;
			updateWaitBeforeMove();
		} else {
			timeSinceLastMove += secs;
		}
	}

	private void moveOffScreen()
	{
		double roll = (float) Math.random();

		if (roll < 0.25)
		{
			moveToRandomTop();
		} else if (roll < 0.5) {
			moveToRandomBottom();
		} else if (roll < 0.75) {
			moveToRandomLeft();
		} else {
			moveToRandomRight();
		}
	}

	private void moveOnScreen()
	{
		// The point is chosen uniformly across the camera's width and height, measured from its
		// minimum corner.
		object.movableComponent.freeMoveTo((float) (camera.getXMin() + (Math.random() * camera.getWidth())),
				(float) (camera.getYMin() + (Math.random() * camera.getHeight())), false);
	}

	private void updateWaitBeforeMove()
	{
		// The wait lies in [minWait, minWait + maxWait): with values of 1 and 3 it falls between 1
		// and 4 seconds.
		waitBeforeMove = (float) (Math.random() * maxWait + minWait);
	}

}
