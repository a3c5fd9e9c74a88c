package com.belsaro.xfleet;

/**
 * Called by Inventory after add, remove or loadFromPref changes it.
 */
public interface IInventoryChangedCallback {
	public void changed();
}
