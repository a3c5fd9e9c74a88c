/*
 * Hands itself to Entropy.doDoneNode and does not call finished, so the chain stops here unless
 * something else finishes it.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;

public class DoneNode extends Node {

	public DoneNode(String pId) {
		super(pId);
	}

	@Override
	public void execute(Entropy pEntropy, String pValue) {
		super.execute(pEntropy, pValue);
		pEntropy.doDoneNode(this);
	}

}
