/*
 * Turns a placer type name into a new placer bound to the given object and stage. Matching is
 * exact and case-sensitive.
 */
package com.belsaro.xfleet.gameobject.placercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.stage.Stage;

public class PlacerInstantiator {

	/**
	 * A null placerType throws NullPointerException from the first equals call.
	 */
	public static PlacerComponent getPlacer(GameObject object, Entropy entropy, Stage stage, String placerType){
		if(placerType.equals("wingman")){
			return new WingmanPlacerComponent(object, stage);
		} else if(placerType.equals("right_align")){
			return new RightAlignPlacerComponent(object, stage);
		}else if(placerType.equals("grid")){
			// The "grid" name maps to NpcPlacerComponent.
			return new NpcPlacerComponent(object, stage);
		} else if(placerType.equals("bad_journey")) {
			return new BadPlacerComponent(object, stage);
		} else if(placerType.equals("wingman_journey")){
			return new WingmanJourneyPlacerComponent(object, stage);
		} else {
			// Any unrecognised name fails at once with a RuntimeException that includes the name.
			throw new RuntimeException("Unknown placer: " + placerType);
		}
	}
}
