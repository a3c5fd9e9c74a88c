package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;

public class WingmanNode extends Node {
	public WingmanNode(String id) {
		super(id);
	}
	
	@Override
	public void execute(Entropy p, String value) {
		super.execute(p, value);
		// Registers this node's id against whichever stage is current when it runs.
		p.addWingman(id, p.getState().getCurrentStage());
		finished(p, true);
	}	
}
