/*
 * Sets camera and ship limits for a journey stage. On arrival it zooms out and centres the camera
 * horizontally on the good ship. It then locks the camera to a column one camera width wide that
 * is practically open at the top. The ship is bounded to that column plus a margin. On leaving, it
 * recentres on the ship and zooms back in.
 */
package com.belsaro.xfleet.stage;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.PerformanceSettings;
import com.belsaro.xfleet.util.ObjectUtils;

import org.andengine.engine.camera.SmoothCamera;

public class JourneyCameraControlComponent extends StageComponent {
    private final SmoothCamera camera;
    private final PerformanceSettings perfset;
    private final Entropy entropy;
    private static final int BOUNDS_EXTRA = 128;

    public JourneyCameraControlComponent(Stage stage, SmoothCamera camera, PerformanceSettings perfset, Entropy entropy) {
        super(stage);
        this.camera = camera;
        this.perfset = perfset;
        this.entropy = entropy;
    }

    @Override
    protected void stateChanged(int state) {
        switch (state) {
            case Stage.STATE_APPROACHING_STAGE:
                // for now, nothing
                break;
            case Stage.STATE_STAGE_REACHED:
                entropy.zoomOut();
                float x = ObjectUtils.centreX(entropy.getGoodShip());
                camera.setCenter(x, camera.getCenterY());
                // Subtracting 1000000 from the top leaves that edge practically unlimited, so only
                // the sides and the approach bottom constrain the camera.
                camera.setBounds(x - camera.getWidth() / 2, stage.getTop() - 1000000,
                        x + camera.getWidth() / 2, stage.getApproachBottom());
                camera.setBoundsEnabled(true);
                // Example: ship centre 500, camera width 800, ship width 64 gives ship bounds from
                // 500 - 400 - 64 - 128 = -92 to 500 + 400 + 128 = 1028.
                entropy.getGoodShip().movableComponent.enableBounds(x - camera.getWidth() / 2 - ObjectUtils.width(entropy.getGoodShip()) - BOUNDS_EXTRA,
                        x + camera.getWidth() / 2 + BOUNDS_EXTRA);
                break;
            case Stage.STATE_LEAVING_STAGE:
                camera.setCenter(ObjectUtils.centreX(entropy.getGoodShip()), ObjectUtils.centreY(entropy.getGoodShip()));
                entropy.zoomIn();
                break;
        }
    }
}
