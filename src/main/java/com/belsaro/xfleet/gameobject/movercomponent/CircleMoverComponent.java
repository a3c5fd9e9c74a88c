/*
 * When the target is more than 175 units away horizontally, it steers with interceptTarget.
 * Otherwise it passes 2·sin(delta) to moveVertical and 3·cos(delta) to moveHorizontal. It starts
 * placed off the top.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;

public class CircleMoverComponent extends StayWhileMoverComponent {

	private float dx;
	private final Entropy entropy;

	public CircleMoverComponent(GameObject go, Entropy entropy) {
		super(go, entropy, 0.10f);
		this.entropy = entropy;
	}

	@Override
	public void place() {
		placeOffTop();
	}

	@Override
	protected void move(float delta) {
		dx = getDx(object.getTarget(), object);
		if (Math.abs(dx) > 175f) {
			interceptTarget(dx);
		} else {
			moveVertical((float) (2 * Math.sin(delta)), true);
			moveHorizontal((float) (3 * Math.cos(delta)), true);
		}
	}

}
