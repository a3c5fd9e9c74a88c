package com.belsaro.xfleet.gameobject.placercomponent;

import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.stage.Stage;
import com.belsaro.xfleet.util.ObjectUtils;

public class RightAlignPlacerComponent extends PlacerComponent {

	public RightAlignPlacerComponent(GameObject object, Stage stage) {
		super(object, stage);
	}
	
	@Override
	public void stageStateChanged(int state){
		if(state == Stage.STATE_APPROACHING_STAGE){
			// On approach, x backs off by the full object width from the stage's right edge, while
			// y backs off by only half the height from the start line.
			object.entityComponent.getEntity().setPosition(stage.getRight() - ObjectUtils.width(object), 
					stage.getStartY() - ObjectUtils.height(object) * 0.5f);
			object.addToScene();
		}
	}

}
