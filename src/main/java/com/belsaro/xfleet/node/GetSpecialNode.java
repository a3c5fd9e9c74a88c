/*
 * Hands itself to Entropy.doGetSpecialNode, then continues the chain.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;

public class GetSpecialNode extends Node {

	public GetSpecialNode(String pId) {
		super(pId);
	}

	@Override
	public void execute(Entropy pEntropy, String pValue) {
		super.execute(pEntropy, pValue);
		pEntropy.doGetSpecialNode(this);
		finished(pEntropy, true);
	}

}
