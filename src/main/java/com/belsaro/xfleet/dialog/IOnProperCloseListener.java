/*
 * Declares one callback, onProperClose, for listeners of a dialog's proper closing.
 */
package com.belsaro.xfleet.dialog;

public interface IOnProperCloseListener
{
	public void onProperClose();
}
