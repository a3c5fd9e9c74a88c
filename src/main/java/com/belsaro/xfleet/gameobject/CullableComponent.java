/*
 * Recycles its object once it has lived past a time limit or has drifted beyond the camera bounds.
 * Only the three-argument constructor registers the component as an updater. The update loop
 * gathers elapsed time and runs check about once a second. Check tests isLeftScene and recycles
 * the object once, and asNew clears the age and the culled flag for reuse.
 */
package com.belsaro.xfleet.gameobject;

import com.belsaro.xfleet.util.ObjectUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;

public class CullableComponent extends GameComponent implements IUpdateHandler {
	
	private static final int CULL_OFFSCREEN_OFFSET = 150;
	private boolean cullOffScreen = false;
	private float cullTime = 0;
	private float secondsSinceSetUp = 0;
	private boolean culled = false;
	private static final float RATE = 1.0f;
	private float secs = 0; 
	
	protected Camera camera;
	
	public CullableComponent(GameObject object) {
		super(object);
		camera = this.object.entropy.getCamera();	
	}
	
	public CullableComponent(GameObject object, boolean cullOffScreen, float cullTime) {
		this(object);
		this.cullOffScreen = cullOffScreen;
		this.cullTime = cullTime;
		object.addUpdater(this);
	}
	
	@Override
	public void onUpdate(float secondsElapsed) {
		// Throttles checks: secs gathers frame time until it reaches RATE, then check gets that
		// total plus the current frame. With 0.3 s frames, secs goes 0.3, 0.6, 0.9, 1.2, and the
		// next frame calls check(1.5).
		if (secs >= RATE) {
			check(secs + secondsElapsed);
			secs = 0;
		} else {
			secs += secondsElapsed;
		}
	}
	
	private void check(float secondsElapsed) {
		if (isLeftScene() && !culled) {
			object.recycle();
			culled = true;
		} else {
			secondsSinceSetUp += secondsElapsed;
		}
	}

	
	@Override
	public void reset() {
	}

	@Override
	public void asNew() {
		secondsSinceSetUp = 0;
		culled = false;
	}
	
	public boolean isLeftScene() {
		// A positive cullTime works as a lifetime in seconds, and zero turns it off. The offscreen
		// test uses a 150-unit margin around the camera.
		if (cullTime > 0 && secondsSinceSetUp > cullTime) {
			return true;
		} else if (cullOffScreen) {
			if (ObjectUtils.minX(object) < camera.getXMin() - CULL_OFFSCREEN_OFFSET || ObjectUtils.minX(object) > camera.getXMax()+ CULL_OFFSCREEN_OFFSET 
				|| ObjectUtils.minY(object) < camera.getYMin() - CULL_OFFSCREEN_OFFSET || ObjectUtils.minY(object) > camera.getYMax()+ CULL_OFFSCREEN_OFFSET) {
				return true;
			}
		} 
		// Even without cullOffScreen, an object moving down (positive YFactor) is culled once it
		// is below the view, and one moving up once it is above it.
		if (object.movableComponent != null) {
			if (object.movableComponent.getYFactor() > 0 && ObjectUtils.minY(object) > camera.getYMax() + CULL_OFFSCREEN_OFFSET) {
				return true;
			} else if (object.movableComponent.getYFactor() < 0 && ObjectUtils.minY(object) < camera.getYMin() - CULL_OFFSCREEN_OFFSET) {
				return true;
			}	
		}
		return false;
	}
}
