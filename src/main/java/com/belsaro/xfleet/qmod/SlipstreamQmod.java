/*
 * Modifier with id slipstream and price 3 that calls Entropy.doSlipstream at the weapon-firing
 * point and undoSlipstream at the free stage, pairing each activation with its reversal.
 */
package com.belsaro.xfleet.qmod;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.stage.Stage;

public class SlipstreamQmod extends Qmod {
    public SlipstreamQmod() {
        super("slipstream", "Slipstream", "slipstream", 3);
    }

    @Override
    public void fireWeaponsReached(Entropy entropy, GameObject goodShip) {
        entropy.doSlipstream();
    }

    @Override
    public void freeStageReached(Entropy entropy, GameObject goodShip) {
        entropy.undoSlipstream();
    }

    @Override
    public void load(DynamicLoader loader, Stage stage) {
    }
}
