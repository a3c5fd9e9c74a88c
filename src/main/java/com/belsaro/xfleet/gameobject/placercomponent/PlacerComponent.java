/*
 * Base for placers. It holds the stage that subclasses position against, and gives them a
 * stage-state hook that does nothing unless overridden.
 */
package com.belsaro.xfleet.gameobject.placercomponent;

import com.belsaro.xfleet.gameobject.CameraPositionComponent;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.stage.Stage;

public abstract class PlacerComponent extends CameraPositionComponent {

	protected final Stage stage;

	public PlacerComponent(GameObject object, Stage stage) {
		super(object);
		this.stage = stage;
	}
	
	public void stageStateChanged(int state){
		
	}
}
