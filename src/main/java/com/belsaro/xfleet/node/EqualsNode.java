/*
 * Passes its stored string and the value handed down by the parent to Entropy.doEqualsNode, then
 * continues the chain.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;

public class EqualsNode extends Node {
	
	private final String val;
	
	public EqualsNode(String pId, String pVal) {
		super(pId);
		this.val = pVal;
	}

	@Override
	public void execute(Entropy pEntropy, String pValue) {
		super.execute(pEntropy, pValue);
		pEntropy.doEqualsNode(this, pValue);
		finished(pEntropy, true);
	}

	public String getVal() {
		return val;
	}

}
