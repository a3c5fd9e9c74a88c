/*
 * Reads a state variable by name, runs its child chain with that value, then finishes itself.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;

public class IfBoolNode extends Node {
	
	private final String var;
	/**
	 * Stored so that later siblings get, through executeNextNode, the same value as the first
	 * child.
	 */
	private String tmpValue;

	public IfBoolNode(String pId, String pVar) {
		super(pId);
		this.var = pVar;
	}

	@Override
	public void execute(Entropy pEntropy, String pValue) {
		super.execute(pEntropy, pValue);
		
		this.tmpValue = pEntropy.getState().getValue(this.var);
		if (getFirstChild() != null) {
			getFirstChild().execute(pEntropy, tmpValue);
		}
		
		finished(pEntropy, true);
	}
	
	@Override
	public void executeNextNode(Entropy pEntropy, Node pNode) {
		pNode.execute(pEntropy, tmpValue);
	}

	public String getVar() {
		return var;
	}

}
