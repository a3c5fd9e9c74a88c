/*
 * Shows the free-stage interface once the stage is reached and hides it again when the stage
 * starts leaving; other states are ignored.
 */
package com.belsaro.xfleet.stage;

public class FreeUiComponent extends StageComponent {

    public FreeUiComponent(Stage stage) {
        super(stage);
    }

    @Override
    protected void stateChanged(int state) {
        switch(state) {
            case Stage.STATE_STAGE_REACHED:
                stage.entropy.showFreeUi();
                break;
            case Stage.STATE_LEAVING_STAGE:
                stage.entropy.hideFreeUi();
                break;
        }
    }
}
