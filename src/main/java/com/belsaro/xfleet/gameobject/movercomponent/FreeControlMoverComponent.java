/*
 * Moves an object under touch by angle rather than position: down and move events aim it at the
 * touch point with VELOCITY on both axes through freeMoveX, and lifting the finger stops all
 * motion. onUpdate is empty, so nothing is recomputed between touch events.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.util.ObjectUtils;

import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class FreeControlMoverComponent extends ControlMoverComponent {

	private static final int VELOCITY = 235;

	public FreeControlMoverComponent(GameObject object) {
		super(object);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			move(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			return true;
		case TouchEvent.ACTION_UP:
			actionUp(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			return true;
		case TouchEvent.ACTION_MOVE:
			move(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			return true;
		}
		return false;
	}

	private void move(float x, float y) {
		// Each event recomputes the angle, so dragging re-aims the object.
		double angle = ObjectUtils.angleTo(object, x, y);
		object.movableComponent.freeMoveX(angle, VELOCITY, VELOCITY);
	}

	@Override
	public void actionUp(float x, float y) {
		object.movableComponent.allStop();
	}

	@Override
	public void onUpdate(float delta) {
	}

}
