/*
 * Holds one stage's geometry and lifecycle and passes each step to its components in the order
 * they were added. load pulls component resources and then the stage's textures. start derives the
 * start line, grid and bounds from the good ship and the free camera size, starts the components
 * and enters the approaching state. reached and stop move on to the reached and leaving states.
 * Every state change reaches each component through setState, and unload releases components and
 * textures.
 */
package com.belsaro.xfleet.stage;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.Destination;
import com.belsaro.xfleet.DestinationArrayAdapter;
import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.EntropyState;
import com.belsaro.xfleet.Mechanics;
import com.belsaro.xfleet.Stateful;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.pool.EntropyPools;
import com.belsaro.xfleet.texture.TextureController;
import com.belsaro.xfleet.util.ObjectUtils;

import org.andengine.entity.scene.Scene;

public class Stage extends Stateful {

    private static final int MAX_COMPONENTS = 32;

    /**
     * States pushed to components; in this class, start sets APPROACHING_STAGE, reached sets
     * STAGE_REACHED and stop sets LEAVING_STAGE.
     */
    public static final int STATE_LOADING_STAGE = 1;
    public static final int STATE_APPROACHING_STAGE = 2;
    public static final int STATE_STAGE_REACHED = 3;
    public static final int STATE_ENTERING_DIALOG = 4;
    public static final int STATE_LEAVING_DIALOG = 5;
    public static final int STATE_LEAVING_STAGE = 6;


    public final static int MAX_GOOD_SHIPS = 6;
    private final Scene mainScene;
    // grid of where ships can start or end movements
    private int nextGridIndex = 0;
    /**
     * Set in start: one free-camera width wide, centred on the ship's minimum X, and spanning a
     * free-camera height centred on the start Y with 378 added to the top edge.
     */
    private float gridLeft, gridRight, gridTop, gridBottom;
    private float gridWidth, gridHeight;

    // the real camera limits
    private float mLeft, mRight, mTop, mBottom;
    private float width, height;


    /**
     * Start line, three free-camera heights less than the ship's minimum Y. StopComponent's
     * position handler is built with it, and both scroller components use it as their stop Y.
     */
    private float mStartY;
    // bottom limit while approaching the stage
    private float mApproachBottom;

    /**
     * Kept in insertion order, which every lifecycle loop follows; capacity is MAX_COMPONENTS.
     */
    private final FixedSizeArray<StageComponent> components = new FixedSizeArray<StageComponent>(MAX_COMPONENTS);
    // a simple way to track whether we are being stopped
    private boolean stopping = false;
    private final String id;
    public final Entropy entropy;
    private final EntropyState entropyState;
    public final EntropyPools pools;
    private final TextureController textcon;
    private final String destinationId;
    private final boolean journey;
    private final boolean fireWeapons;
    private final String name;

    private final DestinationArrayAdapter destinationArrayAdapter;

    public Stage(String id, String name, Entropy entropy, EntropyState entropyState, Scene mainScene,
                 String destinationId, boolean journey, boolean fireWeapons) {
        this.id = id;
        this.name = name;
        this.entropy = entropy;
        this.entropyState = entropyState;
        this.mainScene = mainScene;
        this.destinationId = destinationId;
        this.journey = journey;
        this.fireWeapons = fireWeapons;
        this.destinationArrayAdapter = new DestinationArrayAdapter(entropy);
        textcon = new TextureController(id, entropy, entropy.getPerfset(), entropy.getEngine().getTextureManager());
        pools = new EntropyPools(entropy);
    }

    public void addComponent(StageComponent component) {
        components.add(component);
    }

    public void start() {
        // Example with ship minimum X 100, minimum Y 5000 and an 800 by 480 free camera: start Y
        // 3560, grid x -300 to 500 and y 3698 to 3800 (height 102), stage bounds x -1100 to 700
        // and y 3538 to 3960, approach bottom 5480.
        mStartY = ObjectUtils.minY(entropy.getGoodShip()) - entropy.getFreeCameraHeight() * 3;
        gridLeft = ObjectUtils.minX(entropy.getGoodShip()) - entropy.getFreeCameraWidth() / 2;
        gridRight = ObjectUtils.minX(entropy.getGoodShip()) + entropy.getFreeCameraWidth() / 2;
        gridTop = (mStartY - entropy.getFreeCameraHeight() / 2) + 378.0f;
        gridBottom = mStartY + entropy.getFreeCameraHeight() / 2;
        gridWidth = gridRight - gridLeft;
        gridHeight = gridBottom - gridTop;
        // and these are the full stage bounds
        mLeft = gridLeft - entropy.getFreeCameraWidth();
        mRight = gridRight + entropy.getFreeCameraWidth() / 4;
        mTop = gridTop - entropy.getFreeCameraHeight() / 3;
        mBottom = gridBottom + entropy.getFreeCameraHeight() / 3;
        width = mRight - mLeft;
        height = mBottom - mTop;
        // when approaching the stage at least narrow the bottom
        mApproachBottom = mStartY + entropy.getFreeCameraHeight() * 4;
        // Bounds must be set before components start, because the scroller components read
        // getStartY there; components then get the approaching state before the entropy state is
        // told.
        for (int i = 0, n = components.getCount(); i < n; i++) {
            components.get(i).start();
        }
        setState(STATE_APPROACHING_STAGE);
        entropyState.stageApproaching(this);
    }


