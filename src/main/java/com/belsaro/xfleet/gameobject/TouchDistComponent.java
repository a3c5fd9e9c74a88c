/*
 * Lets a game object switch the touch distributor's control mover on or off, passing the flag
 * straight through.
 */
package com.belsaro.xfleet.gameobject;

import com.belsaro.xfleet.TouchDistributor;

public class TouchDistComponent extends GameComponent {
	private final TouchDistributor touchDist;

	public TouchDistComponent(GameObject object, TouchDistributor touchDist) {
		super(object);
		this.touchDist = touchDist;
	}

	public void setEnabled(boolean enabled) {
		touchDist.setControlMoverEnabled(enabled);
	}

}
