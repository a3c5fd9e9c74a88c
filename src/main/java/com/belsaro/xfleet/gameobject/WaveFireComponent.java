/*
 * Draws a shot as a beam stretched from the shooter to a point far from it, redrawn every frame so
 * it follows the shooter. fire stores the angle and shooter and picks the end point;
 * stretchBetween places the entity above the shooter, then rotates and scales it to span that
 * point.
 */
package com.belsaro.xfleet.gameobject;

import com.belsaro.xfleet.util.ObjectUtils;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;

public class WaveFireComponent extends FireComponent implements IUpdateHandler {
	private static final int VERTICAL_DISTANCE = 1280;
	private static final int HORIZONTAL_SPREAD_DISTANCE = 650;
	private static final int WEAPON_LAUNCH_POINT_OFFSET = 4;

	private double mTmpAngle;
	private float mTmpDx;
	private float mTmpDy;
	private GameObject shooter;
	private double angle;

	public WaveFireComponent(GameObject object) {
		super(object);
		object.entityComponent.getEntity().registerUpdateHandler(this);
	}

	@Override
	public void fire(double angle, GameObject shooter) {
		this.angle = angle;
		this.shooter = shooter;
		// we will fire this horizontal distance.
		double dX = ObjectUtils.centreX(shooter) + angle * HORIZONTAL_SPREAD_DISTANCE;
		// The end point lies 1280 units away vertically, in the direction given by the shooter's Y
		// factor.
		stretchBetween(shooter, (float) dX, ObjectUtils.centreY(shooter) + shooter.movableComponent.getYFactor() * VERTICAL_DISTANCE);
	}

	private void stretchBetween(GameObject shooter, float x, float y) {

		object.entityComponent.getEntity().setPosition(ObjectUtils.centreX(shooter) - ObjectUtils.halfWidth(object), ObjectUtils.minY(shooter)
				- ObjectUtils.height(object) + WEAPON_LAUNCH_POINT_OFFSET);
		mTmpDx = x - ObjectUtils.centreX(shooter);
		mTmpDy = y - ObjectUtils.centreY(shooter);
		// Adding a quarter turn lines the entity's vertical axis up with the beam: a target
		// straight above (dx 0, dy -1280) gives atan2 of -π/2, plus π/2, so rotation 0.
		mTmpAngle = Math.atan2(mTmpDy, mTmpDx) + Math.PI / 2;
		object.entityComponent.getEntity().setScaleCenter(ObjectUtils.halfWidth(object), ObjectUtils.height(object));
		object.entityComponent.getEntity().setRotationCenter(ObjectUtils.halfWidth(object), ObjectUtils.height(object));
		object.entityComponent.getEntity().setRotation((float) Math.toDegrees(mTmpAngle));
		IEntity entity = object.entityComponent.getEntity();
		entity.setScaleY((float) Math.sqrt(mTmpDx * mTmpDx + mTmpDy * mTmpDy) / ObjectUtils.height(object));
	}

	@Override
	public void onUpdate(float secondsElapsed) {
		fire(this.angle, this.shooter);
	}

	@Override
	public void reset() {
	}

}