    /**
     * Called from StopComponent's callback; components move to the reached state before the
     * entropy state is notified.
     */
    public void reached() {
        setState(STATE_STAGE_REACHED);
        entropyState.stageReached(this);
    }

    @Override
    protected void stateChanged(int state) {
        for (int i = 0, n = components.getCount(); i < n; i++) {
            components.get(i).setState(state);
        }
    }

    public void stop() {
        // Flagged before anything else, so a sub-stage finishing during shutdown cannot start the
        // next one; pools are cleared and components stopped before the leaving state is pushed to
        // them.
        stopping = true;
        pools.clear();
        pools.clearKeepParticles();
        for (int i = 0, n = components.getCount(); i < n; i++) {
            components.get(i).stop();
        }
        setState(STATE_LEAVING_STAGE);
    }

    public void finished() {
        // Skipped once stop has run, so a stage being left never reports itself finished;
        // SubStagesComponent calls this after its end wait, or at once when it has no sub-stages.
        if (!stopping)
            entropyState.stageFinished(this);
    }

    public void load(DynamicLoader loader){
        for (int i = 0, n = components.getCount(); i < n; i++) {
            // Components load first, so texture regions they hand to the texture controller, as
            // the wingman component does, are handed over before textcon.load runs.
            components.get(i).load(loader);
        }
        // need to load these late for now, as we go. Later, can be loaded at determined
        // moments
        loadTextures();
    }

    private void loadTextures() {
        textcon.load();
    }

    public void unload() {
        for (int i = 0, n = components.getCount(); i < n; i++) {
            // Components unload before the textures; NpcStageComponent recycles its object here.
            components.get(i).unload();
        }
        textcon.unload();
    }

    /**
     * A destroyed hackable becomes a wingman only when the good ship has an enabled hack component
     * and fewer than Mechanics.MAX_GOOD_SHIPS good ships are active; the wingman keeps the
     * object's id, launcher, shot and dimensions.
     */
    public void hackableDestroyed(GameObject hackable) {// if we don't have hack, don't continue
        if (entropy.getGoodShip().hackComponent != null && entropy.getGoodShip().hackComponent.isEnabled()) {
            // should also check other things like can they use this weapon at all or life capsule is full
            if (pools.activeGoodShips.count() < Mechanics.MAX_GOOD_SHIPS ) {
                entropy.addHackedWingman(hackable.getId(), this, hackable.weaponsComponent.getLauncherId(),
                        hackable.weaponsComponent.getShotId(), hackable.getDimensions());
            }
        }
    }

    public int getNextGridIndex() {
        // Post-increment counter: successive calls return 0, 1, 2 and so on, and it is never reset
        // in this class.
        nextGridIndex++;
        return nextGridIndex - 1;
    }

    public void setTouchEnabled(boolean enabled) {
        for (int i = 0, n = components.getCount(); i < n; i++) {
            components.get(i).setTouchEnabled(enabled);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public Scene getMainScene() {
        return mainScene;
    }

    public float getStartY() {
        return mStartY;
    }

    public float getLeft() {
        return mLeft;
    }

    public float getRight() {
        return mRight;
    }

    public float getTop() {
        return mTop;
    }

    public float getBottom() {
        return mBottom;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getGridBottom() {
        return gridBottom;
    }

    public float getGridLeft() {
        return gridLeft;
    }

    public float getGridRight() {
        return gridRight;
    }

    public float getGridTop() {
        return gridTop;
    }

    public float getGridHeight() {
        return gridHeight;
    }

    public float getGridWidth() {
        return gridWidth;
    }

    public float getApproachBottom() {
        return mApproachBottom;
    }

    public boolean isStopping() {
        return stopping;
    }

    public boolean isFree() {
        return !journey;
    }

    public boolean isJourney() {
        return journey;
    }

    public boolean isFireWeapons() {
        return fireWeapons;
    }

    public TextureController getTextcon() {
        return textcon;
    }

    public void addDestination(Destination destination){
        destinationArrayAdapter.add(destination);
    }

    public DestinationArrayAdapter getDestinationArrayAdapter(){
        return destinationArrayAdapter;
    }
}
