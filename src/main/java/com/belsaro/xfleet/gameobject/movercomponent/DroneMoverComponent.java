/*
 * Each move steers toward the player's ship with probability INTERCEPT_PROBABILITY, using a fresh
 * Math.random draw, and otherwise makes a random horizontal move; at 0.80, about four moves in
 * five intercept.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;

public class DroneMoverComponent extends RateMoverComponent {

	private static float INTERCEPT_PROBABILITY = 0.80f;
	private final Entropy entropy;
	private float dx;

	public DroneMoverComponent(GameObject go, Entropy entropy) {
		super(go);
		this.entropy = entropy;
	}

	@Override
	protected void move(float delta) {
		dx = getDx(entropy.getGoodShip(), object);
		if (Math.random() <= INTERCEPT_PROBABILITY) {
			interceptTarget(dx);
		} else {
			moveRandomHorizontal();
		}
	}

}
