package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;

public class SwitchNode extends Node {
	private final String var;
	private String tmpValue;

	public SwitchNode(String id, String var) {
		super(id);
		this.var = var;
	}
	
	@Override
	public void execute(Entropy p, String value) {
		super.execute(p, value);
		if(getFirstChild() != null) {
			// Saved so executeNextNode hands every later child the same value read here, not a
			// fresh read.
			tmpValue = p.getState().getValue(var);
			getFirstChild().execute(p, tmpValue);
		}
		finished(p, true);
	}
	
	@Override
	public void executeNextNode(Entropy p, Node nextChild) {
		nextChild.execute(p, tmpValue);
	}
	
	public String getVar() {
		return var;
	}
}
