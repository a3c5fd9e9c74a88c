/*
 * Black pause before the splash, timed by adding up frame deltas in onManagedUpdate.
 */
package com.belsaro.xfleet.scene;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.PerformanceSettings;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.background.Background;

/**
 * Black screen shown for just over a second, then setState(STATE_DONE) is called once.
 */
public class PreSplashEntropyScene extends EntropyScene {

	private boolean done = false;
	private float secs = 0;

	public PreSplashEntropyScene(String key, Entropy entropy, Engine engine,
			PerformanceSettings performanceSettings, EntropyScene parentScene) {
		super(key, entropy, engine, performanceSettings, parentScene);
	}

	@Override
	public void goBack() {
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!done) {
			// secs is tested before it grows and the test is strict, so with steady 0.25 s frames
			// secs reads 0, 0.25, 0.5, 0.75, 1.0 and 1.25, and STATE_DONE fires on the sixth
			// update.
			if (secs > 1.0) {
				done = true;
				setState(STATE_DONE);
			}
			secs += pSecondsElapsed;
		}
	}

	@Override
	public void doSetup() {
		setBackground(new Background(0, 0, 0));
	}

	@Override
	public void reset() {
		super.reset();
		done = false;
		secs = 0;
	}

}
