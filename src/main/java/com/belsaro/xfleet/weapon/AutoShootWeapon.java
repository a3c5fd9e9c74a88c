/*
 * Fires on a timer whether or not there is a target, and hands the launcher whatever target there
 * is, possibly null.
 */
package com.belsaro.xfleet.weapon;

import com.belsaro.xfleet.gameobject.GameObject;

public class AutoShootWeapon extends Weapon {

    public AutoShootWeapon(final GameObject object, final Launcher launcher) {
        super(object, launcher);
    }

    @Override
    public void onUpdate(final float elapsedTime) {
        if (secondsSinceLastShot > rate) {
            // Shoot at the current target, whether or not there is one
            launcher.fire(object.getTarget());
            // The elapsed time of the firing frame is dropped, so the gap between shots runs
            // slightly past rate.
            secondsSinceLastShot = 0.0f;
        } else {
            secondsSinceLastShot += elapsedTime;
        }
    }

    @Override
    public void reset() {
    }
}
