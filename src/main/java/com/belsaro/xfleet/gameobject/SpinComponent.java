/*
 * Spins the object's sprite without stopping by driving a looping rotation modifier from the
 * object's update loop, one full turn every half second.
 */
package com.belsaro.xfleet.gameobject;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;

public class SpinComponent extends GameComponent implements IUpdateHandler {
	private static final float SPIN_DURATION = 0.5f;
	private final LoopEntityModifier spin;

	public SpinComponent(GameObject obj) {
		super(obj);
		object.addUpdater(this);
		spin = new LoopEntityModifier(new RotationModifier(SPIN_DURATION, 0, 359));
	}

	@Override
	public void onUpdate(float secondsElapsed) {
		// The modifier is ticked by hand here each frame, with the sprite passed in as its target.
		spin.onUpdate(secondsElapsed, object.spriteComponent.sprite);
	}

	@Override
	public void reset() {
	}

}
