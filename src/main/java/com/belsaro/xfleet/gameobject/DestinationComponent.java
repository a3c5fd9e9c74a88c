/*
 * Holds a destination id and a distance for an object. A touch asks the game state to load and
 * start the stage with that id.
 */
package com.belsaro.xfleet.gameobject;

import org.andengine.input.touch.TouchEvent;

public class DestinationComponent extends GameComponent {

	private final int distance;
	private final String destinationId;
	
	public DestinationComponent(GameObject object, int distance, String destinationId) {
		super(object);
		this.distance = distance;
		this.destinationId = destinationId;
	}

	public int getDistance() {
		return distance;
	}
	
	public void touched(TouchEvent event, float localX, float localY) {
		object.entropy.getState().loadAndStartStage(destinationId);	
	}
}
