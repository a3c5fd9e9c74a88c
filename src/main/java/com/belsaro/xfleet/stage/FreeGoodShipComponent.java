/*
 * Drives the good ship through a free stage. During the approach, movement is disabled while
 * moveUp carries the ship. On arrival the ship is marked as reached and switched to the
 * free-control mover with movement enabled again. Dialogs disable movement on entry and re-enable
 * it on exit.
 */
package com.belsaro.xfleet.stage;

import com.belsaro.xfleet.gameobject.GameObject;

public class FreeGoodShipComponent extends StageComponent {

    public FreeGoodShipComponent(Stage stage) {
        super(stage);
    }

    @Override
    protected void stateChanged(int state) {
        switch (state) {
            case Stage.STATE_APPROACHING_STAGE:
                stage.entropy.getGoodShip().setMovementEnabled(false);
                stage.entropy.getGoodShip().movableComponent.moveUp(1.0f);
                break;
            case Stage.STATE_STAGE_REACHED:
                stage.entropy.getGoodShip().setState(GameObject.STATE_FREE_REACHED);
                // Bounds left by a journey stage's camera component are dropped and the ship is
                // stopped before the free-control mover takes over and movement is re-enabled.
                stage.entropy.getGoodShip().movableComponent.disableBounds();
                stage.entropy.getGoodShip().movableComponent.allStop();
                stage.entropy.setFreeControlMover();
                stage.entropy.getGoodShip().setMovementEnabled(true);
                stage.entropy.getGoodShip().asNew();
                break;
            case Stage.STATE_ENTERING_DIALOG:
                stage.entropy.getGoodShip().setMovementEnabled(false);
                break;
            case Stage.STATE_LEAVING_DIALOG:
                stage.entropy.getGoodShip().setMovementEnabled(true);
                break;
        }
    }
}
