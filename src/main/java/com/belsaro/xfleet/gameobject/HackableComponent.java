/*
 * Reports its owning object to the stage when GameObject passes destroyed to its components.
 */
package com.belsaro.xfleet.gameobject;

import com.belsaro.xfleet.stage.Stage;

public class HackableComponent extends GameComponent{
	final Stage stage;
	
	public HackableComponent(GameObject gameObject, Stage stage){
		super(gameObject);
		this.stage = stage;
	}

	@Override
	public void destroyed(){
		stage.hackableDestroyed(object);
	}

}
