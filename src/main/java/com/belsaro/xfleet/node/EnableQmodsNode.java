/*
 * Hands itself to Entropy.doEnableQmodsNode, then continues the chain to the next sibling or the
 * parent.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;

public class EnableQmodsNode extends Node {

	public EnableQmodsNode(String pId) {
		super(pId);
	}

	@Override
	public void execute(Entropy pEntropy, String pValue) {
		super.execute(pEntropy, pValue);
		pEntropy.doEnableQmodsNode(this);
		finished(pEntropy, true);
	}

}
