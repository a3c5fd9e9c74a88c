package com.belsaro.xfleet.stage;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Stateful;

/**
 * Base for stage parts. Every hook does nothing, so a subclass overrides only what it needs.
 */
public class StageComponent extends Stateful {

    protected final Stage stage;

    public StageComponent(Stage stage) {
        this.stage = stage;
    }

    /**
     * Only stage components should load, so they can unload on stage exit
     */
    public void load(DynamicLoader loader) {
    }

    public void unload() {
    }

    /**
     * Called by Stage.start after all stage bounds are computed.
     */
    public void start() {

    }

    public void stop() {

    }

    public void setTouchEnabled(boolean enabled) {

    }
}
