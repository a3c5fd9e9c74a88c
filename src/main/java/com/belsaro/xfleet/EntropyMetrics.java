/*
 * Reports gameplay and purchase events to Firebase Analytics. Each event method creates a fresh
 * TrackData, which fills a Bundle with difficulty, sequence and stage, plus fields for that event,
 * before logging it under an event name. The no-argument builders read these values from the
 * shared EntropyState at call time. onCreate must run before any event method, since it sets the
 * analytics instance those methods dereference. All event methods are synchronized on this object.
 */
package com.belsaro.xfleet;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belsaro.xfleet.factory.BuyFactory;
import com.belsaro.xfleet.factory.LauncherFactory;
import com.belsaro.xfleet.factory.ShipFactory;
import com.belsaro.xfleet.factory.ShotFactory;
import com.belsaro.xfleet.node.CommNode;

public class EntropyMetrics  {

	private FirebaseAnalytics mFirebaseAnalytics;
	private final EntropyState state;
	private final static String GA_ID = "UA-XXXXXXXX-X";
	
	public static final String PLAYER_CREDITS = "playerCredits";
	public static final String PLAYER_LAUNCHER_ID = "playerLauncherId";
	public static final String PLAYER_SHIP_ID = "playerShipId";
	public static final String PLAYER_SHOT_ID = "playerShotId";
	
	public EntropyMetrics(EntropyState state) {
		this.state = state;
	}
		
	public void onCreate(Activity activity) {
		// Firebase takes the activity as its Context to obtain the analytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
	}

    // WARNING THIS CAN ONLY HAVE 10 FIELDS!
	private static final int MAX_PARAMETERS = 10;
	private static final String VALUE_SET = "valueSet";
	private static final String DIFFICULTY = "difficulty";
	public static final String STAGE_ID = "stageId";
	private static final String SEQUENCE_CORE = "sequenceCore";
	
	/**
	 * Key and value are stored with prefixes, so valueSet("music", "on") puts "K-music" = "V-on"
	 * in the bundle.
	 */
	public synchronized void valueSet(String key, String value) {

		mFirebaseAnalytics.logEvent(VALUE_SET, track().difficulty().sequence().stage().value(key, value).getBundle());
	}
	
	private static final String CLEARED_SAVED_GAME = "clearedSavedGame";
	/**
	 * Difficulty, sequence and stage come from the arguments, not the live state, so the event
	 * reflects the game being cleared.
	 */
	public synchronized void clearedSavedGame(float difficulty, String stage, String shipId, String launcherId, String shotId, String sequence) {	
		mFirebaseAnalytics.logEvent(CLEARED_SAVED_GAME, track()
				.difficulty(difficulty)
				.sequence(sequence)
				.stage(stage).getBundle());
	}

	private static final String STAGE_FINISHED = "stageFinished";
	private static final String WAVES_LAUNCHED = "wavesLaunched";
	
	private static final String WAVE_BAD_SHIPS_DESTROYED = "waveBadShipsDestroyed";
	private static final String WAVE_BAD_SHIPS_DESTROYED_REWARD = "waveBadShipsDestroyedReward";
	private static final String WAVE_BAD_SHIPS_LAUNCHED = "waveBadShipsLaunched";
	
	private static final String TOTAL_BAD_SHIPS_DESTROYED = "totalBadShipsDestroyed";
	private static final String TOTAL_BAD_SHIPS_DESTROYED_REWARD = "totalBadShipsDestroyedReward";
	private static final String TOTAL_BAD_SHIPS_LAUNCHED = "totalBadShipsLaunched";

	private static final String STAGE_REACHED = "stageReached";
	
	private static final String LAUNCHER_PURCHASED = "launcherPurchased";
	private static final String LAUNCHER_ID = "launcherId";
	private static final String PRICE = "price";
	public synchronized void stageReached() {				
		mFirebaseAnalytics.logEvent(STAGE_REACHED, track().difficulty().sequence().stage().getBundle());
	}

	/**
	 * Launcher, ship and shot purchases all log under the same event name. itemName writes the
	 * factory id under the same bundle key for all three kinds.
	 */
	public synchronized void launcherPurchased(LauncherFactory factory) {		
		mFirebaseAnalytics.logEvent("spend_virtual_currency", track()
				.difficulty()
				.sequence()
				.stage()
				.itemName(factory).getBundle());
	}
	
	private static final String SHIP_PURCHASED = "shipPurchased";
	private static final String SHIP_ID = "shipId";
	public synchronized void shipPurchased(ShipFactory factory) {		
		mFirebaseAnalytics.logEvent("spend_virtual_currency", track()
				.difficulty()
				.sequence()
				.stage()
				.itemName(factory).getBundle());
	}
	
