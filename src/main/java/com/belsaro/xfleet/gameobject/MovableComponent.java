/*
 * Moves a game object by setting velocity and acceleration on a speed-capped physics handler built
 * on the object's entity. The X and Y velocity limits start at twice the given speeds. Callers
 * steer through the control, move, freeMove and catchUp methods, or attach a mover that gets each
 * update before physics integrates. Horizontal moves also drive the object's left and right
 * animation states. The vertical limit can be retuned relative to another object.
 */
package com.belsaro.xfleet.gameobject;

import com.belsaro.xfleet.gameobject.movercomponent.MoverComponent;
import com.belsaro.xfleet.util.ObjectUtils;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.physics.IAccelerationListener;
import org.andengine.engine.handler.physics.MaxVelocityPhysicsHandler;
import org.andengine.entity.IEntity;

public class MovableComponent extends GameComponent implements IUpdateHandler, IAccelerationListener {
    public static final int MODE_NONE = -1;
    public static final int MODE_MOVING_UP = 1;
    public static final int MODE_MOVING_DOWN = 2;
    public static final int MODE_MOVING_LEFT = 3;
    public static final int MODE_MOVING_RIGHT = 4;
    public static final int MODE_KEEP_DISTANCE = 5;
    private static final float CONTROL_SPEED_FACTOR = 1.5f;
    /**
     * Velocity limits are this multiple of the speeds, and moveHorizontal and moveVertical divide
     * their starting velocity by it.
     */
    private static final float MAX_VELOCITY_FACTOR = 2;
    protected int speedX;
    protected int speedY;
    private MoverComponent mover;
    /**
     * Angle in radians from the last freeMoveAtVelocityWithOffset call; by the sin/cos split, 0
     * heads toward negative Y (the direction moveUp uses) and π/2 toward positive X.
     */
    private double mTmpAngle;
    private int accelX;
    private int accelY;
    private float yFactor;
    protected MaxVelocityPhysicsHandler phys;
    private boolean enabled = true;
    private int accelBoost;
    private int modeX;
    private int modeY;

    public MovableComponent(GameObject object, int speedX, int speedY, float yFactor, int accelX, int accelY) {
        super(object);
        this.speedX = speedX;
        this.speedY = speedY;
        this.yFactor = yFactor;
        this.accelX = accelX;
        this.accelY = accelY;
        // Limits are symmetric around zero, so speedX 100 allows X velocity from −200 to 200; the
        // component passes itself as the listener.
        phys = new MaxVelocityPhysicsHandler(object.entityComponent.getEntity(),
                -speedX * MAX_VELOCITY_FACTOR, speedX * MAX_VELOCITY_FACTOR,
                -speedY * MAX_VELOCITY_FACTOR, speedY * MAX_VELOCITY_FACTOR,
                this);
        object.addUpdater(this);
    }

    public void addToScene() {
        super.addToScene();
        if (mover != null)
            mover.addToScene();
    }

    /**
     * The mover runs before physics, so a velocity it sets takes effect in the same step;
     * setEnabled(false) pauses only the mover, and physics keeps integrating the current velocity.
     */
    public void onUpdate(float secondsElapsed) {

        if (mover != null && enabled)
            mover.onUpdate(secondsElapsed);

        phys.onUpdate(secondsElapsed);
    }

    public void reset() {

    }

    /**
     * Acceleration is zeroed along with velocity, since it would otherwise build the speed up
     * again on the next update.
     */
    public void haltHorizontal() {
        modeX = MODE_NONE;
        phys.setVelocityX(0);
        phys.setAccelerationX(0);
    }

    public void haltVertical() {
        modeY = MODE_NONE;
        phys.setVelocityY(0);
        phys.setAccelerationY(0);
    }

    /**
     * stopBanking inside pointUp zeroes X motion, then X acceleration is set to 0 and Y
     * acceleration to −factor·(accelY + accelBoost); factor 1, accelY 50 and boost 10 give −60,
     * and velocity builds from its current value.
     */
    public void moveUp(float factor) {
        pointUp();
        phys.setAcceleration(0, -factor * (accelY + accelBoost));
    }

    public void pointUp() {
        rotateTo(0);
        object.setAniState(GameObject.ANI_STATE_NORMAL);
        stopBanking();
    }

    private void rotateTo(float degrees) {
        object.entityComponent.getEntity().setRotation(degrees);
    }

