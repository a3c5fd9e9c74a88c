/* Plain stand-in for AndEngine's FixedStepEngine: an Engine that advances exactly 1/stepsPerSecond s each step. */
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class FixedStepEngine extends Engine {
	public FixedStepEngine(final EngineOptions pEngineOptions, final int pStepsPerSecond) {
		super(pEngineOptions, pStepsPerSecond);
	}
}
