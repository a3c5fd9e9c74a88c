/*
 * Clears all touch areas from the main scene when the stage enters its approach. NpcStageComponent
 * registers its areas again only on arrival.
 */
package com.belsaro.xfleet.stage;

import org.andengine.entity.scene.Scene;

public class SceneComponent extends StageComponent {

    private final Scene mainScene;

    public SceneComponent(Stage stage, Scene mainScene) {
        super(stage);
        this.mainScene = mainScene;
    }

    @Override
    protected void stateChanged(int state) {
        switch (state){
            case Stage.STATE_APPROACHING_STAGE:
                mainScene.clearTouchAreas();
                break;
        }
    }
}
