/*
 * Carries a type string to Entropy.doSetPriceNode, then continues the chain; TYPE_SHIP is the only
 * type constant declared here.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;

public class SetPriceNode extends Node {
	
	private final String type;
	
	public static final String TYPE_SHIP = "ship";

	public SetPriceNode(String pId, String pType) {
		super(pId);
		this.type = pType;
	}

	@Override
	public void execute(Entropy pEntropy, String pValue) {
		super.execute(pEntropy, pValue);
		pEntropy.doSetPriceNode(this);
		finished(pEntropy, true);
	}

	public String getType() {
		return type;
	}
}
