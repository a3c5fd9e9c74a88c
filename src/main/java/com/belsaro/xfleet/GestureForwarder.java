/*
 * Feeds the Android MotionEvent behind each AndEngine scene touch to a GestureDetector, so
 * gestures such as double taps are recognised on the scene.
 */
package com.belsaro.xfleet;

import android.view.GestureDetector;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class GestureForwarder implements IOnSceneTouchListener {

    private final GestureDetector detector;

    public GestureForwarder(GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent event) {
        detector.onTouchEvent(event.getMotionEvent());
        // Returns false so the touch is not reported as consumed.
        return false;
    }
}
