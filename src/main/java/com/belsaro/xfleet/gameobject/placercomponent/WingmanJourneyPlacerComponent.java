/*
 * A placer that overrides nothing, so both its placement and its empty stage-state hook come from
 * the base classes.
 */
package com.belsaro.xfleet.gameobject.placercomponent;

import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.stage.Stage;

public class WingmanJourneyPlacerComponent extends PlacerComponent {
	
	public WingmanJourneyPlacerComponent(GameObject object, Stage stage) {
		super(object, stage);
	}
}
