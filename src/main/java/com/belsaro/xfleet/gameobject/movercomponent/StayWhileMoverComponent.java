/*
 * Works in two phases. Until the target is within half a camera height vertically, each frame
 * checks the range. After that, it keeps distance and calls the subclass move every moveSecs for
 * stopMovingSecs seconds, then halts and forces a downward move of 2 once. With a moveSecs of 1
 * and the default of 8 seconds, move runs about eight times.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.util.ObjectUtils;

public abstract class StayWhileMoverComponent extends MoverComponent
{
	@Override
	protected abstract void move(float secs);

	private boolean done = false;
	private boolean moving = false;
	private final float stopMovingSecs;
	private final float moveSecs;

	private float secs = 0.0f;
	private float msecs;
	private float dy;
	private final Entropy entropy;

	public StayWhileMoverComponent(GameObject object, Entropy entropy, float moveSecs, float stopMovingSecs)
	{
		super(object);

		this.moveSecs = moveSecs;
		this.stopMovingSecs = stopMovingSecs;
		this.entropy = entropy;
	}

	public StayWhileMoverComponent(GameObject object, Entropy entropy, float moveSecs)
	{
		this(object, entropy, moveSecs, 8.0f);
	}

	@Override
	public void place()
	{
		placeOffTop();
	}

	@Override
	public void onUpdate(float secs)
	{
		if (moving)
		{
			if (this.secs >= stopMovingSecs)
			{
				if (!done)
				{
					haltVertical();
					haltHorizontal();
					moveVertical(2, true);
					done = true;
				}
			} else
			{
				this.secs += secs;
				// secs is the total time spent in the moving phase and is passed to move; msecs
				// counts the time since the last move call.
				this.msecs += secs;
				if (object.getTarget() != null)
				{
					if (msecs >= moveSecs)
					{
						move(this.secs);
						msecs = 0;
					}
				}
			}
		} else {
			catchUp();
		}
	}

	private void catchUp()
	{
		if (object.getTarget() != null)
		{
			dy = ObjectUtils.dyBow(object, object.getTarget());

			if (!tooFar(dy, 0.5f))
			{
				keepDistance();
				moving = true;
			}
		}
	}

	@Override
	public void reset()
	{
		// Reset returns the object to the range-check phase with fresh timers and the one-time
		// exit not yet taken.
		super.reset();
		moving = false;
		secs = 0;
		msecs = 0;
		done = false;
	}
}
