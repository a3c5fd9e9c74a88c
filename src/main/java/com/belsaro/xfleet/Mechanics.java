/*
 * Holds the game's tuning constants and small formulas that turn upgrade levels, wave sizes and
 * base values into hit points, rates, prices and rewards. Nothing here keeps state, so each method
 * returns the same result for the same arguments.
 */
package com.belsaro.xfleet;

import com.belsaro.xfleet.factory.UpgradeFactory;

public final class Mechanics {

	public final static String FIRST_STAGE_ID = "earth";

	public static final float BOSS_DIMENSIONS = 2.0f;
	public static final float MIN_SHIP_DIMENSIONS = 0.8f;
	public static final float MAX_SHIP_DIMENSIONS = 1.0f;
    public static final float NUM_LAUNCHES_VARIATION = 1.5f;
	public final static float BIG_SHIP_DIMENSIONS = 1.8f;
	public final static float SWARM_SHIP_DIMENSIONS = 0.4f;
	public final static float SHOT_DIMENSIONS = 1.0f;
	public static final float PLAYER_DIMENSIONS = 1.0f;
	public static final float CHANCE_SWARM = 0.04f;
	public static final float CHANCE_BIG_SHIP = 0.02f;


	public static final float GOOD_SHIP_HIT_POINTS_REPLENISH_RATE = 1.1f;

	public final static float MIN_BAD_SHIP_LAUNCH_RATE_FACTOR = 1.4f;
	public final static float MAX_BAD_SHIP_LAUNCH_RATE_FACTOR = 1.4f;


	public static final float WINGMAN_SHIP_LAUNCHER_RATE_MULT = 0.9f;
	public static final float NEUTRAL_SHIP_SPEED_MULT = 0.75f;
	public static final float NEUTRAL_SHIP_SPEED_BASE =  100f;

	public static final float GOOD_SHIP_HIT_POINTS_BASE =  34f;
	public static final float BAD_SHIP_SPEED_MULT = 0.75f;
	public static final float BAD_SHIP_SPEED_BASE =  150f;

	public static final float BAD_SHIP_ACCEL_MULT = 0.75f;
	public static final float BAD_SHIP_ACCEL_BASE =  150f;

	public static final int MAX_BAD_SHIP_SPEED_X = 500;
	public static final int MAX_BAD_SHIP_SPEED_Y = 500;
	public static final int MAX_BAD_SHIP_ACCEL_X = 500;
	public static final int MAX_BAD_SHIP_ACCEL_Y = 500;

	public static final float NEUTRAL_SHIP_ACCEL_MULT = 0.75f;
	public static final float NEUTRAL_SHIP_ACCEL_BASE =  100f;

	public static final float BASE_SHOT_FIRE_RATE = 1.2f;
	public static final float BASE_BAD_SHIP_LAUNCH_RATE =  0.75f;

	public static final float BAD_REGEN_HIT_POINTS_MULT = 2f;
	public static final float RAGE_HIT_POINTS_MULT = 2f;
	public static final float SLIPSTREAM_HIT_POINTS_MULT = 3f;
	public static final float RAGE_LAUNCHER_RATE_MULT = 3.8f;
	public static final float HACKED_SHIP_LAUNCHER_RATE_MULT = 0.5f;
	public static final float GOOD_SHIP_LAUNCHER_RATE_MULT = 4f;
	public static final float BAD_SHIP_LAUNCHER_RATE_MULT = 0.24f;

	/**
	 * Private, so loot values are only reachable through getLootReward.
	 */
	private final static int BASE_LOOT_REWARD = 25;
	public final static float SHIP_ARMOUR_PER_UPGRADE = 8;
	public static final float SHOT_FIRE_RATE_PER_UPGRADE = 0.06f;
	public static final float SHIELD_HIT_POINTS = 93.5f;
	public static final float TARGET_GOOD_SHIP_HIT_POINTS_LOST_PER_SHOOT = 37.4f;

	public static final float SHOT_SPEED_BASE = 600f;
	public static final float SHOT_SPEED_MULT = 3f;

	public static final int SHOOT_LENGTH_SECS = 75;
	public static final int SHOOTS_PER_GAME = 90;
	public static final int WAVES_PER_SHOOT = 13; //TODO adjust?
	/**
	 * 13 waves per shoot times 90 shoots gives 1170.
	 */
	public static final int WAVES_PER_GAME = WAVES_PER_SHOOT * SHOOTS_PER_GAME;
	public static final float WAVES_PER_SHIP_UPGRADE = 31.25f;

	public static final float WAVES_PER_SHOT_UPGRADE = 120.00001f;
	public static final float WEAPON_WARM_UP_LOW = 0.6f;
	public static final float WEAPON_WARM_UP_HIGH = 0.9f;

	public static final float BOSS_SHIP_REWARD_BASE = 200f;
	public static final float BOSS_SHIP_REWARD_MULT = 30f;

