/*
 * Tracks the object's target on each move: all motion is stopped first, then set again by a
 * vertical move relative to the target and by followTarget. With no target, it only stops banking.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;

public class FollowMoverComponent extends RateMoverComponent {

	private final Entropy entropy;

	public FollowMoverComponent(GameObject go, Entropy entropy) {
		super(go);
		this.entropy = entropy;
	}

	@Override
	protected void move(float delta) {
		if (object.getTarget() == null) {
			object.movableComponent.stopBanking();
		} else {
			object.movableComponent.allStop();
			object.movableComponent.moveVerticalRelative(object.getTarget(), 0.1f);
			followTarget(object.getTarget(), true);
		}
	}

}
