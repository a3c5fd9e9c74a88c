/*
 * Carries the id of another dialog node to Entropy.doExecuteNode, then continues the chain;
 * getDialogNodeId exposes that id.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;

public class ExecuteNode extends Node {

	private final String nodeId;
	
	public ExecuteNode(String pId, String pNodeId) {
		super(pId);
		this.nodeId = pNodeId;
	}

	@Override
	public void execute(Entropy pEntropy, String pValue) {
		super.execute(pEntropy, pValue);
		pEntropy.doExecuteNode(this);
		finished(pEntropy, true);
	}

	public String getDialogNodeId() {
		return nodeId;
	}

}
