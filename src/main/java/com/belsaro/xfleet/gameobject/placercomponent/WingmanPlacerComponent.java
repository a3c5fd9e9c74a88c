/*
 * Places a wingman when the stage state changes. The choice depends on whether the shared state
 * already records this object's id as an added wingman.
 */
package com.belsaro.xfleet.gameobject.placercomponent;

import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.stage.Stage;

public class WingmanPlacerComponent extends PlacerComponent {
		
	public WingmanPlacerComponent(GameObject object, Stage stage) {
		super(object, stage);
	}
    
	@Override
	public void stageStateChanged(int state){
		// A wingman already added comes back off the top on arrival; a new one appears on approach.
		if(object.entropy.getState().isWingmanAdded(object.getId())){
			if(state == Stage.STATE_STAGE_REACHED){
				placeOffTop();
				object.addToScene();
			}
		} else {
			if(state == Stage.STATE_APPROACHING_STAGE){
				// There is a 0.2 chance the new wingman starts off screen; otherwise it gets a
				// random point on the stage.
				boolean offScreen = Math.random() < 0.2;
				if(offScreen){
					placeOffScreen();
				} else{
					placeOnStage();
				}
				object.addToScene();
			}
		}
    }
    
    private void placeOffScreen(){
		// A single uniform draw is split into four equal bands. For example, 0.6 falls in [0.5,
		// 0.75) and places the wingman off the left.
		float chance = (float) Math.random();
		if(chance < 0.25f){
			placeOffTop();
		} else if(chance < 0.5f){
			placeOffBottom();
		} else if(chance < 0.75f){
			placeOffLeft();
		} else {
			placeOffRight();
		}
    }
    
    private void placeOnStage(){
    	// x is uniform in [left, left + width) and y in [top, top + height).
    	object.entityComponent.getEntity().setPosition((float)(stage.getLeft() + (Math.random()*stage.getWidth())), (float)(stage.getTop() + (Math.random()*stage.getHeight())));
    }
}
