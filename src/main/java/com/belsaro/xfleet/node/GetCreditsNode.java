/*
 * Hands itself, with its fixed credit amount, to Entropy.doGetCreditsNode, then continues the
 * chain.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;

public class GetCreditsNode extends Node {
	
	private final int amount;

	public GetCreditsNode(String pId, int pAmount) {
		super(pId);
		this.amount = pAmount;
	}
	
	@Override
	public void execute(Entropy pEntropy, String pValue) {
		super.execute(pEntropy, pValue);
		pEntropy.doGetCreditsNode(this);
		finished(pEntropy, true);
	}

	public int getAmount() {
		return amount;
	}

}
