/*
 * Handler that GameObject.onAreaTouched notifies, with touch coordinates, when a touch is
 * released.
 */
package com.belsaro.xfleet.gameobject;

import org.andengine.input.touch.TouchEvent;

public interface ITouchable {
	public void touched(TouchEvent aSceneTouchEvent, float touchX, float touchY);
}
