/*
 * Passes its stored boolean and the incoming value to Entropy.doEqualsAcquiredNode, then continues
 * the chain.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;

public class EqualsAcquiredNode extends Node {
	
	private final boolean val;
	
	public EqualsAcquiredNode(String pId, boolean pVal) {
		super(pId);
		this.val = pVal;
	}

	@Override
	public void execute(Entropy pEntropy, String pValue) {
		super.execute(pEntropy, pValue);
		pEntropy.doEqualsAcquiredNode(this, pValue);
		finished(pEntropy, true);
	}

	public boolean getVal() {
		return val;
	}

}
