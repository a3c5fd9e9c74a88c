/*
 * Branch label that passes the value handed down by its parent to Entropy.doCaseNode, then
 * continues the chain.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;

public class CaseNode extends Node {
	
	private final String val;
	
	public CaseNode(String pId, String pVal) {
		super(pId);
		this.val = pVal;
	}

	@Override
	public void execute(Entropy pEntropy, String pValue) {
		super.execute(pEntropy, pValue);
		pEntropy.doCaseNode(this, pValue);
		finished(pEntropy, true);
	}

	public String getVal() {
		return val;
	}
	
	/**
	 * These are exact, case-sensitive literal checks; a null val throws NullPointerException here.
	 */
	public boolean isDefaultCase() {
		return val.equals("_default");
	}
	
	public boolean isBeginCase() {
		return val.equals("_BEGIN");
	}

}
