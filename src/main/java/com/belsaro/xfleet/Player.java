/*
 * Holds the ids of the player's ship, launcher and shot, saves them to and loads them from
 * SharedPreferences, and applies upgrade levels to the good ship that entropy provides.
 * goodShipReady rebuilds both the launchers and the shot from the current upgrade levels. Each
 * *Updated method redoes only the part that its upgrade affects. setShot overwrites shotId with
 * the id of the shot factory for the shot damage level.
 */
package com.belsaro.xfleet;

import android.content.SharedPreferences;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.factory.UpgradeFactory;
import com.belsaro.xfleet.factory.ShotFactory;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.weapon.AngleLauncher;
import com.belsaro.xfleet.weapon.Launcher;

public class Player 
{
	private String shipId = Mechanics.START_SHIP_ID;
	private String launcherId = Mechanics.START_LAUNCHER_ID;
	private String shotId = Mechanics.START_SHOT_ID;

	
	private final Entropy entropy;
	private final DynamicLoader dynload;
	
	/**
	 * The angle step between launchers; each side launcher's angle is a multiple of it.
	 */
	private final static float BASE_GOOD_WEAPON_ANGLE = .02f;
	
	public Player(Entropy entropy, DynamicLoader dynload) 
	{
		super();
		this.entropy = entropy;
		this.dynload = dynload;
	}
	
	public void loadFromSave(SharedPreferences savedState){
		// Each saved value falls back to the id that a game starts with.
		shipId = savedState.getString("shipId", Mechanics.START_SHIP_ID);
		launcherId = savedState.getString("launcherId", Mechanics.START_LAUNCHER_ID);
		shotId = savedState.getString("shotId", Mechanics.START_SHOT_ID);
	}
	public SharedPreferences.Editor setValuesForSaving(SharedPreferences.Editor editor){
		editor.putString("shipId", shipId);
		editor.putString("launcherId", launcherId);
		editor.putString("shotId", shotId);
		return editor;
	}

	
	public void setShotId(String sid){
		// The equipped shot lasts until setShot picks the shot of the shot damage level again.
		this.shotId = sid;
		entropy.getGoodShip().weaponsComponent.setShotId(sid);
	}
	
	public void setLauncherId(String lid){
		this.launcherId = lid;
		this.setLauncher();
	}
	
	/**
	 * Only records the id; the ship object itself is not changed here.
	 */
	public void changeShip(GameObject shipObject){
		shipId = shipObject.getId();
	}
	
	private void setShot(){
		// The upgrade level is turned into a damage value through Mechanics, and that value
		// selects the shot factory.
		int upgradeShotDamage = Mechanics.getUpgradeShotDamage(UpgradeFactory.getUpgradeLevel(entropy, "shot_damage"));
		ShotFactory goodShot =  entropy.getGoodShotFactory(upgradeShotDamage);

		shotId = goodShot.getId();
		
		GameObject shipObject = entropy.getGoodShip();
		shipObject.weaponsComponent.setShotId(this.shotId);
	}
	private void setLauncher(){
		GameObject shipObject = entropy.getGoodShip();
		FixedSizeArray<Launcher> launchers = new FixedSizeArray<Launcher>(16);
		
		int numLaunchers = Mechanics.getUpgradeNumLaunchers(UpgradeFactory.getUpgradeLevel(entropy, "num_launchers"));
		float shotFireRate = Mechanics.getUpgradeShotFireRate(UpgradeFactory.getUpgradeLevel(entropy, "shot_fire_rate"));
    	
    	// With fewer than two launchers, a single launcher fires straight, at angle 0.
    	if(numLaunchers < 2)
    	{
    		AngleLauncher launcher = new AngleLauncher(shipObject, shotFireRate, 300, 0f);
    		launchers.add(launcher);
    	}
    	else 
    	{
    		// launchers alternate sides, each further out than the last
    		int e = 1;
    		float f = 1;
    		// With e starting at 1 and f at 1, four launchers get angles 0.02, -0.04, 0.06 and
    		// -0.08.
    		if(numLaunchers % 2 == 0){
    			for(int i=0; i<numLaunchers; i++, f++){
    				AngleLauncher launcher = new AngleLauncher(shipObject, shotFireRate, 300, e*f*BASE_GOOD_WEAPON_ANGLE);
    				e *= -1;
    				launchers.add(launcher);
    			}
    		}
    		else if(numLaunchers % 2 == 1){
    			AngleLauncher launcher = new AngleLauncher(shipObject, shotFireRate, 300, 0f);
				launchers.add(launcher);
    			for(int i=1; i<numLaunchers; i++){
    				f++;
    				launcher = new AngleLauncher(shipObject, shotFireRate, 300, e*f*BASE_GOOD_WEAPON_ANGLE);
    				e *= -1;
    				launchers.add(launcher);
    			}
    		}
    	}
    	// Replaces the ship's whole launcher set each time this runs.
    	shipObject.weaponsComponent.changeLaunchers(launchers);
	}
	private void setShipHitPoints(){
		GameObject shipObject = entropy.getGoodShip();
		int shipArmour = UpgradeFactory.getUpgradeLevel(entropy, "ship_armour");
		// The armour level is turned into a maximum hit point value through Mechanics.
		shipObject.physicalComponent.changeMaxHitPoints(Mechanics.getUpgradeShipArmour(shipArmour));
	}
	
	
	
	
	public String getShipId() {
		return shipId;
	}
	public String getLauncherId() {
		return launcherId;
	}
	public String getShotId() {
		return shotId;
	}
	
	
	/**
	 * Both calls reach the ship through entropy.getGoodShip, so this must run once the ship
	 * exists. Armour is not applied here.
	 */
	public void goodShipReady(){
		this.setLauncher();
		this.setShot();
	}
	public void shotFireRateUpdated(){
		this.setLauncher();
	}
	
	public void shotDamageUpdated(){
		this.setShot();
	}
	public void numLaunchersUpdated(){
		this.setLauncher();
	}
	public void shipArmourUpdated(){
		this.setShipHitPoints();
	}
}
