/*
 * Steers the background scroller for a free stage. In start, it sets the stop line to the stage
 * start Y, which Stage.start computes before starting components. On approach it flags a free
 * approach, and on arrival it turns journey scrolling off.
 */
package com.belsaro.xfleet.stage;

import com.belsaro.xfleet.BgScroller;

public class FreeScrollerComponent extends StageComponent {

    private final BgScroller scroller;


    public FreeScrollerComponent(Stage stage, BgScroller scroller) {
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
            case Stage.STATE_APPROACHING_STAGE:
                scroller.setApproachingFree(true);
                break;
            case Stage.STATE_STAGE_REACHED:
                scroller.setJourney(false);
                break;
        }
    }
}
