package com.belsaro.xfleet.weapon;

import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.util.ObjectUtils;

public class DirectLauncher extends Launcher {

    public DirectLauncher(final GameObject object, final float rate, final int accel) {
        super(object, rate, accel);
    }

    @Override
    public void fire(final GameObject target) {
        // Fire one shot, or two if in overload
        if (object.weaponsComponent.isOverload()) {
            // Two separate calls, so each shot gets its own random spread.
            fireTargeted(target);
            fireTargeted(target);
        } else {
            fireTargeted(target);
        }
    }

    private void fireTargeted(final GameObject target) {
        if (target == null) {
            // No target to fire at
            fireSingle(target, 0.0d);
        } else {
            // Aim at the target with a small random spread
            fireSingle(target, ObjectUtils.angleTo(object, target) + Math.random() * 0.2d - 0.1f);
        }
    }

    private void fireSingle(final GameObject target, final double angleToEnemy) {
        // No shot is handed out while the stage isn't firing weapons.
        if (super.setUpNewShot()) {
            currentShot.fireComponent.fire(angleToEnemy, object);
            currentShot.addToScene();
        }
    }
}
