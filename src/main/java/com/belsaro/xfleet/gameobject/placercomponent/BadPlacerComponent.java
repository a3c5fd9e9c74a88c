/*
 * Places its object just off the top of the stage when it is added to the scene, and ignores
 * stage-state changes.
 */
package com.belsaro.xfleet.gameobject.placercomponent;

import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.stage.Stage;

public class BadPlacerComponent extends PlacerComponent {

	public BadPlacerComponent(GameObject object, Stage stage) {
		super(object, stage);
	}

	@Override
	public void addToScene() {
		placeOffTop();
	}
}
