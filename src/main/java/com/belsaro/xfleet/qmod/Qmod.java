/*
 * Abstract base for purchasable ship modifiers: it holds an immutable id, display name, asset key
 * and price, and leaves three hooks to subclasses. In the shown subclasses fireWeaponsReached
 * switches an Entropy effect on, freeStageReached switches the same effect off, and load prepares
 * resources.
 */
package com.belsaro.xfleet.qmod;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.stage.Stage;

public abstract class Qmod {
    private final String id;
    private final String name;
    private final String asset;
    private final int price;
    
    public Qmod(String id, String name, String asset, int price) {
        this.id = id;
        this.name = name;
        this.asset = asset;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAsset() {
        return asset;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Called when the good ship reaches the weapon-firing point; each subclass applies its effect
     * here.
     */
    public abstract void fireWeaponsReached(Entropy entropy, GameObject goodShip);

    /**
     * Counterpart of fireWeaponsReached; the shown subclasses undo here the effect applied there.
     */
    public abstract void freeStageReached(Entropy entropy, GameObject goodShip);

    public abstract void load(DynamicLoader loader, Stage stage);
}
