package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;

public class SetValueNode extends Node {
	private final String var;
	private final String val;

	public SetValueNode(String id, String var, String val) {
		super(id);
		this.var = var;
		this.val = val;
	}
	
	/**
	 * Passes itself to entropy so it can read var and val, then always finishes as successful.
	 */
	@Override
	public void execute(Entropy entropy, String value) {
		super.execute(entropy, value);
		entropy.doSetValueNode(this);
		finished(entropy, true);
	}
	
	public String getVar() {
		return var;
	}
	
	public String getVal() {
		return val;
	}
}
