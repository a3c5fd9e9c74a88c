/*
 * An AndEngine modifier that turns an entity by angle degrees per second of frame time, adding to
 * its current rotation, and finishes once the absolute result reaches the absolute angle.
 */
package com.belsaro.xfleet;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.EntityModifier;
import org.andengine.util.modifier.IModifier;

public class GoodRotationModifier extends EntityModifier {

	private final float duration = 1f;
	final private float angle;

	public GoodRotationModifier(float angle) {
		this.angle = angle;
	}

	@Override
	public float getDuration() {
		 return 0;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity entity) {
		if (isFinished()) {
			return 0;
        } else if (angle == entity.getRotation()) {
            this.mFinished = true;
            return angle;
        } else {
            // A frame of one second or more, or a step that would reach or pass the target, ends
            // exactly on it.
            if (pSecondsElapsed >= 1f || Math.abs(entity.getRotation() + angle * pSecondsElapsed) >= Math.abs(angle)) {
                entity.setRotation(angle);
                this.mFinished = true;
                return angle;
            } else {
                // For example, angle 90 from 0: a 0.5 s frame gives 45, and a following 0.6 s
                // frame gives |45 + 54| = 99, which is at least 90, so it snaps to 90 and
                // finishes.
                entity.setRotation(entity.getRotation() + (angle * pSecondsElapsed));
            }

            return angle * pSecondsElapsed;
        }
	}

	@Override
	public void reset() {
	}

	@Override
	public float getSecondsElapsed() {
		return 0;
	}

	@Override
	public GoodRotationModifier deepCopy() throws IModifier.DeepCopyNotSupportedException {
		return new GoodRotationModifier(angle);
	}

}