	public static final float SHOOT_ZOOM = 1f;
	public static final float REGENERATION_HIT_POINTS_REPLENISH_RATE = 4.4f;
	public static final float ENERGY_REPLENISH_PER_SECOND = 4.5f;
	public static final float SHIELD_ENERGY_PER_SECOND = 11.5f;
	public static final float OVERLOAD_ENERGY_PER_SECOND = 14f;
	public static final float HACK_ENERGY_PER_SECOND = 32f;
	public static final float OVERLOAD_RATE_MULT = 0.7f;
	public static final float BOSS_SHIP_HIT_POINTS_MULT = 150f;
	public static final float BOSS_SHIP_HIT_POINTS_BASE = 100;
	public static final int MAX_GOOD_SHIPS = 8;
	public static final String START_SHIP_ID = "g1";
	public static final String START_SHOT_ID = "ws01";
	public static final String START_LAUNCHER_ID = "wl01"; //TODO fix separation
	/**
	 * Same string as BEGIN.
	 */
	public static final String FIRST_CORE_STATE = "_BEGIN";
	public static final String BEGIN = "_BEGIN";

	public static final int NUM_BAD_SHOTS = 15; //TODO dynamically at array generation
	public static final int NUM_GOOD_SHOTS = 15; //TODO dynamically at array generation
	public static final int NUM_BAD_SHIPS = 46; //TODO dynamically at array generation

	public static final int TOTAL_PRICE_UPGRADES_EX_LAUNCHER = 68000;
	public static final int TOTAL_PRICE_UPGRADES = 128000;
	public static final int TOTAL_LAUNCHER_UPGRADES = 60000;

	/**
	 * Math.round makes this a value computed when the class loads, not a compile-time constant; it
	 * yields 17000.
	 */
	public static final int INCOME_PER_GAME = Math.round(17000f);
	/**
	 * Integer division truncates: 17000 / 90 = 188 and, per wave, 17000 / 1170 = 14, so totals
	 * rebuilt from these fall short of 17000.
	 */
	public static final int INCOME_PER_SHOOT = INCOME_PER_GAME / SHOOTS_PER_GAME;
	public static final int INCOME_PER_WAVE = INCOME_PER_GAME / WAVES_PER_GAME;
	/**
	 * Three shoots of income: 188 × 3 = 564.
	 */
	public final static int START_CREDITS = INCOME_PER_SHOOT * 3;

	public static int getUpgradeShipArmour(int upgradeLevel) {
		// Base 34 plus 8 per level, rounded: level 3 gives 34 + 24 = 58.
		return Math.round(Mechanics.GOOD_SHIP_HIT_POINTS_BASE + (upgradeLevel * Mechanics.SHIP_ARMOUR_PER_UPGRADE));
	}

	public static int getLootReward(int waveSize) {
		// 25 per unit of waveSize: 4 gives 100.
		return Mechanics.BASE_LOOT_REWARD * waveSize;
	}

	public static float getDynamicValue(float baseDynamicValue, float multiplier, float noUpgrades, float maxPolyValue) {
		// Linear growth capped at maxPolyValue: base 150, multiplier 0.75 and 10 upgrades give
		// 157.5 unless the cap is lower.
		return  Math.min(baseDynamicValue + (multiplier * noUpgrades), maxPolyValue);
	}

	public static float getDynamicValue(float baseDynamicValue, float multiplier, float noUpgrades) {
		// The same line with no cap.
		return  baseDynamicValue + (multiplier * noUpgrades);
	}

	public static float getUpgradeShotFireRate(int levelNum) {
		// Drops 0.06 per level from 1.2 and stops at 0.2: level 10 gives about 0.6, and from level
		// 17 on the floor applies, since 1.2 − 1.02 = 0.18.
		return Math.max(0.2f, Mechanics.BASE_SHOT_FIRE_RATE - (Mechanics.SHOT_FIRE_RATE_PER_UPGRADE * levelNum));
	}

	public static float getUpgradePrice(UpgradeFactory upgrade, int levelNum) {
		if (upgrade.isShipFuel()) {
			// Price grows linearly with the level counted from one, and ship fuel costs 1.5 times
			// as much: a price of 100 at level 2 is 300, or 450 for fuel.
			return upgrade.getPrice() * (levelNum+1) * 1.5f;
		} else
			return upgrade.getPrice() * (levelNum+1);
	}

	public static int getUpgradeNumLaunchers(int levelNum) {
		//TODO just adding right now
		return levelNum + 1;
	}

	public static int getUpgradeShotDamage(int levelNum) {
		// 1.5 per level, kept within 1 to 15, then truncated by the cast: level 0 gives 1, level 3
		// gives 4.5 and so 4, and level 10 or higher gives 15.
		return (int) Math.min(15, Math.max(1, 1.5f * levelNum));
	}

	public static float getBadShipHitPoints(float current) {
		// Applied over and over this tends to 30, where 0.7 × 30 + 9 = 30; 100 becomes 79.
		return current * 0.7f + 9;
	}

	public static float getShotHitPoints(float base) {
		// A flat 3.5 on top of the base, whatever its size.
		return base + 3.5f;
	}

	public static int getStartQmods() {
		return 8;
	}

}
