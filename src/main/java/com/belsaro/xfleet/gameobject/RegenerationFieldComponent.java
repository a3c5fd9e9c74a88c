/*
 * While enabled, the field restores 4.4 hit points per second of update time, so a 0.5 s frame
 * gives 2.2. Enabling registers for updates and doubles the base maximum. Disabling unregisters
 * and restores it, and both refill hit points to the new maximum. Removal from the scene disables
 * the field.
 */
package com.belsaro.xfleet.gameobject;

import org.andengine.engine.handler.IUpdateHandler;

public class RegenerationFieldComponent extends GameComponent implements IUpdateHandler {
    private boolean enabled = false;

    public RegenerationFieldComponent(GameObject object) { super(object);}

    @Override
    public void reset() {
    }

    @Override
    public void onUpdate(final float secondsElapsed) {
        object.physicalComponent.replenish(secondsElapsed * 4.4f);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

        if (enabled) {
            object.addUpdater(this);
            object.physicalComponent.changeMaxHitPoints(object.physicalComponent.getBaseHitPoints() * 2);
            object.setState(GameObject.STATE_REGENERATION_FIELD_ON);
        } else {
            object.removeUpdater(this);
            object.physicalComponent.resetMaxHitPoints();
            object.setState(GameObject.STATE_REGENERATION_FIELD_OFF);
        }
    }

    @Override
    public void removeFromScene() {
        super.removeFromScene();
        setEnabled(false);
    }
}
