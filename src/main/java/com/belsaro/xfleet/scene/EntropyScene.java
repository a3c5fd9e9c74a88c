/*
 * Base for every game screen: it owns a HUD, a per-scene TextureController and a map from state
 * numbers to follow-on scenes. activate builds the scene once through setup, which runs the
 * subclass's doSetup and then loads textures, and then makes it the engine's scene and the
 * camera's HUD. Moving to another scene always deactivates this one before activating the target,
 * and goBack prefers the scene that activated this one over the registered back scene.
 */
package com.belsaro.xfleet.scene;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.PerformanceSettings;
import com.belsaro.xfleet.texture.TextureController;

import java.util.HashMap;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.util.debug.Debug;

public abstract class EntropyScene extends Scene {
    public static final int STATE_BACK = -2;
    public static final int STATE_DONE = -1;

    /**
     * Scene that activated this one; goBack returns to it once and then forgets it.
     */
    private EntropyScene callerScene;
    private Scene backScene;
    protected HUD hud;
    /* Whether or not currently active */
    protected boolean active = false;
    protected HashMap<Integer, EntropyScene> nextScenes = new HashMap<Integer, EntropyScene>();
    private boolean setup = false;
    protected final Entropy entropy;
    protected final TextureController textcon;
    protected final PerformanceSettings perfset;
    protected final Engine engine;
    protected final String id;
    private final boolean preActivated = false;

    public EntropyScene(String id, Entropy entropy, Engine engine, PerformanceSettings perfset,
            EntropyScene backScene) {
        super();
        this.id = id;
        this.entropy = entropy;
        this.engine = engine;
        this.perfset = perfset;
        textcon = new TextureController(id, entropy, perfset, entropy.getTextureManager());
        if (backScene != null) {
            this.backScene = backScene;
            addNextScene(STATE_BACK, backScene);
        }
    }

    public void activate(EntropyScene callerScene) {
        Debug.v("Activating EntropyScene: " + this + ", callerScene is " + callerScene);
        // setup runs only on the first activation; later activations reuse the built HUD and
        // objects.
        if (!setup) {
            setup();
        }
        // A null caller makes a later goBack fall back to the STATE_BACK entry.
        this.callerScene = callerScene;
        entropy.setCurrentScene(this);
        showIt();
    }

    public void setup() {
        Debug.v("Setting up EntropyScene: " + this);
        hud = new HUD();
        setBackground(new Background(0.2f, 0.2f, 0.9f));
        // Registering then clearing leaves both touch-area lists empty before doSetup adds its own
        // areas.
        registerTouchArea(new FakeTouchArea());
        clearTouchAreas();
        hud.registerTouchArea(new FakeTouchArea());
        hud.clearTouchAreas();
        if (backScene != null) {
            addBackButton();
        }
        doSetup();
        postSetup();
        // Set last, so if doSetup or texture loading throws, the next activate runs setup again.
        setup = true;
    }

    private void postSetup() {
        textcon.load();
    }

    public void deactivate() {
        entropy.setCurrentScene(null);
        active = false;
    }

    public void unload() {
        textcon.unload();
    }

    public void setState(int state) {
        EntropyScene next = nextScenes.get(state);
        if (next != null) {
            goToScene(next);
        }
        // Called whether or not a scene is registered for the state, so subclasses see every
        // state.
        stateChanged(state);
    }

    public void stateChanged(int state) {
    }

    public void goBack() {
        if (callerScene != null) {
            // Passing null as caller stops the caller from recording this scene and returning to
            // it on its own goBack.
            goToScene(callerScene, null);
            callerScene = null;
        } else {
            setState(STATE_BACK);
        }
    }

    private void goToScene(EntropyScene scene) {
        goToScene(scene, this);
    }

    private void goToScene(EntropyScene scene, EntropyScene caller) {
        // Deactivate comes first because it sets Entropy's current scene to null; the target's
        // activate then sets it to the target.
        deactivate();
        scene.activate(caller);
    }

    private void showIt() {
        engine.setScene(this);
        entropy.getCamera().setHUD(hud);
        active = true;
    }

    // ================================================================
    // == SCENE DEFINITION METHODS ==
    // ================================================================
    protected abstract void doSetup();

    private void addBackButton() {
    }

    public void addNextScene(int state, EntropyScene nextScene) {
        nextScenes.put(state, nextScene);
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public String toString() {
        return "(" + getClass().getName() + "@" + Integer.toHexString(hashCode()) + " Id: " + id + ")";
    }
}
