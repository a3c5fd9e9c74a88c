/*
 * Keeps a boss inside a vertical band relative to its target while steering horizontally toward it
 * on every move; nothing happens until a target is set.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.util.ObjectUtils;

public class BossKeepDistanceMoverComponent extends RateMoverComponent {

	float dy;
	float dx;
	private final Entropy entropy;

	public BossKeepDistanceMoverComponent(GameObject go, Entropy entropy) {
		super(go);
		this.entropy = entropy;
	}

	@Override
	protected void move(float delta) {
		if (object.getTarget() == null) {
			// Do nothing until the target is available
		} else {
			dy = ObjectUtils.dyBow(object, object.getTarget());
			dx = getDx(object.getTarget(), object);
			// The first matching test wins, so being below the target moves up before the 0.4
			// too-far and 0.2 too-close limits are checked.
			if (below(dy)) {
				moveUp();
			} else if (tooFar(dy, 0.4f)) {
				moveDown();
			} else if (tooClose(dy, 0.2f)) {
				moveUp();
			} else {
				keepDistance();
			}
			interceptTarget(dx);
		}
	}
}
