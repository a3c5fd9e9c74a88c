/*
 * Runs the enemy side of a stage: each shoot advances progress and retunes the launch interval
 * from the damage the player took, and each wave fills a bag of queued ships. onUpdate then draws
 * from that bag at the current interval and launches a big ship, a swarm of six or a small group.
 * progress, launchRate, shipsPerWave and reward are chained: changing the rate recomputes ships
 * per wave, which recomputes the reward. startWave must run before launches, since it sets the
 * wave that launchShip uses. Counters, ids and launch rates persist through SharedPreferences.
 */
package com.belsaro.xfleet.substage;

import android.content.SharedPreferences;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.DifficultySettings;
import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.Factories;
import com.belsaro.xfleet.Mechanics;
import com.belsaro.xfleet.factory.LauncherFactory;
import com.belsaro.xfleet.factory.MoverFactory;
import com.belsaro.xfleet.factory.ShipFactory;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.movercomponent.MoverInstantiator;
import com.belsaro.xfleet.stage.Stage;

public class XWaveController extends WaveController {

	private final Entropy entropy;
	private final Factories factories;
	private final DynamicLoader dynload;
	private final DifficultySettings diffset;
	
	private int shootsLaunched = 0;
	private int deaths = 0;
	private int wavesLaunched = 0;
	/**
	 * Counted so playerDestroyed can subtract the waves of a failed shoot from wavesLaunched,
	 * pulling the upgrade indices back.
	 */
	private int wavesLaunchedThisShoot = 0;
	/**
	 * Set only by startWave and used by launchShip.
	 */
	private WaveSubStageComponent wave;
	/**
	 * shootsLaunched / SHOOTS_PER_GAME, recomputed in startShoot; drives every doByProgress chance
	 * and the reward.
	 */
	private float progress = 0;
	private int reward = 1;
	
	/**
	 * Each normal mover is repeated by its weight, so a uniform random pick is
	 * weight-proportional: weights 1 and 3 give four entries, and the second mover is picked 3
	 * times in 4.
	 */
	private final FixedSizeArray<MoverFactory> movers;
	
	/**
	 * waveConfig1 sets the main ship type; waveConfig2 serves wildcard ships and the boss shot,
	 * with its shotIndex one above waveConfig1's.
	 */
	private WaveConfig waveConfig1 = new WaveConfig();
	private WaveConfig waveConfig2 = new WaveConfig();
	
	//launch rate
	private float launchRate;
	private float minLaunchRate;
	private float maxLaunchRate;
	/**
	 * Time accumulated from timeLapse since the last launch, compared against launchRate.
	 */
	private float secondsSinceLastLaunch;
	
	//ships
	private static final int NUM_STAGE_SHIP_TYPES = 3;
	private static final int MAX_WAVE_SHIPS = 36;
	private static final int MAX_AVAILABLE_SHIPS = 8;
	private final FixedSizeArray<WaveShip> waveShips = new FixedSizeArray<WaveShip>(MAX_WAVE_SHIPS);
	private final FixedSizeArray<ShipFactory> wildcardShipFactories = new FixedSizeArray<ShipFactory>(MAX_AVAILABLE_SHIPS);
	private int shipsPerWave;
	/**
	 * Scale for normal launches and the step by which prepareShipType counts down, so it also
	 * shapes how many entries a wave gets.
	 */
	private float shipDimensions = 0.9f;
	/**
	 * Summed by playerHit, consumed by updateLaunchRate and only then reset in startShoot.
	 */
	private float shipDamagePerShoot = 0;
	
	////temp/////
	private double tmpRandom;
	private WaveShip tmpWaveShip;
	private ShipFactory tmpFactory;
	
	private static final int NUM_STAGE_SHOT_TYPES = 3;
	private static final float REWARD_MULTIPLIER = 0.4f;
	
	/**
	 * Stays false through the first startShoot's updateLaunchRate call, so the first shoot keeps
	 * the default rate.
	 */
	private boolean shootLaunchedThisPlay = false;
	
