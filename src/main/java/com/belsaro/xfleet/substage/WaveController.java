/*
 * Abstract wave logic that the sub-stage components call into. WaveSubStageComponent brackets a
 * wave with startWave/stopWave, drives this handler's onUpdate by hand and polls isFinished.
 * BossSubStageComponent calls startBoss before it resets the boss.
 */
package com.belsaro.xfleet.substage;

import android.content.SharedPreferences;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.stage.Stage;

import java.util.HashMap;

import org.andengine.engine.handler.IUpdateHandler;

public abstract class WaveController implements IUpdateHandler
{
	/**
	 * Protected string-to-string maps that subclasses may fill.
	 */
	protected HashMap<String, String> availableShots = new HashMap<String,String>();
	protected HashMap<String, String> availableShips = new HashMap<String,String>();
	public abstract void load(Stage stage);
	public abstract void loadFromSave(SharedPreferences save, DynamicLoader loader);
	public abstract void setValuesForSaving(SharedPreferences.Editor edit);	
	public abstract void startWave(WaveSubStageComponent subStage);
	public abstract String getShipId();
	public abstract int getShipsPerWave();
	public abstract float getLaunchRate();
	public abstract void startShoot(Stage stage);
	public abstract void playerHit(float damage);
	public abstract void playerDestroyed();
	/**
	 * Called after the ship has been configured and added to the scene.
	 */
	public abstract void badShipLaunched(GameObject ship);
	public abstract void startBoss(Stage stage, GameObject boss);
	public abstract void stopWave(WaveSubStageComponent subStage);
	public abstract float getProgress();
	public abstract int getReward(GameObject target, int level);
	/**
	 * Polled each frame by WaveSubStageComponent; once true, the wave stops calling onUpdate and
	 * starts its end timer.
	 */
	public abstract boolean isFinished();
	
}
