/*
 * Base for per-frame weapons. It holds the launcher, a fire interval taken from it and a timer
 * that subclasses advance in onUpdate.
 */
package com.belsaro.xfleet.weapon;

import com.belsaro.xfleet.Mechanics;
import com.belsaro.xfleet.gameobject.GameObject;

import org.andengine.engine.handler.IUpdateHandler;

public abstract class Weapon implements IUpdateHandler {

	protected float secondsSinceLastShot = 0f;
	protected final GameObject object;
	protected final Launcher launcher;
	protected float rate;

	public Weapon(final GameObject object, final Launcher launcher) {
		this.object = object;
		this.launcher = launcher;
		// getRate randomises the interval, so rate is drawn once here and only redrawn by
		// fireRateChanged.
		rate = launcher.getRate();
	}

	public void addToScene() {
		resetSecondsSinceLastShot();
	}

	// Set the value of secondsSinceLastShot to be between 0.6 and 0.9 the
	// weapon's fire rate
	private void resetSecondsSinceLastShot() {
		// Pre-warming the timer makes the first shot come early and at staggered times across
		// weapons.
		secondsSinceLastShot = (float) (rate * Mechanics.WEAPON_WARM_UP_LOW + Math.random() * (rate * (Mechanics.WEAPON_WARM_UP_HIGH - Mechanics.WEAPON_WARM_UP_LOW)));
	}

	public void fireRateChanged() {
		rate = launcher.getRate();
	}
}
