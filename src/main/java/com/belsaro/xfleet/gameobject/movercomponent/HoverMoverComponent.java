/*
 * Hovers near a target. Each move compares the vertical offset with a band, and outside it moves
 * up (at most BASE_UP_MOVES times per reset) or down, plus a zigzag side step. Inside the band, no
 * move is made.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.util.ObjectUtils;

public class HoverMoverComponent extends RateMoverComponent {

	private static final int BASE_UP_MOVES = 4;
	float dy;
	private boolean right = true;
	private final Entropy entropy;
	private int horiz = 0;
	private int upMoves = BASE_UP_MOVES;

	public HoverMoverComponent(GameObject go, Entropy entropy) {
		super(go);
		this.entropy = entropy;
	}

	@Override
	public void place() {
		placeOffTop();
	}
	
	@Override
	protected void move(float delta) {
		dy = ObjectUtils.dyBow(object, object.getTarget());
		if (below(dy)) {
			moveUpLimited();
			moveHoriz();
		} else if (tooFar(dy, 0.4f)) {
			moveDown();
			moveHoriz();
		} else if (tooClose(dy, 0.1f)) {
			moveUpLimited();
			moveHoriz();
		}
	}

	private void moveUpLimited() {
		if (upMoves > 0) {
			moveUp();
			upMoves--;
		}
	}

	/**
	 * From reset the steps go right twice, then three left, three right and so on, because the
	 * direction flips whenever horiz exceeds 1.
	 */
	private void moveHoriz() {
		if (horiz > 1) {
			horiz = 0;
			right = !right;
		} else {
			horiz++;
		}
		if (right) {
			moveRight();
		} else {
			moveLeft();
		}
	}
	
	@Override
	public void reset() {
		super.reset();
		horiz = 0;
		right = true;
		upMoves = BASE_UP_MOVES;
		moveDown();
		moveRight();
	}

}
