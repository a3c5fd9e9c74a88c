/*
 * Toggles slipstream on its object: enabling sets the slipstream state, raises journey speed,
 * moves it up one and makes the max hit points three times the base value; disabling reverts each
 * of these.
 */
package com.belsaro.xfleet.gameobject;

import com.belsaro.xfleet.Entropy;

public class SlipstreamComponent extends GameComponent {
	private boolean enabled = false;

	public SlipstreamComponent(GameObject gameObject) {
		super(gameObject);
	}
	
	public void setEnabled(boolean enable) {
		enabled = enable;
		if(enable) {
			object.setState(GameObject.STATE_SLIPSTREAM_ON);
			object.movableComponent.changeSpeed(Entropy.SLIPSTREAM_JOURNEY_SPEED);
			object.movableComponent.moveUp(1);
			object.physicalComponent.changeMaxHitPoints(object.physicalComponent.getBaseHitPoints() * 3);
		} else {
			object.setState(GameObject.STATE_SLIPSTREAM_OFF);
			object.movableComponent.changeSpeed(Entropy.BASE_JOURNEY_SPEED);
			object.physicalComponent.resetMaxHitPoints();
		}
	}
	
	@Override
	public void removeFromScene() {
		super.removeFromScene();
		// Removal always leaves the object in normal travel, even if slipstream was never enabled.
		setEnabled(false);
	}

}
