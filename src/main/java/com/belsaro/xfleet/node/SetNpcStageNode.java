/*
 * Carries an NPC id and a stage id to Entropy.doSetNpcStageNode, then continues the chain to the
 * next sibling or the parent.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;

public class SetNpcStageNode extends Node {
	
	private final String npcId;
	private final String stageId;

	public SetNpcStageNode(String pId, String pNpcId, String pStageId) {
		super(pId);
		this.npcId = pNpcId;
		this.stageId = pStageId;
	}

	@Override
	public void execute(Entropy pEntropy, String pValue) {
		super.execute(pEntropy, pValue);
		pEntropy.doSetNpcStageNode(this);
		finished(pEntropy, true);
	}

	public String getNpcId() {
		return npcId;
	}

	public String getStageId() {
		return stageId;
	}

}