	public XWaveController(Entropy entropy, Factories factories, DynamicLoader dynload, DifficultySettings diffset){
		this.entropy = entropy;
		this.factories = factories;
		this.dynload = dynload;
		this.diffset = diffset;
		//parse the movers for random easy access
		int count = 0;
		for(int i = 0; i < factories.normalMovers.getCount(); i++){
			count += factories.normalMovers.get(i).getWeight();
		}
		this.movers = new FixedSizeArray<MoverFactory>(count);
		for(int i = 0; i < factories.normalMovers.getCount(); i++){
			for(int j = 0; j < factories.normalMovers.get(i).getWeight(); j++){
				movers.add(factories.normalMovers.get(i));
			}
		}
		setDefaults();
	}
	
	
	private void setDefaults() {
		// Higher tempered difficulty gives a shorter interval; the min and max bounds are derived
		// from this starting value.
		launchRate = Mechanics.BASE_BAD_SHIP_LAUNCH_RATE / diffset.getTemperedDifficulty(2f);
		this.minLaunchRate = launchRate/Mechanics.MIN_BAD_SHIP_LAUNCH_RATE_FACTOR;
		this.maxLaunchRate = launchRate*Mechanics.MAX_BAD_SHIP_LAUNCH_RATE_FACTOR;
		changeShipDimensions();
		this.switchMover();
	}


	@Override
	public void stopWave(WaveSubStageComponent wave) {}
	
	@Override
	public void reset() { 
	}

	@Override
	public void onUpdate(float timeLapse) {
		// The update that reaches the threshold launches and resets to zero without adding its own
		// timeLapse.
		if(secondsSinceLastLaunch >= launchRate){
            launchShip();
            secondsSinceLastLaunch = 0;
		}else{
			secondsSinceLastLaunch += timeLapse;
		}
	}

    private void launchShip() {
        // Removing the entry means each queued ship launches once, and isFinished turns true when
        // the bag is empty.
        tmpWaveShip = waveShips.removeRandom();
        if(tmpWaveShip != null){
            tmpRandom = Math.random();
            // A single draw picks the branch: below CHANCE_BIG_SHIP a big ship, below the sum of
            // both chances a swarm, otherwise a normal group.
            if(tmpRandom < Mechanics.CHANCE_BIG_SHIP){
                String lootId = getLoot(3);
                wave.launchBadShip(tmpWaveShip.shipId, tmpWaveShip.shotId, tmpWaveShip.launcherFactory, tmpWaveShip.moverId, Mechanics.BIG_SHIP_DIMENSIONS, lootId, 2.5f);
            }else if(tmpRandom < Mechanics.CHANCE_BIG_SHIP + Mechanics.CHANCE_SWARM){
                // One loot roll for the swarm, handed only to the sixth ship.
                String lootId = getLoot(0.5f);
                wave.launchBadShip(tmpWaveShip.shipId, tmpWaveShip.shotId, tmpWaveShip.launcherFactory, tmpWaveShip.moverId, Mechanics.SWARM_SHIP_DIMENSIONS, null);
                wave.launchBadShip(tmpWaveShip.shipId, tmpWaveShip.shotId, tmpWaveShip.launcherFactory, tmpWaveShip.moverId, Mechanics.SWARM_SHIP_DIMENSIONS, null);
                wave.launchBadShip(tmpWaveShip.shipId, tmpWaveShip.shotId, tmpWaveShip.launcherFactory, tmpWaveShip.moverId, Mechanics.SWARM_SHIP_DIMENSIONS, null);
                wave.launchBadShip(tmpWaveShip.shipId, tmpWaveShip.shotId, tmpWaveShip.launcherFactory, tmpWaveShip.moverId, Mechanics.SWARM_SHIP_DIMENSIONS, null);
                wave.launchBadShip(tmpWaveShip.shipId, tmpWaveShip.shotId, tmpWaveShip.launcherFactory, tmpWaveShip.moverId, Mechanics.SWARM_SHIP_DIMENSIONS, null);
                wave.launchBadShip(tmpWaveShip.shipId, tmpWaveShip.shotId, tmpWaveShip.launcherFactory, tmpWaveShip.moverId, Mechanics.SWARM_SHIP_DIMENSIONS, lootId);
            }else{
                // At least one launch, and more for smaller ships: if random·variation is 1.0 and
                // shipDimensions is 0.8, this is (int)(1.25 + 1) = 2.
                int count = (int)(((Math.random() * Mechanics.NUM_LAUNCHES_VARIATION)/shipDimensions)+1);
                for(int i = 0; i < count; i++){
                    String lootId = null;
                    // Only the assignment is conditional; the launch below runs on every pass, and
                    // only the last ship gets loot.
                    if(i == count-1)
                    lootId = getLoot(1);
                        wave.launchBadShip(tmpWaveShip.shipId, tmpWaveShip.shotId, tmpWaveShip.launcherFactory, tmpWaveShip.moverId, shipDimensions, lootId);
                }
            }
        }
    }
	
