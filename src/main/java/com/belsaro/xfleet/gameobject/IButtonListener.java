/*
 * Callback that receives a component id when a button is pushed.
 */
package com.belsaro.xfleet.gameobject;

public interface IButtonListener {
	public void pushed(String componentId);
}
