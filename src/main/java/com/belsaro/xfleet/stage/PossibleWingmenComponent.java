/*
 * Preloads ships that may join as wingmen. On load, each listed id is resolved through the loader
 * to a ship factory. That factory's texture region is loaded into the stage's texture controller,
 * and then the loader preloads the ship's things for its shot. The component reacts to no state
 * change.
 */
package com.belsaro.xfleet.stage;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.factory.ShipFactory;

public class PossibleWingmenComponent extends StageComponent {

    private final FixedSizeArray<String> possibleWingmen;

    public PossibleWingmenComponent(Stage stage, FixedSizeArray<String> possibleWingmen) {
        super(stage);
        this.possibleWingmen = possibleWingmen;

    }

    @Override
    public void load(DynamicLoader loader) {
        super.load(loader);
        for (int i = 0, n = possibleWingmen.getCount(); i < n; i++) {
            ShipFactory shipFactory = (ShipFactory) loader.getFactory(ShipFactory.class, possibleWingmen.get(i));
            shipFactory.loadTextureRegion(stage.getTextcon());
            // preload the wingman's ship things so they are ready when the wingman joins
            loader.loadShipsThings(stage, shipFactory, shipFactory.getShotId(), 1);
        }
    }

}
