/*
 * Places its object off the top of the stage and adds no movement step of its own, passing 10.0f
 * to the StayWhileMoverComponent base.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;

public class WallMoverComponent extends StayWhileMoverComponent {

	private final Entropy entropy;
	private float dy;

	public WallMoverComponent(GameObject object, Entropy entropy) {
		super(object, entropy, 10.0f);
		this.entropy = entropy;
	}
    
	@Override
	public void place() {
		placeOffTop();
	}

	@Override
	protected void move(float secondsSinceLastUpdate){
       	
    }
}
