/*
 * Shows or hides the parent's particles on state changes instead of on scene entry: onState shows
 * them, offState hides them, and any other state leaves them unchanged.
 */
package com.belsaro.xfleet.gameobject;

import com.belsaro.xfleet.DynamicLoader;

public class StateParticleSpawnComponent extends ParticleSpawnComponent {
	private final int onState;
	private final int offState;

	public StateParticleSpawnComponent(GameObject object, String particleId, DynamicLoader dynamicLoader, float secondsStop, float secondsRecycle, String particlePosition, int onState, int offState) {
		super(object, particleId, dynamicLoader, secondsStop, secondsRecycle, particlePosition);
		this.onState = onState;
		this.offState = offState;
	}

	@Override
	public void stateChanged(int newState) {
		if(newState == onState) {
			showParticles();
		} else if (newState == offState) {
			hideParticles();
		}
	}

	/**
	 * Adding to the scene shows nothing by itself; particles appear only when onState arrives.
	 */
	@Override
	public void addToScene() {
		//do nothing
	}
	
	@Override
	public void removeFromScene() {
		hideParticles();
	}
}
