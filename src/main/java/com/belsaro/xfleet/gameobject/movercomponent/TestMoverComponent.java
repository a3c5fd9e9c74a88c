/*
 * Drives an object round a four-leg box, doing one leg per move call: right, down, left, up, then
 * right again. The 0.7f is passed through to the StayWhileMoverComponent base.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;

public class TestMoverComponent extends StayWhileMoverComponent {

	private final Entropy entropy;

	public TestMoverComponent(GameObject object, Entropy entropy) {
		super(object, entropy, 0.7f);
		this.entropy = entropy;
	}
    
	@Override
	public void place() {
		placeOffTop();
	}

	@Override
	protected void move(float secondsSinceLastUpdate){
        // Horizontal legs call keepDistance before moving. Vertical legs halt horizontal motion
        // first, then move with direction 1 going down or -1 going up. The elapsed time is not
        // used.
        switch(state){
        	case RIGHT:
                keepDistance();
        		moveRight();
        		state = DOWN;
        		break;
        	case DOWN:
        		haltHorizontal();
        		moveVertical(1, true);
        		state = LEFT;
        		break;
        	case LEFT:
                keepDistance();
        		moveLeft();
        		state = UP;
        		break;
        	case UP:
        		haltHorizontal();
        		moveVertical(-1, true);
        		state = RIGHT;
        		break;
        }
    }
    
    private static final int RIGHT = 0;
    private static final int DOWN = 1;
    private static final int LEFT = 2;
    private static final int UP = 3;
    /**
     * Starts at RIGHT, and reset puts it back there, so a reused mover begins its cycle with the
     * first leg.
     */
    private int state = RIGHT;
    
	@Override
	public void reset() {
		super.reset();
		state = RIGHT;
	}

}
