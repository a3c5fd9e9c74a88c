/*
 * Modifier with id regeneration_field and price 1 that turns Entropy's regeneration field on when
 * weapons fire and off again at the free stage.
 */
package com.belsaro.xfleet.qmod;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.stage.Stage;

public class RegenerationFieldQmod extends Qmod {
    public RegenerationFieldQmod() {
        super("regeneration_field", "Regeneration Field", "regeneration_field", 1);
    }

    @Override
    public void fireWeaponsReached(Entropy entropy, GameObject goodShip) {
        entropy.doRegenerationField();
    }

    @Override
    public void freeStageReached(Entropy entropy, GameObject goodShip) {
        entropy.undoRegenerationField();
    }

    /**
     * Left empty, so this modifier loads no extra resources.
     */
    @Override
    public void load(DynamicLoader loader, Stage stage) {
    }
}
