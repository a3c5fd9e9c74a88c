/*
 * Callback that receives a scene touch event from its caller.
 */
package com.belsaro.xfleet.gameobject;

import org.andengine.input.touch.TouchEvent;

public interface ITouchListener {
	public void onTouch(TouchEvent aSceneTouchEvent);
}
