package com.belsaro.xfleet;

/**
 * Called with the PositionHandler whose target position was reached.
 */
public interface IPositionCallback {
	public void onPositionReached(PositionHandler handler);
}
