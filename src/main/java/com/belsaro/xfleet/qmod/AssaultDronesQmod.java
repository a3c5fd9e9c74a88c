/*
 * Ties the assault drone effect to the fight cycle: fireWeaponsReached calls
 * Entropy.doAssaultDrones and freeStageReached reverses it with undoAssaultDrones. load finds the
 * ShipFactory registered under SHIP_ID and loads its texture region into the stage's texture
 * controller.
 */
package com.belsaro.xfleet.qmod;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.factory.ShipFactory;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.stage.Stage;

public class AssaultDronesQmod extends Qmod {
    public static final String SHIP_ID = "assault_drone";

    public AssaultDronesQmod() {
        super("assault_drones", "Assault Drones", "assault_drones", 2);
    }

    @Override
    public void fireWeaponsReached(Entropy entropy, GameObject goodShip) {
        entropy.doAssaultDrones();
    }

    @Override
    public void freeStageReached(Entropy entropy, GameObject goodShip) {
        entropy.undoAssaultDrones();
    }

    @Override
    public void load(DynamicLoader loader, Stage stage) {
        // The cast throws ClassCastException if the factory registered under SHIP_ID is not a
        // ShipFactory.
        ShipFactory shipFactory = (ShipFactory) loader.getFactory(ShipFactory.class, SHIP_ID);
        shipFactory.loadTextureRegion(stage.getTextcon());
    }
}
