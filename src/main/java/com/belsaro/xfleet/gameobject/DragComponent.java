/*
 * Moves an object sideways with the pointer between minX and maxX and reports progress as a
 * fraction to an optional listener. Reaching maxX locks the drag as complete until reset, while
 * letting go earlier snaps the object back to minX.
 */
package com.belsaro.xfleet.gameobject;

import com.belsaro.xfleet.util.ObjectUtils;

public class DragComponent extends GameComponent {
	private final float minX, maxX;
	private final float length;
	private float moveX;
	private boolean reachedMaxX = false;
	private IDragListener listener;
	
	public DragComponent(GameObject object, float minMoveX, float maxMoveX) {
		super(object);
		
		this.minX = minMoveX;
		this.maxX = maxMoveX;
		this.length = maxMoveX - minMoveX;
	}

	public void move(float pointerX, float pointerY) {
		if (reachedMaxX == false) {
			// Centres the object on the pointer. Positions at or below minX are ignored rather
			// than clamped.
			moveX = pointerX - ObjectUtils.halfWidth(object);
			
			if (moveX >= maxX) {
				reachedMaxX();
			} else if (moveX > minX && moveX < maxX) {
				moveTo(moveX);
			}
		}
	}

	public void stopDragging() {
		if (reachedMaxX == false) {
			moveTo(minX);
		}
	}
	
	private void moveTo(float moveTo) {
		if (reachedMaxX == false) {
			object.entityComponent.moveX(moveTo);
		}
		// Fraction example: minX 0, maxX 200 and moveTo 50 give 50 / 200 = 0.25.
		if (listener != null) listener.dragged( (moveTo-minX)/length );
	}
	
	private void reachedMaxX() {
		// The move comes before the lock is set, because moveTo skips the move once the lock is
		// set.
		moveTo(maxX);
		reachedMaxX = true;
		moveX = maxX;
		if (listener != null) listener.dragComplete();
	}

	public void down() {
	}

	public void setListener(IDragListener listener) {
		this.listener = listener;
	}

	public void resetPosition() {
		reset();
		moveTo(minX);
	}

	public void reset() {
		reachedMaxX = false;
	}
}
