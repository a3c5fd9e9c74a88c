/*
 * Shows the journey interface once the stage is reached and hides it when the stage starts
 * leaving; other states change nothing.
 */
package com.belsaro.xfleet.stage;

public class JourneyUiComponent extends StageComponent {


    public JourneyUiComponent(Stage stage) {
        super(stage);
    }

    @Override
    protected void stateChanged(int state) {
        switch (state) {
            case Stage.STATE_STAGE_REACHED:
                stage.entropy.showJourneyUi();
                break;
            case Stage.STATE_LEAVING_STAGE:
                stage.entropy.hideJourneyUi();
                break;
        }
    }
}
