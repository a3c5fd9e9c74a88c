/*
 * Drives the player's object from touch input. Each down or move event stores a target point whose
 * y is 120 less than the finger's, and sets horizontal and vertical control to the deltas between
 * that point and the object's centre. On every frame, onUpdate shifts the stored y by the journey
 * speed, recomputes the deltas and zeroes any axis that is within 40 units. Lifting the finger
 * zeroes both axes. Vertical control always carries an offset of minus the journey speed.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.util.ObjectUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

/*
 * Direct control is mapping you finger to the object on screen and controlling it.
 * 
 * Values passed to the ship are the horizontal and vertical deltas between
 * the touch point and the ship.
 */

public class NewDirectControlMoverComponent extends ControlMoverComponent
{

	/**
	 * Dead zone for both axes: a dx of 30 stops horizontal control, while a dx of 50 leaves it
	 * running.
	 */
	private static final int THRESHOLD = 40;
	private static final int Y_OFFSET = 120;

	private final Entropy entropy;
	private final Camera camera;

	private float touchX;
	private float touchY;
	private float dx;
	private float dy;
	private float elapsed = 0.0f;

	public NewDirectControlMoverComponent(GameObject object, Camera camera, Entropy entropy)
	{
		super(object);

		this.camera = camera;
		this.entropy = entropy;
	}

	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent sceneTouchEvent)
	{
		final int action = sceneTouchEvent.getAction();

		switch (action)
		{
			case TouchEvent.ACTION_DOWN:
				move(sceneTouchEvent.getX(), sceneTouchEvent.getY());
				return true;
			case TouchEvent.ACTION_MOVE:
				move(sceneTouchEvent.getX(), sceneTouchEvent.getY());
				return true;
			case TouchEvent.ACTION_UP:
				actionUp(sceneTouchEvent.getX(), sceneTouchEvent.getY());
				return true;
			default:
				// Returning false reports any other action as not handled.
				return false;
		}
	}

	@Override
	public void onUpdate(float seconds)
	{
		// touchY moves first so the target point keeps travelling with the journey while the
		// finger rests, and the deltas are then computed from it.
		updateTouchY(seconds);
		updateDeltas();

		// Stop moving if very close
		if (Math.abs(dx) < THRESHOLD)
		{
			stopHorizontal();
		}
		if (Math.abs(dy) < THRESHOLD)
		{
			stopVertical();
		}
	}

	private void stopHorizontal()
	{
		object.movableComponent.controlHorizontal(0);
	}

	private void stopVertical()
	{
		// Zero control still passes the negative journey speed as its offset, the same offset that
		// move uses.
		object.movableComponent.controlVerticalWithOffset(0, -entropy.getJourneySpeed());
	}

	private void move(float x, float y)
	{
		updateDeltas(x, y);
		object.movableComponent.controlHorizontal(dx);
		object.movableComponent.controlVerticalWithOffset(dy, -entropy.getJourneySpeed());
	}

	@Override
	public void actionUp(float x, float y)
	{
		updateDeltas(x, y);
		stopHorizontal();
		stopVertical();
	}

	private void updateTouchY(float seconds)
	{
		touchY = touchY - (seconds * entropy.getJourneySpeed());
	}

	private void updateDeltas()
	{
		dx = touchX - ObjectUtils.centreXRaw(object);
		dy = touchY - ObjectUtils.centreYRaw(object);
	}

	private void updateDeltas(float x, float y)
	{
		updateTouch(x, y);
		updateDeltas();
	}

	private void updateTouch(float x, float y)
	{
		touchX = x;
		touchY = y - Y_OFFSET;
	}

}
