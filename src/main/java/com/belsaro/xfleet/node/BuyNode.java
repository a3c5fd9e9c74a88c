/*
 * List entry offering one item for sale, backed by a BuyFactory that supplies its id, name, price,
 * portrait and purchase and equip checks. Executing it hands it to Entropy.doBuyNode, then
 * finishes without running the next sibling.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.factory.BuyFactory;
import com.belsaro.xfleet.gameobject.GameObject;

public class BuyNode extends ImageNode {
	
	protected final BuyFactory factory;

	public BuyNode(BuyFactory pFactory) {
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
		pEntropy.doBuyNode(this);
		finished(pEntropy, true);
	}

	@Override
	public void finished(Entropy pEntropy, boolean pExecuteNext) {
		super.finished(pEntropy, false);
	}

	public void doPurchase() {
		factory.doPurchase();
	}

	public boolean isEquipped(GameObject pGameObject) {
		return factory.isEquipped(pGameObject);
	}

	public boolean isPurchased(GameObject pGameObject) {
		return factory.isPurchased(pGameObject);
	}

    @Override
    public String toString() {
        // Example: a name of "Laser" and a price of 300 give "Laser - ", then the currency symbol,
        // then "300".
        return factory.getName() + " - " + Entropy.CURRENCY_SYMBOL + factory.getGoodPrice();
    }

    @Override
    public boolean displayInCommDialog() {
        return true;
    }
}
