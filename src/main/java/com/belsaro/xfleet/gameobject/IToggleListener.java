/*
 * Callback that reports a toggle's id and whether it is now on.
 */
package com.belsaro.xfleet.gameobject;

public interface IToggleListener {
	public void toggled(String toggleId, boolean toggledOn);
}
