/*
 * List entry for joining a wingman. Executing it calls Entropy.doHireNode and continues the chain,
 * and its label reads the price from Entropy's current hire-wingman node.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;

public class HireNode extends ImageNode {
	
	final Entropy entropy;

	public HireNode(String pId, Entropy pEntropy){
		super(pId);
		this.entropy = pEntropy;
	}
	
	@Override
	public void execute(Entropy pEntropy, String pValue) {
		super.execute(pEntropy, pValue);
		pEntropy.doHireNode(this);
		finished(pEntropy, true);
	}
	
	@Override
	public String toString() {
		// Example: a price of 500 gives "JOIN - 500 credits". This needs a current hire-wingman
		// node set in Entropy.
		return "JOIN - " + entropy.getCurrentHireWingmanNode().getPrice() + " credits";
	}

	@Override
	public String getPortraitAsset() {
		return null;
	}

}
