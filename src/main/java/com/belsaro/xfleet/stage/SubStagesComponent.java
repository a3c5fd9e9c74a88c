package com.belsaro.xfleet.stage;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.substage.SubStage;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * Runs the sub stages one after another once the stage is reached, then waits END_WAIT_TIME before
 * finishing the stage.
 */
public class SubStagesComponent extends StageComponent implements IUpdateHandler {

    private static final int MAX_SUB_STAGES = 64;
    private final FixedSizeArray<SubStage> subStages = new FixedSizeArray<SubStage>(MAX_SUB_STAGES);
    private int currentSubStageIndex;
    private SubStage currentSubStage;
    private float endSecondsPassed;
    /**
     * In seconds, summed from the onUpdate deltas.
     */
    final float END_WAIT_TIME = 4;
    private boolean finished = false;
    /**
     * Lets the anonymous Runnable unregister this component.
     */
    private final SubStagesComponent thisComponent;

    public SubStagesComponent(Stage stage) {
        super(stage);
        thisComponent = this;
    }

    @Override
    protected void stateChanged(int state) {
        switch (state) {
            case Stage.STATE_STAGE_REACHED:
                // With no sub stages, the stage finishes right away.
                if (subStages.getCount() > 0) {
                    startSubStage(0);
                } else {
                    stage.finished();
                }
                break;
        }
    }

    /**
     * Loads only the sub stages. The base load does nothing.
     */
    public void load(DynamicLoader loader) {
        for (int i = 0, n = subStages.getCount(); i < n; i++) {
            subStages.get(i).load(loader);
        }
    }

    // have to do the substages separately as to when the main stage is finished
    // certain game objects firing will be only specific to that substage.
    private void startSubStage(int index) {
        // While the stage is stopping, no new sub stage is started.
        if (!stage.isStopping()) {
            currentSubStageIndex = index;
            currentSubStage = subStages.get(currentSubStageIndex);
            currentSubStage.start();
        }
    }

    public void stop() {
        super.stop();
        if(currentSubStage!=null)
            currentSubStage.stop();
    }

    @Override
    public void onUpdate(float v) {
        // wait a while between the last sub stage ending and the stage finishing
        // that way the stage isn't continuing while we talk
        if (endSecondsPassed >= END_WAIT_TIME && !finished) {
            // Unregistering is posted to the update thread rather than done while the scene is
            // running its handlers. The finished flag stops repeat calls until reset.
            stage.entropy.runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    stage.entropy.getMainScene().unregisterUpdateHandler(thisComponent);
                }
            });
            stage.finished();
            finished = true;
        }
        endSecondsPassed += v;
    }

    @Override
    public void reset() {
        // Clears the timer and the flag so that the end wait can run again.
        endSecondsPassed = 0;
        finished = false;
    }

    public void subStageFinished(SubStage subStage) {
        // Only the current index is checked, not which sub stage reported. After the last one, the
        // end wait starts.
        if (currentSubStageIndex == subStages.getCount() - 1) {
            // the last sub stage is done, so add ourselves as an update handler and wait
            // before telling the stage it has finished
            stage.entropy.getMainScene().registerUpdateHandler(this);
        } else {
            startSubStage(currentSubStageIndex + 1);
        }
    }


    public void addSubStage(SubStage subStage) {
        subStages.add(subStage);
    }
}
