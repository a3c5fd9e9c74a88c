/*
 * Drags the player's object toward the finger. Touch events record a goal point, offset in y by
 * minus the object's raw height and GAP. Each engine update while touching moves the entity toward
 * that goal. Releasing the touch turns a TO_ banking state into the matching FROM_ state.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.util.ObjectUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.debug.Debug;

public class DirectControlMoverComponent extends ControlMoverComponent {

	private static final float THRESHOLD = 1f;
	private static final int VELOCITY = 2000;
	private static final int GAP = 24;
	private final Camera camera;
	/**
	 * True from ACTION_DOWN until ACTION_UP or reset; onUpdate moves the object only while it is
	 * set.
	 */
	private boolean touching = false;
	/**
	 * The goal in raw coordinates; touchY already includes the height and GAP offset and keeps
	 * shifting in onUpdate.
	 */
	private float touchX;
	private float touchY;
	private float dx;
	private float dy;
	private final Entropy entropy;
	private double length;

	public DirectControlMoverComponent(GameObject object, Camera camera, Entropy entropy) {
		super(object);
		this.camera = camera;
		this.entropy = entropy;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			touching = true;
			storeTouch(pSceneTouchEvent);
			return true;
		case TouchEvent.ACTION_UP:
			touching = false;
			// Banking states end when the touch is released
			if (object.getAniState() == GameObject.ANI_STATE_TO_LEFT) {
				object.setAniState(GameObject.ANI_STATE_FROM_LEFT);
			} else if (object.getAniState() == GameObject.ANI_STATE_TO_RIGHT) {
				object.setAniState(GameObject.ANI_STATE_FROM_RIGHT);
			}
			return true;
		case TouchEvent.ACTION_MOVE:
			storeTouch(pSceneTouchEvent);
			return true;
		}
		return false;
	}

	private void storeTouch(TouchEvent pSceneTouchEvent) {
		touchX = pSceneTouchEvent.getX();
		// Example: touch y 500, raw height 40 and GAP 24 give a goal y of 436, and the object's
		// centre is then steered to 436.
		touchY = pSceneTouchEvent.getY() - ObjectUtils.heightRaw(object) - GAP;
	}

	@Override
	public void onUpdate(float delta) {
		if (touching) {
			// The goal y drops by journey speed times delta on every update, even while the finger
			// is still; for example, speed 60 and delta 0.5 take 30 off.
			touchY = touchY - (delta * entropy.getJourneySpeed());
			dx = touchX - ObjectUtils.centreXRaw(object);
			dy = touchY - ObjectUtils.centreYRaw(object);
			length = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
			// Negative dx selects TO_LEFT, otherwise TO_RIGHT; ACTION_UP turns them into the FROM_ states.
			if (dx < 0) {
				object.setAniState(GameObject.ANI_STATE_TO_LEFT);
			} else {
				object.setAniState(GameObject.ANI_STATE_TO_RIGHT);
			}
			// Speed is constant whatever the distance, but a step never passes the target. For
			// example, VELOCITY 2000 with delta 0.016 moves 32 units along the unit vector. Within
			// THRESHOLD the ship stays put.
			if (length > THRESHOLD) {
				double step = Math.min(VELOCITY * delta, length) / length;
				float moveX = (float) (dx * step);
				float moveY = (float) (dy * step);
				Debug.v("MOVING: length "+length+" move "+ moveX+","+moveY +" touch "+touchX+","+touchY+" d "+dx+","+dy);
				// The step is measured from the centre but added to the min corner, so the entity
				// moves by exactly that step.
				object.entityComponent.getEntity().setPosition(ObjectUtils.minXRaw(object) + moveX,
						ObjectUtils.minYRaw(object) + moveY);
			}
		}
	}
	
	@Override
	public void reset() {
		super.reset();
		// Clearing touching stops onUpdate from moving the object until the next ACTION_DOWN.
		touching = false;
	}

}
