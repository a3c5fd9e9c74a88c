/*
 * On destruction, if a loot id is set, a pooled loot object is placed on the owner's stage,
 * centred on it and added to the scene. Setting the id to null stops drops.
 */
package com.belsaro.xfleet.gameobject;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.util.ObjectUtils;

public class ShipLootComponent extends GameComponent {
    private final DynamicLoader dynload;
    private String lootId;

    public ShipLootComponent(final GameObject object, final DynamicLoader dynload, final String lootId) {
        super(object);
        this.dynload = dynload;
        this.lootId = lootId;
    }

    @Override
    public void destroyed() {
        super.destroyed();

        if (dropping()) {
            final GameObject loot = dynload.getPooledLoot(lootId);
            loot.setStage(object.getStage());
            ObjectUtils.centreOn(loot, ObjectUtils.centreX(object), ObjectUtils.centreY(object));
            loot.addToScene();
        }
    }

    private boolean dropping() {
        return lootId != null;
    }

    public void setLootId(String lootId) {
        this.lootId = lootId;
    }
}
