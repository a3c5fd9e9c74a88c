/*
 * Registers this node's id as a wingman at the state's current stage, then always finishes as
 * successful.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;

public class WingmanNode extends Node {
	public WingmanNode(String id) {
		super(id);
	}
	
	@Override
	public void execute(Entropy entropy, String value) {
		super.execute(entropy, value);
		entropy.addWingman(id, entropy.getState().getCurrentStage());
		finished(entropy, true);
	}	
}