	@Override
	public void badShipLaunched(GameObject badShip) {
		// Each trait is rolled on its own. A later success replaces the loot set earlier with its
		// own getLoot result, which may be null. Regeneration runs from a 0.02 chance at progress
		// 0.1 to 0.06 at 1.
		if(doByProgress(0.1f, 1f, 0.02f, 0.06f)){
			badShip.regenerationFieldComponent.setEnabled(true);
			badShip.shipLootComponent.setLootId(getLoot(2));
		}
		if(doByProgress(0.2f, 1f, 0.01f, 0.03f)){
			badShip.rageComponent.setEnabled(true);
			badShip.shipLootComponent.setLootId(getLoot(4));
		}
		// Slipstream rises steeply, from 0.005 at progress 0.3 to 0.15 at progress 1.
		if(doByProgress(0.3f, 1f, 0.005f, 0.15f)){
			badShip.slipstreamComponent.setEnabled(true);
			badShip.shipLootComponent.setLootId(getLoot(7));
		}
	}
	
	/**
	 * Tiers are tried in order and the first success wins; each tier is zero before its start
	 * progress. A large multiplier can push a chance past 1, making that tier certain.
	 */
	private String getLoot(float multiplier){
		if(doByProgress(0, 1f, 0.4f*multiplier, 0.2f*multiplier)){
			return "loot1";
		}else if(doByProgress(0.1f, 1f, 0.075f*multiplier, 0.1f*multiplier)){
			return "loot2";
		}else if(doByProgress(0.2f, 1f, 0.05f*multiplier, 0.05f*multiplier)){
			return "loot3";
		}
		return null;
	}
	
	
	/**
	 * Returns false outside [progressStart, progressEnd]; inside, the chance moves linearly from
	 * chanceOutsideProgress at the start to chanceWithinProgress at the end. Both branches compute
	 * the same line. For example, a range of 0.1 to 1 with chances 0.02 and 0.06, at progress
	 * 0.55, gives progressUsed 0.5 and a chance of 0.04.
	 */
	private boolean doByProgress(float progressStart, float progressEnd, float chanceOutsideProgress, float chanceWithinProgress){
		if(progress >= progressStart && progress <= progressEnd){
			// chance moves linearly between the two values as progress grows
			float progressUsed = (progress - progressStart)/(progressEnd - progressStart);
			if(chanceWithinProgress < chanceOutsideProgress){
				return Math.random() < (chanceOutsideProgress-chanceWithinProgress)*(1f - progressUsed) + chanceWithinProgress;
			}else{
				return Math.random() < (chanceWithinProgress-chanceOutsideProgress)*progressUsed + chanceOutsideProgress;
			}
		}
		return false;
	}
	
	private void changeShipDimensions() {
		// Uniform in [MIN_SHIP_DIMENSIONS, MIN_SHIP_DIMENSIONS + 0.2).
		shipDimensions = (float)(Math.random() * 0.2f + Mechanics.MIN_SHIP_DIMENSIONS);
	}


