/* Plain stand-in for AndEngine's PhysicsHandler: adds acceleration to velocity and velocity to its entity's position each update. */
package org.andengine.engine.handler.physics;

import org.andengine.engine.handler.BaseEntityUpdateHandler;
import org.andengine.entity.IEntity;

public class PhysicsHandler extends BaseEntityUpdateHandler {
	protected float mAccelerationX;
	protected float mAccelerationY;
	protected float mVelocityX;
	protected float mVelocityY;

	public PhysicsHandler(final IEntity pEntity) {
		super(pEntity);
	}

	public float getVelocityX() {
		return this.mVelocityX;
	}

	public float getVelocityY() {
		return this.mVelocityY;
	}

	public void setVelocity(final float pVelocityX, final float pVelocityY) {
		this.mVelocityX = pVelocityX;
		this.mVelocityY = pVelocityY;
	}

	public float getAccelerationX() {
		return this.mAccelerationX;
	}

	public float getAccelerationY() {
		return this.mAccelerationY;
	}

	public void setAcceleration(final float pAccelerationX, final float pAccelerationY) {
		this.mAccelerationX = pAccelerationX;
		this.mAccelerationY = pAccelerationY;
	}

	/**
	 * Unlike AndEngine's PhysicsHandler, this stub has no enabled switch and no angular velocity,
	 * so an update only moves the entity and never rotates it.
	 */
	@Override
	protected void onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		this.mVelocityX += this.mAccelerationX * pSecondsElapsed;
		this.mVelocityY += this.mAccelerationY * pSecondsElapsed;
		if (this.mVelocityX != 0 || this.mVelocityY != 0) {
			pEntity.setPosition(pEntity.getX() + this.mVelocityX * pSecondsElapsed, pEntity.getY() + this.mVelocityY * pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
		this.mAccelerationX = 0;
		this.mAccelerationY = 0;
		this.mVelocityX = 0;
		this.mVelocityY = 0;
	}
}
