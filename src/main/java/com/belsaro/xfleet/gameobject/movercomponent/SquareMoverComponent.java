/*
 * Once StayWhileMoverComponent has the object in range, each one-second move call does one of two
 * things. If the target is more than 175 units away horizontally, it intercepts; otherwise it
 * steps through a square of right, down, left and up, then right again.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;

public class SquareMoverComponent extends StayWhileMoverComponent
{
	private static final int DOWN = 1;
	private static final int LEFT = 2;
	private static final int RIGHT = 0;
	private static final int UP = 3;

	private final Entropy entropy;
	private float dx;
	/**
	 * RIGHT is 0, so a new or reset object starts the square on its right leg.
	 */
	private int state = RIGHT;

	public SquareMoverComponent(GameObject object, Entropy entropy)
	{
		super(object, entropy, 1.0f);

		this.entropy = entropy;
	}

	@Override
	public void place()
	{
		placeOffTop();
	}

	@Override
	protected void move(float secs)
	{
		dx = getDx(object.getTarget(), object);

		if (Math.abs(dx) > 175)
		{
			interceptTarget(dx);
		} else {
			moveSquare();
		}
	}

	private void moveSquare()
	{
		switch (state)
		{
			case RIGHT:
				keepDistance();
				moveRight();
				state = DOWN;
				break;
			case DOWN:
				// The vertical legs stop sideways motion and force the vertical move even when
				// that mode is already set.
				haltHorizontal();
				moveVertical(1, true);
				state = LEFT;
				break;
			case LEFT:
				keepDistance();
				moveLeft();
				state = UP;
				break;
			case UP:
				haltHorizontal();
				moveVertical(-1, true);
				state = RIGHT;
				break;
		}
	}

	@Override
	public void reset()
	{
		super.reset();
		state = RIGHT;
	}
}
