/*
 * Announces the stage by showing a toast with the stage's name once the stage enters its approach;
 * every other state is ignored.
 */
package com.belsaro.xfleet.stage;

import com.belsaro.xfleet.R;

public class AnnounceStageComponent extends StageComponent {

    public AnnounceStageComponent(Stage stage) {
        super(stage);
    }

    @Override
    protected void stateChanged(int state) {
        switch(state){
            case Stage.STATE_APPROACHING_STAGE:
                stage.entropy.showToast(R.string.approaching_stage, stage.getName());
                break;
        }
    }
}
