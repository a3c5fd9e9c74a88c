/*
 * Steers a boss horizontally toward its target with getDx on every move once a target exists,
 * doing nothing before that; each reset also calls moveDown after the superclass reset.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;

public class BossStayAggressiveMoverComponent extends RateMoverComponent {

	float dy;
	float dx;
	private final Entropy entropy;

	public BossStayAggressiveMoverComponent(GameObject go, Entropy entropy) {
		super(go);
		this.entropy = entropy;
	}

	@Override
	protected void move(float delta) {
		if (object.getTarget() == null) {
			// Do nothing until the target is available
		} else {
			dx = getDx(object.getTarget(), object);
			interceptTarget(dx);
		}
	}
	
	@Override
	public void reset() {
		super.reset();
		moveDown();
	}
}
