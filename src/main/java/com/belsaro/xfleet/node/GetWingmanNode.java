/*
 * Carries a wingman id to Entropy.doGetWingmanNode, then continues the chain to the next sibling
 * or the parent.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;

public class GetWingmanNode extends Node {
	
	private final String wingmanId;

	public GetWingmanNode(String pId, String pWingmanId) {
		super(pId);
		this.wingmanId = pWingmanId;
	}

	@Override
	public void execute(Entropy pEntropy, String pValue) {
		super.execute(pEntropy, pValue);
		pEntropy.doGetWingmanNode(this);
		finished(pEntropy, true);
	}

	public String getWingmanId() {
		return wingmanId;
	}

}
