/*
 * Turns Android double taps into scene coordinates and passes them to Entropy's doubleTapped.
 */
package com.belsaro.xfleet;

import android.view.GestureDetector;
import android.view.MotionEvent;

import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

public class GestureController extends GestureDetector.SimpleOnGestureListener {
	private final Entropy entropy;
	private final Camera camera;

	public GestureController(Entropy entropy, Camera camera) {
		this.entropy = entropy;
		this.camera = camera;
	}

	@Override
    public boolean onDown(MotionEvent e) {
        // Every down is reported as handled.
        return true;
    }

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Uses pointer id 0 and a copy of e, so e itself stays with the detector.
		TouchEvent touchEvent = TouchEvent.obtain(e.getX(), e.getY(), e.getAction(), 0, MotionEvent.obtain(e));
		// Converts the event's x and y in place from camera to scene coordinates before they are
		// read.
		camera.convertCameraSceneToSceneTouchEvent(touchEvent);

		entropy.doubleTapped(touchEvent.getX(), touchEvent.getY());
		// Back to the pool, which also recycles the copied MotionEvent.
		touchEvent.recycle();

		return true; //consumed
	}

}
