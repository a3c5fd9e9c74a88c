/*
 * Drives the good ship through a journey stage. On approach it marks the ship as approaching,
 * installs the journey control mover, disables movement and sends the ship up at the entropy's
 * journey speed. On arrival it marks the ship as reached and re-enables movement. Dialogs disable
 * movement and point the ship up, then re-enable movement afterwards.
 */
package com.belsaro.xfleet.stage;

import com.belsaro.xfleet.gameobject.GameObject;

public class JourneyGoodShipComponent extends StageComponent {

    public JourneyGoodShipComponent(Stage stage) {
        super(stage);
    }

    @Override
    protected void stateChanged(int state) {
        switch (state) {
            case Stage.STATE_APPROACHING_STAGE:
                stage.entropy.getGoodShip().setState(GameObject.STATE_JOURNEY_APPROACH);
                stage.entropy.setJourneyControlMover();
                stage.entropy.getGoodShip().setMovementEnabled(false);
                stage.entropy.getGoodShip().movableComponent.journeyUp(stage.entropy.getJourneySpeed());
                break;
            case Stage.STATE_STAGE_REACHED:
                stage.entropy.getGoodShip().setState(GameObject.STATE_JOURNEY_REACHED);
                stage.entropy.getGoodShip().setMovementEnabled(true);
                break;
            case Stage.STATE_ENTERING_DIALOG:
                stage.entropy.getGoodShip().setMovementEnabled(false);
                stage.entropy.getGoodShip().movableComponent.pointUp();
                break;
            case Stage.STATE_LEAVING_DIALOG:
                stage.entropy.getGoodShip().setMovementEnabled(true);
                break;
        }
    }
}
