/*
 * Detects arrival. When the stage starts approaching, it attaches a position handler to the good
 * ship's entity, built with the stage start Y. Once that position is reached, the callback
 * detaches the handler and calls stage.reached(), moving the stage and its components into the
 * reached state.
 */
package com.belsaro.xfleet.stage;

import com.belsaro.xfleet.IPositionCallback;
import com.belsaro.xfleet.PositionHandler;

public class StopComponent extends StageComponent {


    private final IPositionCallback callback;

    public StopComponent(final Stage stage) {
        super(stage);
        this.callback = new IPositionCallback() {
            @Override
            public void onPositionReached(PositionHandler handler) {
                // remove the handler from the entity
                // dont want it to continue changing the state of the stage
                stage.entropy.getGoodShip().entityComponent.getEntity().unregisterUpdateHandler(handler);
                stage.reached();
            }
        };
    }

    @Override
    protected void stateChanged(int state) {
        switch (state) {
            case Stage.STATE_APPROACHING_STAGE:
                stage.entropy.getGoodShip().entityComponent.getEntity().registerUpdateHandler(
                        new PositionHandler(stage.entropy.getGoodShip(), stage.getStartY(), callback));
                break;
        }
    }
}
