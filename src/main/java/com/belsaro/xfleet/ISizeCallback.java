package com.belsaro.xfleet;

/**
 * Called with the SizeHandler whose target size was reached.
 */
public interface ISizeCallback {
	public void onSizeReached(SizeHandler sizeHandler);
}
