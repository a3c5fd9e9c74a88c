/*
 * Closes on a target until within a random distance, then steers horizontally toward it. After a
 * random time limit, it halts horizontal motion and descends. place calls reset, which draws the
 * distance and the time limit anew.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.util.ObjectUtils;

public class KeepDistanceMoverComponent extends RateMoverComponent {

	float dy;
	float distance;
	float time = 0;
	float onTime = 2;
	private boolean keepingDistance = false;
	private final Entropy entropy;

	public KeepDistanceMoverComponent(GameObject go, Entropy entropy) {
		super(go);
		this.entropy = entropy;
	}

	@Override
	public void place() {
		super.place();
		reset();
	}

	@Override
	protected void move(float delta) {
		if (time >= onTime) {
			haltHorizontal();
			moveDown();
		} else if (keepingDistance) {
			if (object.getTarget() == null) {
				object.movableComponent.stopBanking();
			} else {
				interceptTarget(getDx(object.getTarget(), object));
			}
		} else if (object.getTarget() != null) {
			dy = ObjectUtils.dyBow(object, object.getTarget());
			if (tooClose(dy, distance)) {
				keepingDistance = true;
				keepDistance();
			}
		}
		time += delta;
	}

	@Override
	public void reset() {
		super.reset();
		keepingDistance = false;
		// distance lies from 0.3 up to 0.6 and onTime from 3 up to 7; for example, random draws of
		// 0.5 give 0.45 and 5.
		distance = (float) (Math.random() * 0.3f) + 0.3f;
		time = 0;
		onTime = (float) (Math.random() * 4 + 3);
	}
}
