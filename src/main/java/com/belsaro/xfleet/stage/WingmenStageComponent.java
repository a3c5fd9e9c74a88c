/*
 * On arrival, adds each wingman in the entropy state's acquired list to the stage in list order.
 * The list is read afresh every time the stage is reached, and other states are ignored.
 */
package com.belsaro.xfleet.stage;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.EntropyState;

public class WingmenStageComponent extends StageComponent {


    private final EntropyState entropyState;

    public WingmenStageComponent(Stage stage, EntropyState entropyState) {
        super(stage);
        this.entropyState = entropyState;
    }

    @Override
    protected void stateChanged(int state) {
        switch (state){
            case Stage.STATE_STAGE_REACHED:
                FixedSizeArray<String> list = entropyState.acquiredWingmen.getList();
                for(int i = 0, n = list.getCount() ; i < n; i++){
                    stage.entropy.addWingman(list.get(i), stage);
                }
                break;
        }
    }
}
