/*
 * Base for touch-driven movers that receive scene touches and engine updates for one GameObject,
 * which setObject can swap; actionUp and reset do nothing unless a subclass overrides them.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.gameobject.GameObject;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.IOnSceneTouchListener;

public abstract class ControlMoverComponent implements IOnSceneTouchListener,
		IUpdateHandler {

	protected GameObject object;

	public ControlMoverComponent(GameObject object) {
		this.object = object;
	}

	public void setObject(GameObject object) {
		this.object = object;
	}

	public void actionUp(float x, float y) {
	}

	@Override
	public void reset() {
	}

}
