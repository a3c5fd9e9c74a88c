/*
 * Carries an image path and text to Entropy.doInstructNode and does not call finished, so the
 * chain waits here.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;

public class InstructNode extends Node {
	
	private final String imagePath;
	private final String text;

	public InstructNode(String pId, String pImagePath, String pText) {
		super(pId);
		this.imagePath = pImagePath;
		this.text = pText;
	}

	@Override
	public void execute(Entropy pEntropy, String pValue) {
		super.execute(pEntropy, pValue);
		pEntropy.doInstructNode(this);
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getText() {
		return text;
	}

}
