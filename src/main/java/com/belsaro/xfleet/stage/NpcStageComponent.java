/*
 * Ties one game object, the npc, to its stage. Every state change is passed to its placer
 * component, and arrival registers its touch area on the main scene. Touch toggling goes to its
 * touch component, and unloading recycles the object.
 */
package com.belsaro.xfleet.stage;

import com.belsaro.xfleet.gameobject.GameObject;

public class NpcStageComponent extends StageComponent {

    final private GameObject npc;

    public NpcStageComponent(Stage stage, GameObject npc){
        super(stage);
        this.npc = npc;

    }

    @Override
    protected void stateChanged(int state) {
        npc.placerComponent.stageStateChanged(state);
        if(state == Stage.STATE_STAGE_REACHED){
            stage.getMainScene().registerTouchArea(npc.touchComponent);
        }
    }

    @Override
    public void setTouchEnabled(boolean enabled) {
        npc.touchComponent.setEnabled(enabled);
    }


    @Override
    public void unload() {
        super.unload();
        npc.recycle();
    }
}
