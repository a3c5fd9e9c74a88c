package com.belsaro.xfleet.weapon;

import com.belsaro.xfleet.gameobject.GameObject;

public class AngleLauncher extends Launcher {

    // An angle of 0 makes this fire parallel to the object it is attached to.
    // Other angle values make it fire at angles around there.
    private final float direction;
    /**
     * Only a YFactor of exactly 1 turns shots around by PI; every other value gets no offset.
     */
    private final double angleOffset;

    public AngleLauncher(final GameObject object, final float rate, final int accel, final float direction) {
        super(object, rate, accel);
        this.direction = direction;

        // Add an offset to the angle if the launching object is going in the
        // opposite direction
        if (object.movableComponent.getYFactor() == 1) {
            angleOffset = Math.PI;
        } else {
            angleOffset = 0.0d;
        }
    }

    @Override
    public void fire(final GameObject target) {
        // Fire one shot, or two if in overload
        if (object.weaponsComponent.isOverload()) {
            // With direction 0, doubling would stack both shots on one line, so they spread by 0.1
            // radians either side instead.
            if (direction == 0.0f) {
                fireSingle(target, -0.1f);
                fireSingle(target, +0.1f);
            } else {
                fireSingle(target, direction);
                fireSingle(target, direction * 2.0f);
            }
        } else {
            fireSingle(target, direction);
        }
    }

    private void fireSingle(final GameObject target, final float angle) {
        // The offset makes the angle relative to the way the firing object faces. No shot is
        // handed out while the stage isn't firing weapons.
        if (super.setUpNewShot()) {
            currentShot.fireComponent.fire(angle + angleOffset, object);
            currentShot.addToScene();
        }
    }
}
