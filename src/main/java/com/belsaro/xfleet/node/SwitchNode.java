/*
 * Reads a state variable once, passes it to the first child, and keeps it in tmpValue so that each
 * later child started through executeNextNode gets the same value.
 */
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
	public void execute(Entropy entropy, String value) {
		super.execute(entropy, value);
		if(getFirstChild() != null) {
			tmpValue = entropy.getState().getValue(var);
			getFirstChild().execute(entropy, tmpValue);
		}
		finished(entropy, true);
	}
	
	@Override
	public void executeNextNode(Entropy entropy, Node nextChild) {
		// tmpValue is only refreshed in execute when a first child exists.
		nextChild.execute(entropy, tmpValue);
	}
	
	public String getVar() {
		return var;
	}
}
