/*
 * Moves an entity each frame from its velocity, which is first advanced by acceleration times
 * elapsed seconds and clamped per axis to the velocity limits. Angular velocity turns the entity,
 * and when bounds are enabled the new x position is clamped to [minX, maxX]. Setting x
 * acceleration through setAccelerationX, either setAcceleration overload or reset tells the
 * optional listener its sign, while accelerate and setAccelerationY change acceleration silently.
 * Velocity setters skip the clamp until a frame with nonzero acceleration on that axis.
 */
package org.andengine.engine.handler.physics;

import org.andengine.engine.handler.BaseEntityUpdateHandler;
import org.andengine.entity.IEntity;

public class MaxVelocityPhysicsHandler extends BaseEntityUpdateHandler {


    // ===========================================================
    // Fields
    // ===========================================================

    protected boolean mEnabled = true;

    /**
     * Added to velocity as acceleration times seconds elapsed, so the units are per second per
     * second.
     */
    protected float mAccelerationX = 0;
    protected float mAccelerationY = 0;

    protected float mVelocityX = 0;
    protected float mVelocityY = 0;

    protected float mAngularVelocity = 0;
    protected boolean boundsEnabled = false;
    /**
     * Position bounds start at 0, so enabling bounds before setting them pins x to 0.
     */
    protected float minX;
    protected float maxX;
    /**
     * Velocity limits from the constructor; if a minimum exceeds its maximum, the clamp in
     * onUpdate always yields the minimum.
     */
    protected float minVelocityX;
    protected float maxVelocityX;
    protected float minVelocityY;
    protected float maxVelocityY;
    /**
     * May be null, in which case setAccelerationX sends no notifications.
     */
    private final IAccelerationListener accelerationListener;

