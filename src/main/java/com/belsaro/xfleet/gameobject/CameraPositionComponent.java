/*
 * Base for components that place their object just outside the camera's view or at random points
 * inside it. The camera is read once at construction. Offscreen coordinates are built from the
 * camera bounds, the object's size from ObjectUtils, and Entropy.OFFSCREEN_OFFSET scaled by a
 * distance multiplier. The place methods then set the entity position from these values.
 */
package com.belsaro.xfleet.gameobject;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.util.ObjectUtils;

import org.andengine.engine.camera.Camera;

public abstract class CameraPositionComponent extends GameComponent {

	protected final Camera camera;
	
	public CameraPositionComponent(GameObject object) {
		super(object);
		camera = object.entropy.getCamera();
	}
	
	protected float getOffTopY() {
		return getOffTopY(1);
	}
	
	/**
	 * The object's height is subtracted so the whole object sits above the view. For example, YMin
	 * 0, height 40, offset 50 and distance 3 give 0 - 40 - 150 = -190.
	 */
	protected float getOffTopY(float distance) {
		return camera.getYMin()-ObjectUtils.height(object) - Entropy.OFFSCREEN_OFFSET*distance;
	}
	
	protected float getOffBottomY() {
		return getOffBottomY(1);
	}
	
	/**
	 * Unlike the top edge, no height is subtracted here, so only the offset separates the position
	 * from YMax.
	 */
	protected float getOffBottomY(float distance) {
		return camera.getYMax() + Entropy.OFFSCREEN_OFFSET*distance;
	}
	
	protected float getOffLeftX() {
		return camera.getXMin() -ObjectUtils.width(object) -Entropy.OFFSCREEN_OFFSET;
	}
	
	protected float getOffRightX() {
		return camera.getXMax() + Entropy.OFFSCREEN_OFFSET;
	}
	
	protected float getRandomX() {
		return (float) (camera.getXMin() + Math.random() * camera.getWidth());
	}
	
	protected float getRandomY() {
		return (float) (camera.getYMin() + Math.random() * camera.getHeight());
	}
	
	/**
	 * Picks a random Y in the upper half of the view only, since the camera height is halved.
	 */
	protected float getRandomTopY() {
		return (float) (camera.getYMin() + Math.random() * camera.getHeight()/2);
	}
	
	protected void placeOffTop() {
		object.entityComponent.getEntity().setPosition(getRandomX(), getOffTopY());
	}
	protected void placeOffBottom() {
		object.entityComponent.getEntity().setPosition(getRandomX(), getOffBottomY());
	}
	protected void placeOffLeft() {
		object.entityComponent.getEntity().setPosition(getOffLeftX(), getRandomY());			
	}
	protected void placeOffRight() {
		object.entityComponent.getEntity().setPosition(getOffRightX(), getRandomY());
	}
	
	public void placeOff3xBottom() {
		object.entityComponent.getEntity().setPosition(getRandomX(), getOffBottomY(3));
	}
	
	protected void placeOffTopLeft() {
		object.entityComponent.getEntity().setPosition(getOffLeftX(), getOffTopY(3));
	}
	
	protected void placeOffTopRight() {
		object.entityComponent.getEntity().setPosition(getOffRightX(), getOffTopY(3));
	}	
}