	@Override
	public void load(Stage stage) {
  		int index = waveConfig1.shipIndex;
		int max = Math.min(waveConfig1.shipIndex+NUM_STAGE_SHIP_TYPES, factories.badShips.getCount());
		availableShips.clear();
		for(; index < max; index++){
			tmpFactory = factories.badShips.get(index);
			availableShips.put(tmpFactory.getId(), "");
			dynload.loadBadShips(stage, tmpFactory, 6);
		}
		index = waveConfig1.shotIndex;
		max = Math.min(waveConfig1.shotIndex+NUM_STAGE_SHOT_TYPES, factories.badShots.getCount());
		availableShots.clear();
		for(; index < max; index++){
			dynload.loadShots(stage, factories.badShots.get(index), 8);
			availableShots.put(factories.badShots.get(index).getId(), "");
		}
		dynload.loadParticles(stage,"regeneration_field", 3);
		dynload.loadParticles(stage,"rage", 3);
		dynload.loadParticles(stage,"slipstream", 3);
	}

	@Override
	public void startShoot(Stage stage) {
		// progress must be current before updateLaunchRate, because the rate change feeds into
		// updateReward. updateShipsPerWave runs again for the first shoot, where the rate is not
		// adjusted. The damage is cleared only after it has been read.
		setShootsLaunched(shootsLaunched+1);
		wavesLaunchedThisShoot = 0;
		updateProgress();
		upgrade();
		updateLaunchRate();
		updateShipsPerWave();
		shipDamagePerShoot = 0;
		shootLaunchedThisPlay = true;
	}


	
	private void upgrade(){
		if(ableToUpgradeShip()){
			// Jumps straight to the index implied by total waves launched, but only when the next
			// ship type is loaded.
			waveConfig1.shipIndex = (int)Math.floor(wavesLaunched/Mechanics.WAVES_PER_SHIP_UPGRADE);
		}
		if(ableToUpgradeShot()){
			switchShot();
		}
		switchMover();
		switchLauncher();
		changeShipDimensions();
	}
	
	private void switchShot(){
        waveConfig1.shotIndex = (int)Math.floor(wavesLaunched/Mechanics.WAVES_PER_SHOT_UPGRADE);
        // The wildcard and boss shot is one step harder, capped at index 15.
        waveConfig2.shotIndex = Math.min(15, waveConfig1.shotIndex + 1);
	}
	
	private void switchMover(){
		waveConfig1.switchMover();
		waveConfig2.switchMover();
	}
	
	private void switchLauncher(){
		waveConfig1.switchLauncher();
		waveConfig2.switchLauncher();
	}
	
	private boolean ableToUpgradeShip(){
		// The next ship index must exist and have been registered by load.
		return  waveConfig1.shipIndex+1 < factories.badShips.getCount()
				&& availableShips.containsKey(factories.badShips.get(waveConfig1.shipIndex+1).getId());
	}
	
	private boolean ableToUpgradeShot(){
		return  waveConfig1.shotIndex+1 < factories.badShots.getCount()
				&& availableShots.containsKey(factories.badShots.get(waveConfig1.shotIndex+1).getId());
	}

    @Override
    public void startWave(WaveSubStageComponent wave) {
        // The bag is filled from the current config before upgrade runs, so upgrades and the new
        // wildcard list only take effect for the next wave. The first wave has no wildcards.
        wavesLaunched ++;
        wavesLaunchedThisShoot++;
        secondsSinceLastLaunch = 0f;
        waveShips.clear();
        prepareShips();

        upgrade();
        // Wildcards are every loaded ship type except the current main one.
        updateWildcardShipFactories(factories.badShips.get(waveConfig1.shipIndex).getId());

        this.wave = wave;
    }

    private void prepareShips() {
        if(wildcardShipFactories.getCount() > 0){
            // shipsPerWave/2 uses integer division. Main ships are added second, so they are the
            // ones cut when the 36-entry cap is hit.
            prepareShipType(wildcardShipFactories.getRandom(), shipsPerWave/2, waveConfig2);
        }
        prepareShipType(factories.badShips.get(waveConfig1.shipIndex), (int)(1.5f*shipsPerWave), waveConfig1);
    }

