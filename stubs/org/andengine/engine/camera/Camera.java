/* Plain stand-in for AndEngine's Camera (no drawing): the scene rectangle in view, its HUD, and touch coordinate conversion. */
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.input.touch.TouchEvent;

public class Camera {
	protected float mXMin;
	protected float mXMax;
	protected float mYMin;
	protected float mYMax;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mXMin = pX;
		this.mXMax = pX + pWidth;
		this.mYMin = pY;
		this.mYMax = pY + pHeight;
	}

	public float getXMin() {
		return this.mXMin;
	}

	public float getXMax() {
		return this.mXMax;
	}

	public float getYMin() {
		return this.mYMin;
	}

	public float getYMax() {
		return this.mYMax;
	}

	/** Width of the scene area in view. */
	public float getWidth() {
		return this.mXMax - this.mXMin;
	}

	public float getHeight() {
		return this.mYMax - this.mYMin;
	}

	/** Width of the camera's own (HUD) coordinates, which zoom does not change. */
	public float getCameraSceneWidth() {
		return this.mXMax - this.mXMin;
	}

	public float getCameraSceneHeight() {
		return this.mYMax - this.mYMin;
	}

	public float getCenterX() {
		return (this.mXMin + this.mXMax) * 0.5f;
	}

	public float getCenterY() {
		return (this.mYMin + this.mYMax) * 0.5f;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		final float dx = pCenterX - this.getCenterX();
		final float dy = pCenterY - this.getCenterY();
		this.mXMin += dx;
		this.mXMax += dx;
		this.mYMin += dy;
		this.mYMax += dy;
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
	}

	/** Called by the engine every step; updates the HUD. */
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mHUD != null) {
			this.mHUD.onUpdate(pSecondsElapsed);
		}
	}

	/** Camera (HUD) coordinates to scene coordinates. */
	public void convertCameraSceneToSceneTouchEvent(final TouchEvent pCameraSceneTouchEvent) {
		final float x = this.getXMin() + pCameraSceneTouchEvent.getX() * this.getWidth() / this.getCameraSceneWidth();
		final float y = this.getYMin() + pCameraSceneTouchEvent.getY() * this.getHeight() / this.getCameraSceneHeight();
		pCameraSceneTouchEvent.set(x, y);
	}
}
