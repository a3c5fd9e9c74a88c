/*
 * Carries a wingman id to Entropy.doLoseWingmanNode, then continues the chain to the next sibling
 * or the parent.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;

public class LoseWingmanNode extends Node {
	
	private final String wingmanId;

	public LoseWingmanNode(String pId, String pWingmanId) {
		super(pId);
		this.wingmanId = pWingmanId;
	}

	@Override
	public void execute(Entropy pEntropy, String pValue) {
		super.execute(pEntropy, pValue);
		pEntropy.doLoseWingmanNode(this);
		finished(pEntropy, true);
	}

	public String getWingmanId() {
		return wingmanId;
	}

}