    private void updateWildcardShipFactories(String achievableFactoryId) {
        wildcardShipFactories.clear();
        for(String factoryId : availableShips.keySet()){
            tmpFactory = (ShipFactory)dynload.getFactory(ShipFactory.class, factoryId);
            if(!tmpFactory.getId().equals(achievableFactoryId)){
                wildcardShipFactories.add(tmpFactory);
            }
        }
    }

    private void prepareShipType(ShipFactory shipFactory, int numShips, WaveConfig waveConfig) {
        int i = numShips;
        while (i > 0 && waveShips.getCount() < MAX_WAVE_SHIPS) {
            // Each entry copies the ids at preparation time, so later upgrades leave ships already
            // queued unchanged.
            waveShips.add(new WaveShip(shipFactory.getId(), factories.badShots.get(waveConfig.shotIndex).getId(), factories.badLaunchers.get(waveConfig.launcherIndex), waveConfig.moverId));
            // The compound assignment truncates back to int: with shipDimensions 0.9, i = 3
            // becomes (int)2.1 = 2, so each pass removes one.
            i -= shipDimensions;
        }
    }
	
	private void setShootsLaunched(int shoots){
		shootsLaunched = shoots;
	}
	
	private void updateProgress(){
		// Not clamped; past 1, every doByProgress range ending at 1 returns false.
		progress = (float)shootsLaunched/Mechanics.SHOOTS_PER_GAME;
	}
	
	private void updateLaunchRate(){
		// If damage stayed under target, the interval shortens by 1/60 to raise pressure;
		// otherwise it lengthens by the same step.
		if(shootLaunchedThisPlay){
			if(shipDamagePerShoot < Mechanics.TARGET_GOOD_SHIP_HIT_POINTS_LOST_PER_SHOOT){
				setLaunchRate(launchRate - getLaunchRatePerShootUpgradeAmount());
			}else{
                setLaunchRate(launchRate + getLaunchRatePerShootUpgradeAmount());
            }
		}
	}
	
	private void setLaunchRate(float rate){
		// Clamped between the bounds derived in setDefaults or loaded from a save.
		launchRate = Math.max(Math.min(rate, maxLaunchRate), minLaunchRate);
		updateShipsPerWave();
	}
	
	private void updateShipsPerWave(){
		float shipsPerShoot = 3f/1.3f;
		// About 2.31 / launchRate, truncated: a launchRate of 0.5 gives (int)4.6 = 4.
		setShipsPerWave((int)(shipsPerShoot/launchRate));
	}
	
	private void setShipsPerWave(int ships){
		shipsPerWave = ships;
		updateReward();
	}
	
	private void updateReward(){
		// Divides the per-wave income among the ships and scales it up with progress: a baseReward
		// of 10 at progress 0.5 rounds 5 + 4 to 9. Never below 1.
		float baseReward = (float)Mechanics.INCOME_PER_WAVE/shipsPerWave;
		reward = Math.max(1, Math.round((baseReward*progress) + (REWARD_MULTIPLIER*baseReward)));
	}


	@Override
	public void startBoss(Stage stage, GameObject boss) {
		// The boss takes waveConfig2's shot, a random boss mover and a random boss launcher.
		String shotId = factories.badShots.get(waveConfig2.shotIndex).getId();
		String moverId = factories.bossMovers.getRandom().getId();
		boss.weaponsComponent.setShotId(shotId);
		LauncherFactory launcher = factories.bossLaunchers.getRandom();
		boss.weaponsComponent.changeLaunchers(launcher);
		boss.movableComponent.setMover(MoverInstantiator.getMover(boss, entropy, moverId));
	}

	@Override
	public boolean isFinished() {
		return waveShips.getCount() == 0;
	}
	
	@Override
	public void playerHit(float amount){
		shipDamagePerShoot += amount;
 	}
	
