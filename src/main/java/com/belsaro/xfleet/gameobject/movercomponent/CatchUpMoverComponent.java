/*
 * Brings an object level with a target, then hands control back. While its minY exceeds the
 * camera's maxY minus its height and OFFSET, one catchUp call starts the approach; after that it
 * clears its own mover, calls moveVerticalRelative with 0 and runs doneRun.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.util.ObjectUtils;

public class CatchUpMoverComponent extends MoverComponent {

	private final GameObject target;
	private final Runnable doneRun;
	private boolean relativeMoveDone = false;
	private final static int OFFSET = 32;

	public CatchUpMoverComponent(GameObject go, GameObject target, Runnable doneRun) {
		super(go);
		this.target = target;
		this.doneRun = doneRun;
	}
	
	@Override
	public void onUpdate(float delta) {
		move(delta);
	}
	
	@Override
	protected void move(float delta) {
		if (ObjectUtils.minY(object) > object.entropy.getCamera().getYMax() - ObjectUtils.height(object) - OFFSET) {
			// The flag makes catchUp a one-time call rather than one per update.
			if (!relativeMoveDone) {
				object.movableComponent.catchUp(target, 2f);
				relativeMoveDone = true;
			}
		} else {
			object.movableComponent.setMover(null);
			object.movableComponent.moveVerticalRelative(target, 0f);
			doneRun .run();
		}
	}


}
