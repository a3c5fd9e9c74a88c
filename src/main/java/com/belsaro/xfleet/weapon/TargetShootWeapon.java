/*
 * Fires only once the timer passes rate, a target exists and the centres are less than
 * TARGET_DISTANCE apart horizontally; vertical distance is never checked.
 */
package com.belsaro.xfleet.weapon;

import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.util.ObjectUtils;

public class TargetShootWeapon extends Weapon {

	private static final int TARGET_DISTANCE = 200;
	
	public TargetShootWeapon(final GameObject object, final Launcher launcher) {
		super(object, launcher);
	}


	@Override
	public void onUpdate(final float elapsedTime) {
		if (secondsSinceLastShot > rate &&  
				object.getTarget() != null && 
				Math.abs(ObjectUtils.centreX(object.getTarget()) - ObjectUtils.centreX(object))     < TARGET_DISTANCE)  {
			// Shoot in the direction of the specified target
			launcher.fire(object.getTarget());
			secondsSinceLastShot = 0.0f;
		} else {
			// The timer keeps counting while out of range, so a shot follows as soon as a target
			// comes near.
			secondsSinceLastShot += elapsedTime;
		}
	}


	@Override
	public void reset() {
	}
}
