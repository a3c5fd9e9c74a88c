/*
 * Makes one swooping move at a target. Placed off the top, it waits for a target within 1.2
 * free-camera heights vertically, then issues a single freeMoveAtVelocity to the target's minX and
 * its minY minus one free-camera height.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.util.ObjectUtils;

public class HorizontalSwipeMoverComponent extends RateMoverComponent {

	/**
	 * Nothing here clears this flag, so the swoop happens at most once per component.
	 */
	private boolean moved = false;
	private static final int VELOCITY = 250;	
	private final float moveDistance;
	

	public HorizontalSwipeMoverComponent(GameObject go) {
		super(go);
		this.moveDistance = go.entropy.getFreeCameraHeight() * 1f;
	}

	@Override
	public void place() {
		placeOffTop();
	}
	
	@Override
	protected void move(float delta) {
		if (object.getTarget() == null || ObjectUtils.dyAbs(object, object.getTarget()) > object.entropy.getFreeCameraHeight() * 1.2f) {
			// Stop banking until the target is available, or once target is past
			object.movableComponent.stopBanking();
		} else {
			if (!moved) {
				object.movableComponent.freeMoveAtVelocity(ObjectUtils.minX(object.getTarget()), ObjectUtils.minY(object.getTarget()) - moveDistance,
						VELOCITY, VELOCITY, true);
				moved = true;
			}
		}
	}
}
