package com.belsaro.xfleet;

/**
 * Receives the x and y position of a double tap.
 */
public interface IDoubleTapListener {
	public void doubleTapped(float x, float y);
}
