package com.belsaro.xfleet.substage;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.stage.SubStagesComponent;

/**
 * One step of a stage (a wave, a boss, a wait, an NPC talk, an executed node). SubStagesComponent
 * starts the sub stages in turn; the first of its components to call finished() ends this one:
 * its components are stopped and SubStagesComponent is told, once.
 */
public class SubStage {
	private static final int MAX_COMPONENTS = 8;

	private final SubStagesComponent parent;
	private final FixedSizeArray<SubStageComponent> components = new FixedSizeArray<SubStageComponent>(MAX_COMPONENTS);
	private boolean running = false;

	public SubStage(SubStagesComponent parent) {
		this.parent = parent;
	}

	public void addComponent(SubStageComponent component) {
		components.add(component);
	}

	public void load(DynamicLoader loader) {
		for (int i = 0, n = components.getCount(); i < n; i++) {
			components.get(i).load(loader);
		}
	}

	public void start() {
		running = true;
		for (int i = 0, n = components.getCount(); i < n && running; i++) {
			components.get(i).start();
		}
	}

	/** Stops the components if this sub stage is still running. */
	public void stop() {
		if (running) {
			running = false;
			for (int i = 0, n = components.getCount(); i < n; i++) {
				components.get(i).stop();
			}
		}
	}

	/** Called by a component when it is done; later calls, or calls after stop, do nothing. */
	void finished() {
		if (running) {
			stop();
			parent.subStageFinished(this);
		}
	}
}
