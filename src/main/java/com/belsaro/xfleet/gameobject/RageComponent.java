/*
 * Turns rage on or off. On sets the rage state, a 3.8 launcher rate multiplier and twice the base
 * maximum hit points. Off sets 0.24 and the base maximum. Both refill hit points to the new
 * maximum, and removal from the scene turns rage off.
 */
package com.belsaro.xfleet.gameobject;

public class RageComponent extends GameComponent {
    private boolean enabled = false;

    public RageComponent(GameObject object) {
        super(object);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

        if (enabled) {
            object.setState(GameObject.STATE_RAGE_ON);
            object.weaponsComponent.setLauncherRateMultiplier(3.8f);
            object.physicalComponent.changeMaxHitPoints(object.physicalComponent.getBaseHitPoints() * 2);
        } else {
            object.setState(GameObject.STATE_RAGE_OFF);
            object.weaponsComponent.setLauncherRateMultiplier(.24f);
            object.physicalComponent.resetMaxHitPoints();
        }
    }

    @Override
    public void removeFromScene() {
        super.removeFromScene();
        setEnabled(false);
    }
}