	private static final String SHOT_PURCHASED = "shotPurchased";
	private static final String SHOT_ID = "shotId";
	public synchronized void shotPurchased(ShotFactory factory) {		
		mFirebaseAnalytics.logEvent("spend_virtual_currency", track()
				.difficulty()
				.sequence()
				.stage()
				.itemName(factory).getBundle());
	}
	
	private static final String WINGMAN_HIRED = "wingmanHired";
	private static final String WINGMAN_ID = "wingmanId";
	synchronized void wingmanHired(CommNode wingman) {
		mFirebaseAnalytics.logEvent(WINGMAN_HIRED, track().difficulty().sequence().stage().wingman(wingman.getWingmanId()).getBundle());
	}

	private static final String PLAYER_DESTROYED = "playerDestroyed";
	synchronized void playerDestroyed() {
		mFirebaseAnalytics.logEvent(PLAYER_DESTROYED, track().difficulty().sequence().stage().getBundle());
	}
	
	private static final String PURCHASE_COMPLETED = "purchaseCompleted";
	private static final String PURCHASE_SKU = "purchaseSku";
	synchronized void purchaseCompleted(String sku) {
		mFirebaseAnalytics.logEvent(PURCHASE_COMPLETED, track().difficulty().sequence().stage().sku(sku).getBundle());
	}

	private static final String QMOD_ADDED = "qmodAdded";
	private static final String QMOD_ID = "qmodId";
	synchronized void qmodAdded(String qmod) {
		mFirebaseAnalytics.logEvent(QMOD_ADDED, track().difficulty().sequence().stage().qmod(qmod).getBundle());
	}

	synchronized void vidCreditsEarned(int credits) {
		// Credits go through value(), so 50 credits becomes "K-credits" = "V-50".
		mFirebaseAnalytics.logEvent("earn_virtual_currency", track().difficulty().sequence().stage().value("credits", String.valueOf(credits)).getBundle());
	}

	private static final String START_WAVE = "startWave";
	private static final String STOP_WAVE = "stopWave";
	private static final String WAVECON_LAUNCH_RATE = "waveconLaunchRate";
	private static final String WAVECON_NUM_SHIPS = "waveconNumShips";
	private static final String WAVECON_SHIP_ID = "waveconShipId";
	
	private static final String PLAYER_HIT = "playerHit";

	/**
	 * Each builder method writes one bundle entry and returns this, so calls chain.
	 * Bundle.putString replaces an existing key, so a repeated call keeps the last value.
	 */
	private class TrackData {
		private Bundle bundle = new Bundle();

		TrackData difficulty() {
			return difficulty(state.getDiffset().getDifficulty());
		}
		TrackData difficulty(float value) {
			bundle.putString(DIFFICULTY, String.valueOf(value));
			return this;
		}
		
		TrackData sequence() {
			// Reads the state value stored under this key; the string is passed through as is.
			return sequence(state.getValue("_Sequence_CORE"));
		}
		TrackData sequence(String value) {
			bundle.putString(SEQUENCE_CORE, value);
			return this;
		}
		
		TrackData stage() {
			return stage(state.getCurrentStage().getId());
		}
		TrackData stage(String id) {
			// The stage id is stored under Firebase's standard level-name parameter.
			bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, id);
			return this;
		}
		TrackData value(String key, String value) {
			bundle.putString("K-" + key, "V-" + value);
			return this;
		}
		
		TrackData sku(String value) {
			bundle.putString(PURCHASE_SKU, value);
			return this;
		}
		
		TrackData qmod(String value) {
			bundle.putString(QMOD_ID, value);
			return this;
		}
		
		TrackData wingman(String value) {
			bundle.putString(WINGMAN_ID, value);
			return this;
		}
		
		TrackData itemName(BuyFactory factory) {
			bundle.putString(LAUNCHER_ID, factory.getId());
			return this;
		}
		
		Bundle getBundle() {
			return bundle;
		}
	}
	
	/**
	 * A new instance for each event keeps entries from one event out of the next.
	 */
	private TrackData track() {
		return new TrackData();
	}

	private int waveBadShipsDestroyed = 0;
	private int waveBadShipsDestroyedReward = 0;
	private int waveBadShipsLaunched = 0;
	
	private int totalBadShipsDestroyed = 0;
	private int totalBadShipsDestroyedReward = 0;
	private int totalBadShipsLaunched = 0;
	
	public void onDestroy() {
	}

}
