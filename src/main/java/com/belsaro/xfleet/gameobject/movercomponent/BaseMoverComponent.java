/*
 * Delegates every update to an optional inner mover that setBaseMover sets later; while none is
 * set, updates do nothing.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.gameobject.GameObject;

public class BaseMoverComponent extends MoverComponent {

	private MoverComponent baseMover;

	public BaseMoverComponent(GameObject go) {
		super(go);
	}

	@Override
	public void onUpdate(float delta) {
		move(delta);
	}
	
	@Override
	protected void move(float delta) {
		if (baseMover != null) {
			baseMover.move(delta);
		}
	}

	public void setBaseMover(MoverComponent mover) {
		baseMover = mover;
	}
}
