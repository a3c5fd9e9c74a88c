package com.belsaro.xfleet.weapon;

import com.belsaro.xfleet.Mechanics;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.util.ObjectUtils;

public abstract class Launcher {

	protected GameObject currentShot;

	protected final GameObject object;

	protected final float rate;
	protected final int accel;

	public Launcher(final GameObject object, final float rate, final int accel) {
		this.object = object;
		this.rate = rate;
		this.accel = accel;
	}

	/**
	 * Takes a pooled shot, copies the object's direction and alignment, and places the shot
	 * centred on the object's bow. Tells whether a shot was set up.
	 */
	protected boolean setUpNewShot() {

		// When the stage isn't firing weapons, currentShot is left as it was.
		if (object.getStage().isFireWeapons()) {
			currentShot = object.entropy.dynload.getPooledShotFor(object);
			currentShot.movableComponent.setYFactor(object.movableComponent.getYFactor());
			currentShot.movableComponent.setAccelBoost(accel);
			currentShot.addComponent(object.alignmentComponent);
			currentShot.entityComponent.getEntity().setPosition(
					ObjectUtils.centreX(object) - ObjectUtils.halfWidth(currentShot), ObjectUtils.bowY(object));
			return true;
		}
		return false;
	}

	// Get the time to wait before firing again
	public float getRate() {
		// The random factor is 0.9 to 1.1. Example: rate 1.0 and multiplier 2 give 0.45 to 0.55;
		// in overload the divisor becomes 1.4, giving about 0.64 to 0.79.
		return (float) (rate * (Math.random() * 0.2f + 0.9f))
				/ (object.weaponsComponent.isOverload() ? (object.weaponsComponent.getLauncherRateMultiplier() * Mechanics.OVERLOAD_RATE_MULT)
						: object.weaponsComponent.getLauncherRateMultiplier());
	}

	// Fire towards the specified object (which may be null)
	public abstract void fire(GameObject target);

}
