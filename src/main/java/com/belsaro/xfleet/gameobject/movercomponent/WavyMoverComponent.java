/*
 * Makes a wave by flipping the horizontal acceleration sign on each move call, with the left flag
 * as its only state.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.gameobject.GameObject;

public class WavyMoverComponent extends RateMoverComponent {

    /**
     * Starts false, so the first call accelerates by -1.2, the second by +1.2, and so on.
     */
    private boolean left = false;
    
    public WavyMoverComponent(GameObject object) {
        super(object);
    }

    @Override
    protected void move(float secondsSinceLastUpdate){
        if(left){
        	object.movableComponent.accelerateHorizontal(1.2f);
            left = false;
        } else {
        	object.movableComponent.accelerateHorizontal(-1.2f);
            left = true;
        }
    }
}
