/*
 * Makes a touchable object act as a toggle button, keeping an on flag and mapping it to the on or
 * normal animation state.
 */
package com.belsaro.xfleet.gameobject;

import org.andengine.input.touch.TouchEvent;

/**
 * A component for creating toggle buttons; reports each toggle to its listener with the object's id.
 *
 */
public class ToggleComponent extends GameComponent implements ITouchable {
	private boolean on;
	private boolean enabled = true;
	private boolean updateSelf = true;
	private final IToggleListener listener;

	public ToggleComponent(GameObject obj, IToggleListener listener, boolean setOn) {
		super(obj);
		this.listener = listener;
		this.on = setOn;
		object.addTouchable(this);
	}
	
	public void set(boolean on) {
		this.on = on;
		updateAppearance();
	}

	@Override
	public void addToScene() {
		super.addToScene();
		updateAppearance();
	}

	@Override
	public void touched(TouchEvent touch, float localX, float localY) {
		// Touches are ignored while disabled. The listener gets the requested new value before the
		// flag flips; with updateSelf false the flag and appearance stay put until the caller
		// calls set.
		if(enabled) {
			listener.toggled(object.getId(), !on);
			if(updateSelf)
				set(!on);
		}
	}

	private void updateAppearance() {
		if (on) {
			object.setAniState(GameObject.ANI_STATE_ON);
		} else {
			object.setAniState(GameObject.ANI_STATE_NORMAL);
		}
	}

	public void setEnabled(boolean b) {
		enabled = b;
	}

	public void setUpdateSelf(boolean updateSelf) {
		this.updateSelf = updateSelf;
	}
}
