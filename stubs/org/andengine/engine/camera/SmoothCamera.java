/* Plain stand-in for AndEngine's SmoothCamera: a zooming camera with optional bounds whose centre and zoom
 * move toward their targets each update, no faster than its maximum velocities. */
package org.andengine.engine.camera;

public class SmoothCamera extends Camera {
	private final float mMaxVelocityX;
	private final float mMaxVelocityY;
	private final float mMaxZoomFactorChange;
	private float mZoomFactor = 1;
	private float mTargetZoomFactor = 1;
	private float mTargetCenterX;
	private float mTargetCenterY;
	private boolean mBoundsEnabled;
	private float mBoundsXMin;
	private float mBoundsXMax;
	private float mBoundsYMin;
	private float mBoundsYMax;

	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
		this.mMaxVelocityX = pMaxVelocityX;
		this.mMaxVelocityY = pMaxVelocityY;
		this.mMaxZoomFactorChange = pMaxZoomFactorChange;
		this.mTargetCenterX = this.getCenterX();
		this.mTargetCenterY = this.getCenterY();
	}

	@Override
	public float getXMin() {
		return this.getCenterX() - this.getWidth() * 0.5f;
	}

	@Override
	public float getXMax() {
		return this.getCenterX() + this.getWidth() * 0.5f;
	}

	@Override
	public float getYMin() {
		return this.getCenterY() - this.getHeight() * 0.5f;
	}

	@Override
	public float getYMax() {
		return this.getCenterY() + this.getHeight() * 0.5f;
	}

	@Override
	public float getWidth() {
		return super.getWidth() / this.mZoomFactor;
	}

	@Override
	public float getHeight() {
		return super.getHeight() / this.mZoomFactor;
	}

	public float getZoomFactor() {
		return this.mZoomFactor;
	}

	/** The zoom moves toward this value over the next updates. */
	public void setZoomFactor(final float pZoomFactor) {
		this.mTargetZoomFactor = pZoomFactor;
	}

	public void setBounds(final float pBoundsXMin, final float pBoundsYMin, final float pBoundsXMax, final float pBoundsYMax) {
		this.mBoundsXMin = pBoundsXMin;
		this.mBoundsYMin = pBoundsYMin;
		this.mBoundsXMax = pBoundsXMax;
		this.mBoundsYMax = pBoundsYMax;
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
	}

	public boolean isBoundsEnabled() {
		return this.mBoundsEnabled;
	}

	/** The centre moves toward this point (kept within the bounds when they are enabled) over the next updates. */
	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mTargetCenterX = this.boundX(pCenterX);
		this.mTargetCenterY = this.boundY(pCenterY);
	}

	/** Jumps to the point at once. */
	public void setCenterDirect(final float pCenterX, final float pCenterY) {
		this.setCenter(pCenterX, pCenterY);
		super.setCenter(this.mTargetCenterX, this.mTargetCenterY);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mZoomFactor != this.mTargetZoomFactor) {
			this.mZoomFactor = step(this.mZoomFactor, this.mTargetZoomFactor, this.mMaxZoomFactorChange * pSecondsElapsed);
		}
		this.mTargetCenterX = this.boundX(this.mTargetCenterX);
		this.mTargetCenterY = this.boundY(this.mTargetCenterY);
		final float centerX = step(this.getCenterX(), this.mTargetCenterX, this.mMaxVelocityX * pSecondsElapsed);
		final float centerY = step(this.getCenterY(), this.mTargetCenterY, this.mMaxVelocityY * pSecondsElapsed);
		super.setCenter(centerX, centerY);
		super.onUpdate(pSecondsElapsed);
	}

	private static float step(final float pFrom, final float pTo, final float pMaxStep) {
		final float delta = pTo - pFrom;
		if (Math.abs(delta) <= pMaxStep) {
			return pTo;
		}
		return pFrom + Math.signum(delta) * pMaxStep;
	}

	private float boundX(final float pCenterX) {
		if (!this.mBoundsEnabled) {
			return pCenterX;
		}
		final float half = this.getWidth() * 0.5f;
		if (this.mBoundsXMax - this.mBoundsXMin < half * 2) {
			return (this.mBoundsXMin + this.mBoundsXMax) * 0.5f;
		}
		return Math.max(this.mBoundsXMin + half, Math.min(this.mBoundsXMax - half, pCenterX));
	}

	private float boundY(final float pCenterY) {
		if (!this.mBoundsEnabled) {
			return pCenterY;
		}
		final float half = this.getHeight() * 0.5f;
		if (this.mBoundsYMax - this.mBoundsYMin < half * 2) {
			return (this.mBoundsYMin + this.mBoundsYMax) * 0.5f;
		}
		return Math.max(this.mBoundsYMin + half, Math.min(this.mBoundsYMax - half, pCenterY));
	}
}
