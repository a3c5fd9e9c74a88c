/*
 * Steers toward the object's own target on each move, passing the horizontal offset from getDx to
 * interceptTarget, and stops banking while no target is set.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;

public class AggressiveMoverComponent extends RateMoverComponent {

	private final Entropy entropy;
	private float dx;

	public AggressiveMoverComponent(GameObject go, Entropy entropy) {
		super(go);
		this.entropy = entropy;
	}

	@Override
	protected void move(float delta) {
		if (object.getTarget() == null) {
			object.movableComponent.stopBanking();
		} else {
			dx = getDx(object.getTarget(), object);
			interceptTarget(dx);

		}
	}

}