    // ===========================================================
    // Constructors
    // ===========================================================
    public MaxVelocityPhysicsHandler(final IEntity pEntity, float minVelocityX, float maxVelocityX, float minVelocityY, float maxVelocityY, IAccelerationListener accelerationListener) {
        super(pEntity);
        this.minVelocityX = minVelocityX;
        this.maxVelocityX = maxVelocityX;
        this.minVelocityY = minVelocityY;
        this.maxVelocityY = maxVelocityY;
        this.accelerationListener = accelerationListener;
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public boolean isEnabled() {
        return this.mEnabled;
    }

    public void setEnabled(final boolean pEnabled) {
        this.mEnabled = pEnabled;
    }

    public float getVelocityX() {
        return this.mVelocityX;
    }

    public float getVelocityY() {
        return this.mVelocityY;
    }

    public void setVelocityX(final float pVelocityX) {
        this.mVelocityX = pVelocityX;
    }

    public void setVelocityY(final float pVelocityY) {
        this.mVelocityY = pVelocityY;
    }

    /**
     * Sets both axes to the same value without clamping to the velocity limits.
     */
    public void setVelocity(final float pVelocity) {
        this.mVelocityX = pVelocity;
        this.mVelocityY = pVelocity;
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

    /**
     * Use negative values to accelerate left and positive values to accelerate right.
     * @param pAccelerationX
     */
    public void setAccelerationX(final float pAccelerationX) {
        // The listener is told before the field changes, so a listener calling getAccelerationX
        // still sees the old value; an argument of exactly zero maps to stoppedAccelerating.
        if(accelerationListener!=null){
            if(pAccelerationX<0){
                accelerationListener.acceleratingLeft();
            }else if(pAccelerationX>0){
                accelerationListener.acceleratingRight();
            }else{
                accelerationListener.stoppedAccelerating();
            }
        }
        this.mAccelerationX = pAccelerationX;
    }

    public void setAccelerationY(final float pAccelerationY) {
        this.mAccelerationY = pAccelerationY;
    }

    public void setAcceleration(final float pAccelerationX, final float pAccelerationY) {
        // Routed through setAccelerationX so the listener is notified; y is written directly.
        setAccelerationX(pAccelerationX);
        this.mAccelerationY = pAccelerationY;
    }

    public void setAcceleration(final float pAcceleration) {
        setAccelerationX(pAcceleration);
        this.mAccelerationY = pAcceleration;
    }

    /**
     * Adds to acceleration without notifying the listener, even when the sign of x acceleration
     * flips.
     */
    public void accelerate(final float pAccelerationX, final float pAccelerationY) {
        this.mAccelerationX += pAccelerationX;
        this.mAccelerationY += pAccelerationY;
    }

    public float getAngularVelocity() {
        return this.mAngularVelocity;
    }

    public void setAngularVelocity(final float pAngularVelocity) {
        this.mAngularVelocity = pAngularVelocity;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    protected void onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
        // When disabled nothing moves, but velocity and acceleration are kept for when it is
        // enabled again.
        if (this.mEnabled) {
            final float accelerationX = this.mAccelerationX;
            final float accelerationY = this.mAccelerationY;

            // With zero acceleration the velocity is left as it is, even if a setter put it
            // outside the limits.
            if (accelerationX != 0) {
                // Example: velocity 2, acceleration 10 and 0.5 s give 7, which a maxVelocityX of 6
                // clamps to 6.
                this.mVelocityX = Math.max(minVelocityX, Math.min(maxVelocityX, this.mVelocityX + (accelerationX * pSecondsElapsed)));
            }
            if (accelerationY != 0) {
                this.mVelocityY = Math.max(minVelocityY, Math.min(maxVelocityY, this.mVelocityY + (accelerationY * pSecondsElapsed)));
            }

            final float angularVelocity = this.mAngularVelocity;

            if (angularVelocity != 0) {
                // Rotation advances by angular velocity times elapsed seconds, in the entity's own
                // rotation units.
                pEntity.setRotation(pEntity.getRotation() + (angularVelocity * pSecondsElapsed));
            }

            final float velocityX = this.mVelocityX;
            final float velocityY = this.mVelocityY;

            // Position is only updated when some velocity is nonzero; y is never bounded.
            if ((velocityX != 0) || (velocityY != 0)) {
                float nextX = pEntity.getX() + (velocityX * pSecondsElapsed);
                // With bounds enabled, the horizontal position is clamped to [minX, maxX].
                if(boundsEnabled) {
                    // Example: x 95, velocity 20 and 0.5 s give 105, so x is set to a maxX of 100;
                    // velocity stays 20, so the entity keeps pressing against the bound.
                    if(nextX<minX) {
                        pEntity.setPosition(minX, pEntity.getY() + (velocityY * pSecondsElapsed));
                    } else if(nextX>maxX) {
                        pEntity.setPosition(maxX, pEntity.getY() + (velocityY * pSecondsElapsed));
                    } else {
                        pEntity.setPosition(nextX, pEntity.getY() + (velocityY * pSecondsElapsed));
                    }
                } else {
                    pEntity.setPosition(nextX, pEntity.getY() + (velocityY * pSecondsElapsed));
                }
            }
        }
    }

    @Override
    public void reset() {
        // Uses setAccelerationX so the listener receives stoppedAccelerating; the enabled flag,
        // the velocity limits and the position bounds are left unchanged.
        this.setAccelerationX(0);
        this.mAccelerationY = 0;

        this.mVelocityX = 0;
        this.mVelocityY = 0;

        this.mAngularVelocity = 0;
    }

    public float getMaxVelocityX() {
        return maxVelocityX;
    }

    /**
     * Makes the y limits symmetric: a bound of -5 or 5 gives [-5, 5].
     */
    public void setVelocityBoundsY(float bound) {
        minVelocityY = -Math.abs(bound);
        maxVelocityY = Math.abs(bound);
    }


    public float getMinVelocityX() {
        return minVelocityX;
    }

    public float getMinX() {
        return minX;
    }

    public void setMinX(float minX) {
        this.minX = minX;
    }

    public float getMaxX() {
        return maxX;
    }

    public void setMaxX(float maxX) {
        this.maxX = maxX;
    }

    public boolean getBoundsEnabled() {
        return boundsEnabled;
    }

    public void setBoundsEnabled(boolean boundsEnabled) {
        this.boundsEnabled = boundsEnabled;
    }
}
