/*
 * Steers an enemy toward the player's ship from Entropy. addToScene starts a vertical move
 * relative to that ship with 0.3, the first move after minY exceeds the camera's minY plus
 * TOP_SCREEN_OFFSET calls it again with 0, and every move steers horizontally by getDx.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.util.ObjectUtils;

public class BattleMoverComponent extends RateMoverComponent {

	private static final int TOP_SCREEN_OFFSET = 12;
	private boolean movingOnScreen = true;
	float dx;
	float x;
	private final Entropy entropy;

	public BattleMoverComponent(GameObject go, Entropy entropy) {
		super(go);
		this.entropy = entropy;
	}

	@Override
	public void asNew() {
		super.asNew();
		// Re-arms the one-time check so a reused object repeats it.
		movingOnScreen = true;
	}

	@Override
	public void addToScene() {
		super.addToScene();
		object.movableComponent.moveVerticalRelative(entropy.getGoodShip(), 0.3f);
	}

	@Override
	protected void move(float delta) {
		if (movingOnScreen && ObjectUtils.minY(object) > camera.getYMin()+TOP_SCREEN_OFFSET) {
			object.movableComponent.moveVerticalRelative(entropy.getGoodShip(), 0f);
			movingOnScreen = false;
		}
		dx = getDx(entropy.getGoodShip(), object);
		interceptTarget(dx);
	}

}
