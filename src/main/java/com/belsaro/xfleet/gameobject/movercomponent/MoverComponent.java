/*
 * Base for enemy movement behaviours: subclasses implement move and are driven through
 * IUpdateHandler, while the helpers here turn intentions such as intercept, follow, keep distance
 * or step up, down, left or right into calls on the object's movableComponent. The directional
 * helpers record the current mode per axis and skip a new command when that axis already has the
 * requested mode, unless forced, so calling them every tick does not restart the motion. reset
 * clears both modes to MODE_NONE so the next command always goes through. Vertical distances are
 * judged as shares of the camera height.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.gameobject.CameraPositionComponent;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.MovableComponent;
import com.belsaro.xfleet.util.ObjectUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;

public abstract class MoverComponent extends CameraPositionComponent implements IUpdateHandler
{
	protected final Camera camera;
	private boolean comingFromLeft;
	private boolean comingFromRight;
	/**
	 * Picked at construction from [minReactionSpeed, maxReactionSpeed) and picked again only when
	 * updateReactionSpeed is called.
	 */
	protected float reactionSpeed;
	private final float minReactionSpeed;
	private final float maxReactionSpeed;
	private float x;

	public MoverComponent(GameObject object)
	{
		// The defaults give a reaction speed between 0.2 and 0.6.
		this(object, 0.2f, 0.6f);
	}

	public MoverComponent(GameObject object, float minReactionSpeed, float maxReactionSpeed)
	{
		super(object);

		this.minReactionSpeed = minReactionSpeed;
		this.maxReactionSpeed = maxReactionSpeed;

		// Taken from the object's entropy rather than passed in; tooFar and tooClose read its
		// height.
		camera = object.entropy.getCamera();

		updateReactionSpeed();
	}

	protected void updateReactionSpeed()
	{
		// Uniform in [min, max): with the defaults, a draw of 0.5 gives 0.2 + 0.5 * 0.4 = 0.4.
		reactionSpeed = (float) (minReactionSpeed + (Math.random() * (maxReactionSpeed - minReactionSpeed)));
	}

	protected void moveRandomHorizontal()
	{
		// Any horizontal value in [-1, 1), drawn fresh on each call.
		object.movableComponent.moveHorizontal((float) (Math.random() * 2 - 1));
	}

	protected void moveToRandomLeft()
	{
		object.movableComponent.freeMoveTo(getOffLeftX(), getRandomY(), false);
	}

	protected void moveToRandomTop()
	{
		object.movableComponent.freeMoveTo(getRandomX(), getOffTopY(), false);
	}

	protected void moveToRandomBottom()
	{
		object.movableComponent.freeMoveTo(getRandomX(), getOffBottomY(), false);
	}

	protected void moveToRandomRight()
	{
		object.movableComponent.freeMoveTo(getOffRightX(), getRandomY(), false);
	}

	protected void moveToRandomTopLeft()
	{
		object.movableComponent.freeMoveTo(getOffLeftX(), getRandomTopY(), false);
	}

	protected void moveToRandomTopRight()
	{
		object.movableComponent.freeMoveTo(getOffRightX(), getRandomTopY(), false);
	}

	/**
	 * Hook for positioning the object; empty here and overridden by subclasses such as
	 * SquareMoverComponent and SequenceMoverComponent.
	 */
	public void place()
	{
	}

	abstract protected void move(float secs);

	protected void interceptTarget(float dx)
	{
		// Callers pass the target centre minus their own centre, so a positive dx means the target
		// lies to the right.
		comingFromLeft = dx > 0;
		comingFromRight = dx < 0;

		if (comingFromLeft)
		{
			// If on left come at player from left
			x = Math.min((float) (Math.random() + 0.5), 1);
		} else if (comingFromRight)
		{
			// If on right, come at player from right
			x = Math.max((float) (-1 * (Math.random() + 0.5)), -1);
		} else
		{
			// Directly in line with the target, so there is no horizontal drive.
			x = 0;
		}

		object.movableComponent.moveHorizontal(x);
	}

	protected void followTarget(GameObject target, boolean override)
	{
		object.movableComponent.freeMoveTo(ObjectUtils.centreX(target), ObjectUtils.centreY(target), override);
	}

	@Override
	public void reset()
	{
		// Clearing the modes means the next moveHorizontal, moveVertical or keepDistance call is
		// not skipped by the mode check.
		object.movableComponent.setModeX(MovableComponent.MODE_NONE);
		object.movableComponent.setModeY(MovableComponent.MODE_NONE);
	}

	protected float getDx(GameObject object, GameObject other)
	{
		return ObjectUtils.centreX(object) - ObjectUtils.centreX(other);
	}

	protected boolean above(float dy)
	{
		// Negative dy counts as above and zero counts as below, so above and below never agree.
		return dy < 0;
	}

	protected boolean below(float dy)
	{
		return dy >= 0;
	}

	protected boolean tooFar(float dy, float cameraFraction)
	{
		// With a camera height of 800 and a fraction of 0.6, only an |dy| above 480 is too far.
		return Math.abs(dy) > (camera.getHeight() * cameraFraction);
	}

	protected boolean tooClose(float dy, float cameraFraction)
	{
		return Math.abs(dy) < (camera.getHeight() * cameraFraction);
	}

	public void switchedTo()
	{

	}

	protected void haltHorizontal()
	{
		object.movableComponent.haltHorizontal();
	}

	protected void haltVertical()
	{
		object.movableComponent.haltVertical();
	}

	protected void forceMoveUp()
	{
		// Forced, so the upward motion is issued again even when the object is already in
		// MODE_MOVING_UP.
		moveVertical(-1, true);
	}

	protected void moveUp()
	{
		moveVertical(-1, false);
	}

	protected void moveDown()
	{
		moveVertical(1, false);
	}

	protected void moveVertical(float amount, boolean force)
	{
		// A zero amount falls to the downward mode.
		if (amount < 0) {
			moveVertical(amount, force, MovableComponent.MODE_MOVING_UP);
		} else {
			moveVertical(amount, force, MovableComponent.MODE_MOVING_DOWN);
		}
	}

	protected void moveVertical(float amount, boolean force, int mode)
	{
		// Skipping when the mode is unchanged keeps per-tick calls from halting and restarting the
		// same movement.
		if (force == true || (object.movableComponent.getModeY() != mode))
		{
			object.movableComponent.haltVertical();
			// Halting first clears the previous vertical motion before the new movement, which is
			// relative to the object's target.
			object.movableComponent.moveVerticalRelative(object.getTarget(), amount);
			object.movableComponent.setModeY(mode);
		}
	}

	protected void moveLeft()
	{
		moveHorizontal(-1, false);
	}

	protected void moveRight()
	{
		moveHorizontal(1, false);
	}

	protected void moveHorizontal(float amount, boolean force)
	{
		// A zero amount counts as moving right.
		if (amount < 0) {
			moveHorizontal(amount, force, MovableComponent.MODE_MOVING_LEFT);
		} else {
			moveHorizontal(amount, force, MovableComponent.MODE_MOVING_RIGHT);
		}
	}

	protected void moveHorizontal(float amount, boolean force, int mode)
	{
		if (force == true || (object.movableComponent.getModeX() != mode))
		{
			object.movableComponent.haltHorizontal();
			object.movableComponent.moveHorizontal(amount);
			object.movableComponent.setModeX(mode);
		}
	}

	protected void keepDistance()
	{
		if (object.movableComponent.getModeY() != MovableComponent.MODE_KEEP_DISTANCE)
		{
			object.movableComponent.haltVertical();
			// moveVerticalRelative is called with an amount of 0 under MODE_KEEP_DISTANCE; the
			// mode check turns repeated calls into no-ops.
			object.movableComponent.moveVerticalRelative(object.getTarget(), 0);
			object.movableComponent.setModeY(MovableComponent.MODE_KEEP_DISTANCE);
		}
	}

}
