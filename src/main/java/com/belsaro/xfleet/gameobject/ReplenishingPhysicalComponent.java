/*
 * Regains replenishRate hit points per second, capped at the maximum; rate 2 over 0.25 s gives
 * 0.5. It registers for updates at construction.
 */
package com.belsaro.xfleet.gameobject;

import org.andengine.engine.handler.IUpdateHandler;

public class ReplenishingPhysicalComponent extends PhysicalComponent implements IUpdateHandler {
    private final float replenishRate;

    public ReplenishingPhysicalComponent(final GameObject object, final int baseHitPoints,
                                         final float replenishRate) {
        super(object, baseHitPoints);
        this.replenishRate = replenishRate;

        object.addUpdater(this);
    }

    @Override
    public void reset() {

    }

    public void onUpdate(float secondsElapsed) {
        replenish(replenishRate * secondsElapsed);
    }
}
