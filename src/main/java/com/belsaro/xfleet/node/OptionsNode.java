/*
 * Starts its first child with a null value, then finishes itself; CommNode children directly under
 * it do not move on to their siblings.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;

public class OptionsNode extends ImageNode {

	public OptionsNode(String pId) {
		super(pId);
	}

	@Override
	public void execute(Entropy pEntropy, String pValue) {
		super.execute(pEntropy, pValue);
		if (getFirstChild() != null) {
			getFirstChild().execute(pEntropy, null);
		}
		finished(pEntropy, true);
	}

    @Override
    public String getPortraitAsset() {
        return null;
    }
}