    public void asNew() {
        phys.reset();
    }

    public void destroyed() {
        allStop();
    }

    /**
     * Jumps along X without using velocity; with bounds on, the result is clamped, so minX 0, maxX
     * 400, x 390 and size 20 lands at 400.
     */
    public void dash(float size) {
        IEntity entity = object.entityComponent.getEntity();
        float x = entity.getX() + size;

        if (phys.getBoundsEnabled()) {
            if (x < phys.getMinX())
                entity.setPosition(phys.getMinX(), entity.getY());
            else if (x > phys.getMaxX())
                entity.setPosition(phys.getMaxX(), entity.getY());
            else
                entity.setPosition(x, entity.getY());
        } else {
            entity.setPosition(x, entity.getY());
        }

    }

    public void freeMoveTo(float x, float y, boolean dontRotate) {
        freeMoveAtVelocity(x, y, speedX, speedY, dontRotate);
    }

    public void freeMoveAtVelocity(float x, float y, int vx, int vy, boolean dontRotate) {
        freeMoveAtVelocityWithOffset(x, y, vx, vy, 0, dontRotate);
    }

    /**
     * Only velocity is set, so the object keeps going past (x, y). Velocity is (vx·sin a, −vy·cos
     * a + offsetVY): angle 0 with vy 100 gives (0, −100).
     */
    public void freeMoveAtVelocityWithOffset(float x, float y, int vx, int vy, int offsetVY, boolean dontRotate) {
        mTmpAngle = ObjectUtils.angleTo(object, x, y);

        if (!dontRotate) {
            // Only a yFactor of exactly 1 adds 180 degrees to the sprite's rotation.
            if (yFactor == 1)
                rotateTo((float) Math.toDegrees(mTmpAngle) + 180f);
            else
                rotateTo((float) Math.toDegrees(mTmpAngle));
        }

        phys.setVelocity(
                vx * (float) Math.sin(mTmpAngle),
                -vy * (float) Math.cos(mTmpAngle) + offsetVY);

    }

    public void freeMoveX(double angle, int offsetY) {
        freeMoveX(angle, speedX, speedY, offsetY);
    }

    public void freeMoveX(double angle, int vx, int vy) {
        freeMoveX(angle, vx, vy, 0);
    }

    public void freeMoveX(double angle, int vx, int vy, int offsetVY) {
        rotateTo((float) Math.toDegrees(angle));
        phys.setVelocity(
                vx * (float) Math.sin(angle),
                (float) -(Math.cos(angle) * vy) + offsetVY);
    }

    public void accelerateHorizontal(float direction) {
        phys.setVelocityX(0);
        phys.setAccelerationX(direction * accelX);
    }

    public void stopBanking() {
        moveHorizontal(0);
    }

    /**
     * Both values shrink with the object's dimensions: accelX 60, direction 1 and dimensions 2
     * give velocity 15 and acceleration 30. A direction of 0 zeroes X motion and ends any left or
     * right banking state.
     */
    public void moveHorizontal(float direction) {
        phys.setVelocityX(accelX * direction / MAX_VELOCITY_FACTOR / object.getDimensions());
        phys.setAccelerationX(accelX * direction / object.getDimensions());
        if (direction == 0)
            stoppedAccelerating();
    }

    /**
     * Y velocity becomes −offsetY with no acceleration, so offsetY 50 gives a steady −50, and X
     * motion is zeroed.
     */
    public void journeyUp(int offsetY) {
        pointUp();
        controlVerticalWithOffset(0, -offsetY);
        controlHorizontal(0);
    }

    /**
     * Only the sign of direction matters: speedX 100 with any negative value starts at −150 and
     * accelerates by −100 toward the −200 limit.
     */
    public void controlHorizontal(float direction) {
        if (direction < 0) {
            phys.setVelocityX(-speedX * CONTROL_SPEED_FACTOR);
            phys.setAccelerationX(-speedX);
        } else if (direction > 0) {
            phys.setVelocityX(speedX * CONTROL_SPEED_FACTOR);
            phys.setAccelerationX(speedX);
        } else {
            phys.setVelocityX(0);
            phys.setAccelerationX(0);
        }
    }

