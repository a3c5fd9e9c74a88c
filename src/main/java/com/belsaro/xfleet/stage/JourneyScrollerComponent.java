/*
 * Configures the background scroller for a journey stage. In start, it sets the stop line to the
 * stage start Y. Reaching the stage switches journey scrolling on, the opposite of what the
 * free-stage scroller does.
 */
package com.belsaro.xfleet.stage;

import com.belsaro.xfleet.BgScroller;

public class JourneyScrollerComponent extends StageComponent {

    private final BgScroller scroller;

    public JourneyScrollerComponent(Stage stage, BgScroller scroller) {
        super(stage);
        this.scroller = scroller;
    }

    @Override
    public void start() {
        super.start();
        scroller.setStopY(stage.getStartY());
    }

    @Override
    protected void stateChanged(int state) {
        switch(state){
            case Stage.STATE_STAGE_REACHED:
                scroller.setJourney(true);
                break;
        }
    }

}
