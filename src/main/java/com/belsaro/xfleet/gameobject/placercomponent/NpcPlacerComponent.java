package com.belsaro.xfleet.gameobject.placercomponent;

import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.stage.Stage;

public class NpcPlacerComponent extends PlacerComponent{
	
	public NpcPlacerComponent(GameObject object, Stage stage) {
		super(object, stage);
	}
	
	@Override
	public void stageStateChanged(int state){
		// Only the approach state places and adds the object; other states are ignored.
		if(state == Stage.STATE_APPROACHING_STAGE){
			int nextGridIndex = stage.getNextGridIndex();
			// Indices fill two per row: index 3 gives column 1, row 1, so the object sits half the
			// grid width right of the left edge and half the grid height below the top.
			int x = nextGridIndex%2;
			int y = (int) Math.floor(nextGridIndex/2);
			float gridWidth = stage.getGridWidth()/2;
			float gridHeight = stage.getGridHeight()/2;
			float centerX = stage.getGridLeft() + (x*(gridWidth));
			float centerY = stage.getGridTop() + (y*(gridHeight));
			object.entityComponent.getEntity().setPosition(centerX, centerY);
			object.addToScene();
		}
	}
	
	@Override
	public void addToScene(){
   	 //do nothing - instead we get added in stageStateChanged
   }
}
