/*
 * List entry for equipping an item through its BuyFactory. Executing it hands it to
 * Entropy.doEquipNode, then finishes without running the next sibling.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.factory.BuyFactory;
import com.belsaro.xfleet.gameobject.GameObject;

public class EquipNode extends ImageNode {
	
	protected final BuyFactory factory;
	
	public EquipNode(BuyFactory pFactory) {
		super(pFactory.getId());
		this.factory = pFactory;
	}
	
	public String getName() {
		return factory.getName();
	}

	public int getPrice() {
		return factory.getGoodPrice();
	}

	public String getPortraitAsset() {
		return factory.getPortraitAsset();
	}

	@Override
	public void execute(Entropy pEntropy, String pValue) {
		super.execute(pEntropy, pValue);
		pEntropy.doEquipNode(this);
		finished(pEntropy, true);
	}
	
	public void doEquip() {
		factory.doEquip();
	}
	
	@Override
	public void finished(Entropy pEntropy, boolean pExecuteNext) {
		super.finished(pEntropy, false);
	}

	public boolean isEquipped(GameObject pGameObject) {
		return factory.isEquipped(pGameObject);
	}

    @Override
    public String toString() {
        // Formatted like the buy list: the name, " - ", the currency symbol, then the price.
        return factory.getName() + " - " + Entropy.CURRENCY_SYMBOL + factory.getGoodPrice();
    }

    @Override
    public boolean displayInCommDialog() {
        return true;
    }
}