    /**
     * Vertical motion and mode are halted first. Upward acceleration is twice speedY, downward is
     * speedY, and offsetY is added to the starting velocity in every branch, so direction 0 gives
     * a constant offsetY.
     */
    public void controlVerticalWithOffset(float direction, float offsetY) {
        object.movableComponent.haltVertical();
        if (direction < 0) {
            phys.setVelocityY(-speedY * CONTROL_SPEED_FACTOR + offsetY);
            phys.setAccelerationY(-speedY * 2);
        } else if (direction > 0) {
            phys.setVelocityY(speedY * CONTROL_SPEED_FACTOR + offsetY);
            phys.setAccelerationY(speedY);
        } else {
            phys.setVelocityY(0 + offsetY);
            phys.setAccelerationY(0);
        }
    }

    public void moveVertical(float direction) {
        phys.setVelocityY(yFactor * direction * speedY / MAX_VELOCITY_FACTOR / object.getDimensions());
        phys.setAccelerationY(direction * yFactor * (accelY + accelBoost) / object.getDimensions());
    }

    /**
     * The Y limit becomes the other object's vertical speed plus this one's, so −80 and speedY 60
     * give 140, letting moveVerticalRelative go past the other object.
     */
    public void setBoundsRelative(GameObject object) {
        phys.setVelocityBoundsY(Math.abs(object.movableComponent.getVerticalVelocity()) + Math.abs(speedY));
    }

    /**
     * The limit is widened before the velocity is set; the new velocity is the other's plus
     * direction·speedY·yFactor over this object's dimensions.
     */
    public void moveVerticalRelative(GameObject object, float direction) {
        setBoundsRelative(object);
        phys.setVelocityY(object.movableComponent.getVerticalVelocity()
                + direction * speedY * yFactor / this.object.getDimensions());
    }

    /**
     * The Y limit and the velocity both become ratio times the other's vertical velocity, so −100
     * and ratio 0.5 give −50.
     */
    public void catchUp(GameObject object, float ratio) {
        phys.setVelocityBoundsY(object.movableComponent.getVerticalVelocity() * ratio);
        phys.setVelocityY(ratio * object.movableComponent.getVerticalVelocity());
    }

    public void allStop() {
        phys.setAcceleration(0);
        phys.setVelocity(0, 0);
    }

    public void acceleratingLeft() {
        object.setAniState(GameObject.ANI_STATE_TO_LEFT);
    }

    public void acceleratingRight() {
        object.setAniState(GameObject.ANI_STATE_TO_RIGHT);
    }

    /**
     * Ani states TO_LEFT and TO_RIGHT become FROM_LEFT and FROM_RIGHT. Other states are left alone,
     * and nothing changes while disabled.
     */
    public void stoppedAccelerating() {
        if (enabled)
            if (object.getAniState() == GameObject.ANI_STATE_TO_LEFT)
                object.setAniState(GameObject.ANI_STATE_FROM_LEFT);
            else if (object.getAniState() == GameObject.ANI_STATE_TO_RIGHT)
                object.setAniState(GameObject.ANI_STATE_FROM_RIGHT);
    }

    public boolean hasMover() {
        return mover != null;
    }

    public void setMover(MoverComponent mover) {
        this.mover = mover;
    }

    public int getSpeedX() {
        return speedX;
    }

    public int getSpeedY() {
        return speedY;
    }

    public float getHorizontalVelocity() {
        return phys.getVelocityX();
    }

    public float getVerticalVelocity() {
        return phys.getVelocityY();
    }

    public float getYFactor() {
        return yFactor;
    }

    public void setYFactor(float f) {
        yFactor = f;
    }

    public MoverComponent getMover() {
        return mover;
    }

    /**
     * Only the Y velocity limit is recomputed (speed 50 gives 100); the X limit keeps its
     * constructor value.
     */
    public void changeSpeed(int speed) {
        this.speedX = speed;
        this.speedY = speed;
        accelX = speed;
        accelY = speed;

        phys.setVelocityBoundsY(speed * MAX_VELOCITY_FACTOR);
    }

    public void enableBounds(float left, float right) {
        phys.setMinX(left);
        phys.setMaxX(right);
        phys.setBoundsEnabled(true);
    }

    public void disableBounds() {
        phys.setBoundsEnabled(false);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAccelBoost(int accelBoost) {
        this.accelBoost = accelBoost;
    }

    public int getModeX() {
        return modeX;
    }

    public void setModeX(int modeX) {
        this.modeX = modeX;
    }

    public int getModeY() {
        return modeY;
    }

    public void setModeY(int modeY) {
        this.modeY = modeY;
    }
}
