/*
 * Holds up to 16 weapons built from a launcher set and ticks them each frame while enabled.
 * changeLaunchers rebuilds the list, wrapping each launcher in an auto-shoot or a targeted weapon
 * according to the autoShoot flag at that moment, so setAutoShoot must come first. Changes to
 * overload or to the rate multiplier tell every current weapon to recompute its fire rate.
 */
package com.belsaro.xfleet.gameobject;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.factory.LauncherFactory;
import com.belsaro.xfleet.weapon.AutoShootWeapon;
import com.belsaro.xfleet.weapon.Launcher;
import com.belsaro.xfleet.weapon.TargetShootWeapon;
import com.belsaro.xfleet.weapon.Weapon;

import org.andengine.engine.handler.IUpdateHandler;

public class WeaponsComponent extends GameComponent implements IUpdateHandler {
	public final static int MAX_WEAPONS = 16;
	private final FixedSizeArray<Weapon> weapons;
	/**
	 * Tracks weapons.getCount() and bounds the update and scene loops.
	 */
	private int weaponCount;

	private boolean autoShoot;

	private String launcherId;
	private String shotId;

	private float launcherRateMultiplier;

	/**
	 * Starts false, so weapons do not update until setEnabled(true) is called.
	 */
	private boolean enabled;

	private boolean overload;

	public WeaponsComponent(GameObject object) {
		super(object);
		weapons = new FixedSizeArray<Weapon>(MAX_WEAPONS);
		weaponCount = 0;
		autoShoot = false;
		launcherRateMultiplier = 1.0f;
		enabled = false;
		overload = false;
		object.addUpdater(this);
	}

	@Override
	public void addToScene() {
		super.addToScene();
		// Only weapons already built by changeLaunchers are added.
		for (int i = 0; i < weaponCount; i++) {
			weapons.get(i).addToScene();
		}
	}

	@Override
	public void onUpdate(float secondsElapsed) {
		if (enabled) {
			for (int i = 0; i < weaponCount; i++) {
				weapons.get(i).onUpdate(secondsElapsed);
			}
		}		
	}

	public void changeLaunchers(LauncherFactory launcherFactory) {
		// Keeps the factory id so getLauncherId can report it later.
		launcherId = launcherFactory.getId();
		changeLaunchers(launcherFactory.getLaunchers(object));
	}

	public void changeLaunchers(FixedSizeArray<Launcher> launchers) {
		// Replaces rather than appends: old weapons are dropped and the count restarts at zero.
		weapons.clear();
		weaponCount = 0;
		int count = launchers.getCount();
		for (int i = 0; i < count; i++) {
			if (autoShoot) {
				weapons.add(new AutoShootWeapon(object, launchers.get(i)));
			} else {
				weapons.add(new TargetShootWeapon(object, launchers.get(i)));
			}
			weaponCount++;
		}
	}

	@Override
	public void reset() {
	}

	public void setEnabled(boolean enable) {
		enabled = enable;		
	}

	public void setOverload(boolean overload) {
		this.overload = overload;
		updateWeaponFireRates();
	}

	private void updateWeaponFireRates() {
		int count = weapons.getCount();
		for (int i = 0; i < count; i++) {
			weapons.get(i).fireRateChanged();
		}
	}

	public boolean isOverload() {
		return overload;
	}

	public float getLauncherRateMultiplier() {
		return launcherRateMultiplier;
	}

	public void setLauncherRateMultiplier(float rate) {
		launcherRateMultiplier = rate;
		updateWeaponFireRates();
	}

	public String getLauncherId() {
		return launcherId;
	}

	public String getShotId() {
		return shotId;
	}

	public void setShotId(String id) {
		shotId = id;
	}

	/**
	 * Affects only weapons built by the next changeLaunchers call.
	 */
	public void setAutoShoot(boolean set) {
		autoShoot = set;
	}

	public int getWeaponCount() {
		return weapons.getCount();
	}

}