	@Override
	public void playerDestroyed() {
		// Undoes this shoot's count and waves and lengthens the interval by three steps (3/60).
		// progress itself is not recomputed until the next startShoot.
		setShootsLaunched(shootsLaunched-1);
		setLaunchRate(launchRate + (3f*getLaunchRatePerShootUpgradeAmount()));
		wavesLaunched -= wavesLaunchedThisShoot;
		deaths ++;
	}
	
	private float getLaunchRatePerShootUpgradeAmount(){
		return 1f/60f;
	}
	

	// MEMENTO /////////////////////////////

	@Override
	public void setValuesForSaving(SharedPreferences.Editor editor) {
		// Ship and shot are stored as ids rather than indices and mapped back through the find
		// methods on load.
		editor.putInt("wavesLaunched", wavesLaunched);
		editor.putInt("shootsLaunched", shootsLaunched);
		editor.putInt("deaths", deaths);
		editor.putString("shipId", factories.badShips.get(waveConfig1.shipIndex).getId());
		editor.putString("shotId", factories.badShots.get(waveConfig1.shotIndex).getId());
		editor.putString("launcherId", factories.badLaunchers.get(waveConfig1.launcherIndex).getId());
		editor.putFloat("launchRate", launchRate);
		editor.putFloat("minLaunchRate", minLaunchRate);
		editor.putFloat("maxLaunchRate", maxLaunchRate);
	}

	@Override
	public void loadFromSave(SharedPreferences preferences, DynamicLoader dynamicLoader) {
        // A missing key keeps the current value.
        wavesLaunched = preferences.getInt("wavesLaunched", wavesLaunched);
        shootsLaunched = preferences.getInt("shootsLaunched", shootsLaunched);
        deaths = preferences.getInt("deaths", deaths);
		waveConfig1.shipIndex = factories.findBadShipIndex(preferences.getString("shipId", "_null"));
		waveConfig1.shotIndex = factories.findBadShotIndex(preferences.getString("shotId", "_null"));
        // Rebuilds the wildcard and boss shot exactly as switchShot does.
        waveConfig2.shotIndex = Math.min(waveConfig1.shotIndex + 1, 15);
		launchRate = preferences.getFloat("launchRate", launchRate);
		minLaunchRate = preferences.getFloat("minLaunchRate", minLaunchRate);
		maxLaunchRate = preferences.getFloat("maxLaunchRate", maxLaunchRate);
	}

	///// END MEMENTO ///////////////////////////////

	private class WaveShip{
		/**
		 * One queued launch, holding the ids captured when the wave was prepared.
		 */
		public String shipId;
		public String shotId;
		public LauncherFactory launcherFactory;
		public String moverId;

		public WaveShip(String shipId, String shotId, LauncherFactory launcherFactory, String moverId){
			this.shipId = shipId;
			this.shotId = shotId;
			this.launcherFactory = launcherFactory;
			this.moverId = moverId;
		}
	}

	/**
	 * The ship, shot, launcher and mover choices for one kind of wave ship.
	 */
	private class WaveConfig{
		public int shipIndex = 0;
		public int shotIndex = 0;
		public int launcherIndex = 0;
		public String moverId;

		public WaveConfig(){
		}

		public WaveConfig(int shipIndex, int shotIndex, int launcherIndex, String moverId){
			this.shipIndex = shipIndex;
			this.shotIndex = shotIndex;
			this.launcherIndex = launcherIndex;
			this.moverId = moverId;
		}

		public void switchMover(){
			// Draws from the weight-expanded movers array.
			moverId = movers.getRandom().getId();
		}

		public void switchLauncher(){
			// A uniform index in [0, badLaunchers count).
			launcherIndex = (int)Math.floor(Math.random() * factories.badLaunchers.getCount());
		}
	}

	@Override
	public int getReward(GameObject target, int level) {
		// The same reward for every target and level, as last computed by updateReward.
		return reward;
	}
	
	@Override
	public float getLaunchRate() {
		return launchRate;
	}

    @Override
    public int getShipsPerWave() {
		return shipsPerWave;
	}


    @Override
    public String getShipId() {
        return factories.badShips.get(waveConfig1.shipIndex).getId();
    }


    @Override
	public float getProgress() {
		return progress;
	}


}
