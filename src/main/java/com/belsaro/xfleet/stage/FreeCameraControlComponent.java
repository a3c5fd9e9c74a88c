/*
 * Clamps the camera to the stage's area at each phase of a free stage. While approaching, the box
 * runs from the stage top to the approach bottom. Once reached, it narrows to the full stage
 * bounds. When leaving, the top limit is lowered by three camera heights, still ending at the
 * approach bottom. Bounds are re-enabled each time.
 */
package com.belsaro.xfleet.stage;

import com.belsaro.xfleet.PerformanceSettings;

import org.andengine.engine.camera.SmoothCamera;

public class FreeCameraControlComponent extends StageComponent {
    private final SmoothCamera camera;
    private final PerformanceSettings perfset;

    public FreeCameraControlComponent(Stage stage, SmoothCamera camera, PerformanceSettings perfset) {
        super(stage);
        this.camera = camera;
        this.perfset = perfset;
    }

    @Override
    protected void stateChanged(int state) {
        switch (state) {
            case Stage.STATE_LEAVING_STAGE:
                camera.setBounds(stage.getLeft(), stage.getTop() - camera.getHeight() * 3, stage.getRight(), stage.getApproachBottom());
                camera.setBoundsEnabled(true);
                break;
            case Stage.STATE_APPROACHING_STAGE:
                camera.setBounds(stage.getLeft(), stage.getTop(), stage.getRight(), stage.getApproachBottom());
                camera.setBoundsEnabled(true);
                break;
            case Stage.STATE_STAGE_REACHED:
                // Only the reached state uses getBottom; the approaching and leaving boxes both
                // stop at the approach bottom.
                camera.setBounds(stage.getLeft(), stage.getTop(), stage.getRight(), stage.getBottom());
                camera.setBoundsEnabled(true);
                break;
        }
    }

}
