/*
 * Every half second while it has a target, adjusts the vertical distance to the target and always
 * intercepts horizontally. Being below the target, or within 0.3 camera heights of it, moves up;
 * being beyond 0.6 camera heights moves down. Only three upward moves are spent, counted down in
 * upMoves; after that, up requests do nothing.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.util.ObjectUtils;

public class StayAggressiveMoverComponent extends RateMoverComponent
{
	private static final int BASE_UP_MOVES = 3;

	float dx;
	float dy;

	private int upMoves = BASE_UP_MOVES;
	private float secs = 0.0f;
	private final Entropy entropy;

	public StayAggressiveMoverComponent(GameObject object, Entropy entropy)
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
			dx = getDx(object.getTarget(), object);

			if (below(dy))
			{
				moveUpLimited();
			} else if (tooFar(dy, 0.6f)) {
				moveDown();
			} else if (tooClose(dy, 0.3f)) {
				moveUpLimited();
			}

			interceptTarget(dx);
		}
	}

	private void moveUpLimited()
	{
		if (upMoves > 0)
		{
			moveUp();
			upMoves -= 1;
		}
	}
}
