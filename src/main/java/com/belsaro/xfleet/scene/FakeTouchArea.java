/*
 * Inert ITouchArea: contains and onAreaTouched always return false, so it never claims a touch,
 * and both coordinate conversions return null, so callers must not use their results.
 */
package com.belsaro.xfleet.scene;

import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;

/* Touch area that never reacts to touches */
public final class FakeTouchArea implements ITouchArea {

    @Override
    public boolean contains(float x, float y) {
        return false;
    }

    @Override
    public float[] convertLocalToSceneCoordinates(float x, float y) {
        return null;
    }

    @Override
    public float[] convertSceneToLocalCoordinates(float x, float y) {
        return null;
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, float x, float y) {
        return false;
    }
}
