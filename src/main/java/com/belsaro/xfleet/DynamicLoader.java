/*
 * Loads the game's definitions from Android asset folders into per-type registries of factories
 * keyed by id, then uses those factories to fill object pools. loadFactories walks a fixed list of
 * folders and creates one factory per file. It then derives stronger looped copies of shots and
 * bad ships, checks the stage factories and builds the upgrade list. Before a stage runs,
 * loadStage and the load methods pre-create shots, ships and particles into that stage's pools,
 * while explosions, loot and kept particles go into keepPools, which the loader holds. During play
 * the getPooled methods take objects from those pools and top an empty pool up once before
 * failing; loadFactories must run before any lookup, and setWaveController before loadStage is
 * called for a stage that fires weapons.
 */
package com.belsaro.xfleet;

import android.content.res.AssetManager;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.factory.AssetFactory;
import com.belsaro.xfleet.factory.ExplosionFactory;
import com.belsaro.xfleet.factory.Factory;
import com.belsaro.xfleet.factory.FactoryInstantiator;
import com.belsaro.xfleet.factory.LauncherFactory;
import com.belsaro.xfleet.factory.LootFactory;
import com.belsaro.xfleet.factory.MissionsFactory;
import com.belsaro.xfleet.factory.MoverFactory;
import com.belsaro.xfleet.factory.NodeFactory;
import com.belsaro.xfleet.factory.NpcFactory;
import com.belsaro.xfleet.factory.ParticleData;
import com.belsaro.xfleet.factory.ParticlesFactory;
import com.belsaro.xfleet.factory.ShipFactory;
import com.belsaro.xfleet.factory.ShotFactory;
import com.belsaro.xfleet.factory.SpecialFactory;
import com.belsaro.xfleet.factory.StageFactory;
import com.belsaro.xfleet.factory.UpgradeFactory;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.pool.EmptyPoolException;
import com.belsaro.xfleet.pool.EntropyPools;
import com.belsaro.xfleet.qmod.Qmod;
import com.belsaro.xfleet.stage.Stage;
import com.belsaro.xfleet.substage.WaveController;
import com.belsaro.xfleet.texture.TextureController;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.SoundManager;

/**
 * Holds the factory registry, the sounds and the keep pools shared across stages; per-stage pools
 * belong to each Stage and are only filled from here.
 */
public class DynamicLoader extends Stateful {

    /**
     * Two-level registry: factory class first, then factory id. Inner maps are created lazily by
     * getFactoryHash, so a class with nothing loaded gives an empty map, never null.
     */
    public final HashMap<Class<? extends Factory>, HashMap<String, Factory>> factories = new HashMap<Class<? extends Factory>, HashMap<String, Factory>>();
    /**
     * Keyed by each entry name exactly as listing the sfx folder returns it.
     */
    public final HashMap<String, Sound> sounds = new HashMap<String, Sound>();
    /**
     * Used as a set: addAssetToStore writes each name as both key and value, so adding the same
     * name twice leaves one entry.
     */
    public final HashMap<String, String> assetsToStore = new HashMap<String, String>();


    private boolean factoriesLoaded = false;

    private final Entropy entropy;
    /**
     * Pools held by the loader rather than by a Stage; they hold explosions, loot and kept
     * particles, filled by the preload and load methods and drawn by the getPooled methods.
     */
    public final EntropyPools keepPools;

    /**
     * loadStage calls load on this for stages that fire weapons, so it must be set through
     * setWaveController first.
     */
    private WaveController waveController;
    final private MissionsFactory missionsFactory;
    private UpgradeArrayAdapter upgradeArrayAdapter;

    /**
     * The missions factory receives this loader while it is still empty; it only reads missions
     * later, when loadFactories calls loadMissions.
     */
    public DynamicLoader(Entropy entropy) {
        this.entropy = entropy;
        keepPools = new EntropyPools(entropy);
        missionsFactory = new MissionsFactory(entropy, this);
    }

    /**
     * Creates and registers an empty map on first use for a class, so getAll and storeFactory
     * never see null.
     */
    private HashMap<String, Factory> getFactoryHash(Class<? extends Factory> clazz) {
        HashMap<String, Factory> stringFactoryHashMap = factories.get(clazz);
        if (stringFactoryHashMap == null) {
            stringFactoryHashMap = new HashMap<String, Factory>();
            factories.put(clazz, stringFactoryHashMap);
        }
        return stringFactoryHashMap;
    }

    /**
     * INITIAL counts are used by preloadLoot and preloadExplosions; TOPUP counts are added by
     * getPooledLoot and getPooledExplosion when a keep pool is empty.
     */
    public static final int LOOT_PER_TYPE_INITIAL = 16;
    public static final int LOOT_PER_TYPE_TOPUP = 4;

    public static final int EXPLOSIONS_PER_TYPE_INITIAL = 16;
    public static final int EXPLOSIONS_PER_TYPE_TOPUP = 4;

    /**
     * Top-up sizes used by getPooledBadShip and getPooledShotFor when a stage pool runs dry.
     */
    public static final int WAVE_SHIPS_PER_TYPE = 6;
    public static final int WAVE_SHOTS_PER_TYPE = 8;

    /**
     * Each is 36 shots, multiplied per weapon or per ship; for example a good ship with 2 weapons
     * pools 2 * 36 = 72 shots.
     */
    private static final int SHOTS_PER_WINGMAN = 3 * 12;
    private static final int SHOTS_PER_GOOD_WEAPON = 3 * 12;
    private static final int SHOTS_PER_SHIP = 3 * 12;
    /**
     * Particle objects per pooled shot or ship, applied to every ParticleData entry; for example
     * 72 shots with particles give 216 objects per entry.
     */
    public static final int PARTICLES_PER_SHOT = 3;
    public static final int PARTICLES_PER_SHIP = 3;
    public static final int PARTICLES_PER_SHIP_OR_SHOT = 3;
    /**
     * Top-up size for one particles id in getPooledParticles and getKeepPooledParticles.
     */
    public static final int MAX_SINGLE_PARTICLES = 3;

    public void loadSfx(SoundManager soundManager) {
        try {
            AssetManager am = entropy.getAssets();
            String[] assetPaths = am.list("sfx");
            // An empty sfx folder is treated as a packaging error and stops loading, rather than
            // leaving the game with no sounds.
            if (assetPaths.length != 0) {
                for (String assetPath : assetPaths) {
                    Sound sound = SoundFactory.createSoundFromAsset(soundManager, entropy, assetPath);
                    sounds.put(assetPath, sound);
                }
            } else {
                throw new RuntimeException("Empty assets folder " + "sfx" + ". Does the folder exist?");
            }
        } catch (IOException ex) {
            // The checked IOException from listing or creating a sound is rethrown unchecked, so
            // callers need no handler.
            throw new RuntimeException(ex);
        }
    }

    //This will load all factories.
    public void loadFactories(TouchDistributor touchDistributor, PerformanceSettings performanceSettings, EntropyState gameState) {
        //load all the asset factories, they are reusable
        loadTypeFactories(AssetFactory.class, "asset_texture/explosions", performanceSettings, touchDistributor);
        // Asset factories are loaded first and in the same class map, so ids must be unique across
        // all of these texture folders.
        loadTypeFactories(AssetFactory.class, "asset_texture/loot", performanceSettings, touchDistributor);
        loadTypeFactories(AssetFactory.class, "asset_texture/npc", performanceSettings, touchDistributor);
        loadTypeFactories(AssetFactory.class, "asset_texture/particles", performanceSettings, touchDistributor);
        loadTypeFactories(AssetFactory.class, "asset_texture/planet", performanceSettings, touchDistributor);
        loadTypeFactories(AssetFactory.class, "asset_texture/qmods", performanceSettings, touchDistributor);
        loadTypeFactories(AssetFactory.class, "asset_texture/ship", performanceSettings, touchDistributor);
        loadTypeFactories(AssetFactory.class, "asset_texture/ui", performanceSettings, touchDistributor);
        loadTypeFactories(AssetFactory.class, "asset_texture/weapon", performanceSettings, touchDistributor);
        loadTypeFactories(AssetFactory.class, "asset_texture/weapon_b", performanceSettings, touchDistributor);
        loadTypeFactories(AssetFactory.class, "asset_texture/weapon_p/launcher", performanceSettings, touchDistributor);
        loadTypeFactories(AssetFactory.class, "asset_texture/weapon_p/shot", performanceSettings, touchDistributor);

        //load all the particle factories
        loadTypeFactories(ParticlesFactory.class, "particles", performanceSettings, touchDistributor);

        //load all the npc factories
        loadTypeFactories(NpcFactory.class, "npc/misc", performanceSettings, touchDistributor);
        loadTypeFactories(NpcFactory.class, "npc/planet", performanceSettings, touchDistributor);
        loadTypeFactories(NpcFactory.class, "npc/shipyard", performanceSettings, touchDistributor);
        loadTypeFactories(NpcFactory.class, "npc/side", performanceSettings, touchDistributor);
        loadTypeFactories(NpcFactory.class, "npc/wingman", performanceSettings, touchDistributor);

        //load all the stage factories
        loadTypeFactories(StageFactory.class, "stage/journey", performanceSettings, touchDistributor);
        loadTypeFactories(StageFactory.class, "stage/free", performanceSettings, touchDistributor);

        // Each later type is loaded into its own class map; ids only need to be unique within one
        // class.
        loadTypeFactories(MoverFactory.class, "ship/mover", performanceSettings, touchDistributor);
        loadTypeFactories(ExplosionFactory.class, "explosions", performanceSettings, touchDistributor);
        loadTypeFactories(LootFactory.class, "loot", performanceSettings, touchDistributor);
        loadTypeFactories(LauncherFactory.class, "ship/weapon/launcher", performanceSettings, touchDistributor);
        loadTypeFactories(ShotFactory.class, "ship/weapon/shot", performanceSettings, touchDistributor);
        loadTypeFactories(ShotFactory.class, "ship/weapon/shot_b", performanceSettings, touchDistributor);
        // Runs after both shot folders, so looped copies are made of shots from shot and shot_b
        // alike.
        loadMoreShots();
        loadTypeFactories(SpecialFactory.class, "ship/special", performanceSettings, touchDistributor);
        loadTypeFactories(UpgradeFactory.class, "ship/upgrade", performanceSettings, touchDistributor);
        loadTypeFactories(ShipFactory.class, "ship/body", performanceSettings, touchDistributor);
        // Runs after ship/body, so it copies every bad ship loaded from that folder.
        loadMoreBadShips();

        // Node folders go through NodeFactory's static loader, which gets this loader; nothing is
        // stored in the registry here.
        loadNodeFactories("bad");
        loadNodeFactories("instruct");
        loadNodeFactories("misc");
        loadNodeFactories("planets");
        loadNodeFactories("side");
        loadNodeFactories("stations");
        loadNodeFactories("wingmen");

        loadMissions();

        // Both steps come after every factory is loaded: stage checks and the upgrade list would
        // otherwise see a partial registry.
        checkFactories();
        populateUpgradeArrayAdapter();

        factoriesLoaded = true;
    }

    /**
     * Calls checkForErrors on every stage factory; any failure it raises comes out of
     * loadFactories.
     */
    private void checkFactories(){
        Collection<Factory> stageFactories = getAll(StageFactory.class);
        for (Factory factory : stageFactories) {
            StageFactory sFactory = (StageFactory) factory;
            sFactory.checkForErrors();
        }
    }

    /**
     * Builds a new adapter on each call and adds every upgrade factory. The order follows HashMap
     * value iteration, which is not the asset file order.
     */
    private void populateUpgradeArrayAdapter(){
        upgradeArrayAdapter = new UpgradeArrayAdapter(entropy);
        for(Factory factory : getAll(UpgradeFactory.class)){
            upgradeArrayAdapter.add((UpgradeFactory)factory);
        }
    }

    /**
     * Creates one factory per file in folderName and registers it under clazz. An empty folder
     * throws, and IOException is rethrown unchecked.
     */
    private void loadTypeFactories(Class<? extends Factory> clazz, String folderName, PerformanceSettings performanceSettings, TouchDistributor touchDistributor) {
        try {
            AssetManager am = entropy.getAssets();
            String[] assetPaths = am.list(folderName);
            if (assetPaths.length != 0) {
                for (String assetPath : assetPaths) {
                    // A fresh instance per file, because each loaded factory is kept in the
                    // registry.
                    Factory factory = FactoryInstantiator.getFactory(clazz, entropy, performanceSettings, this, touchDistributor);
                    // Registers whatever loadFromAsset returns, keyed by its getId. Two files in
                    // the same class with the same id throw in storeFactory, even when they come
                    // from different folders such as shot and shot_b.
                    storeFactory(clazz, factory.loadFromAsset(folderName + "/" + assetPath));
                }
            } else {
                throw new RuntimeException("Empty assets folder " + folderName + ". Does the folder exist?");
            }
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    //Creates stronger, pricier looped copies of every shot
    private void loadMoreShots(){
        // Copies the current shots into a fixed array first, because storing into the same map
        // while iterating its values view would fail. It also means copies are made only from the
        // originals, never from earlier copies.
        Collection<Factory> shotFactories = getAll(ShotFactory.class);
        FixedSizeArray<ShotFactory> originalShots = new FixedSizeArray<ShotFactory>(shotFactories.size());
        for(Factory factory : shotFactories){
            originalShots.add((ShotFactory)factory);
        }
        int count = originalShots.getCount();
        // Two rounds. Shot "a" gives "a_loop1", named with " 2", and "a_loop2", named with " 3",
        // both copied from the original.
        for (int loop = 1; loop < 3; loop ++){
            for (int i = 0; i < count; i ++){
                ShotFactory factory = new ShotFactory(originalShots.get(i));
                factory.setId(factory.getId() + "_loop" + loop);
                factory.setName(factory.getName() + " " + (loop + 1));
                // Offsets grow with the number of originals; with 10 original shots, loop 1 adds
                // 10 to price and hit points and loop 2 adds 20.
                factory.offsetPrice(originalShots.getCount() * loop);
                factory.offsetMaxHitPoints(originalShots.getCount() * loop);
                storeFactory(ShotFactory.class, factory);
            }
        }
    }

    //Creates stronger, pricier looped copies of every bad ship
    private void loadMoreBadShips(){
        // Only ships whose isBad is true are copied; good ships and wingmen stay as loaded.
        Collection<Factory> shipFactories = getAll(ShipFactory.class);
        FixedSizeArray<ShipFactory> badShips = new FixedSizeArray<ShipFactory>(shipFactories.size());
        for(Factory factory : shipFactories){
            ShipFactory sFactory = (ShipFactory)factory;
            if (!sFactory.isBad()){
                continue;
            }
            badShips.add(sFactory);
        }
        int count = badShips.getCount();
        // Four rounds, so each bad ship "x" gives x_loop1 to x_loop4, named " 2" to " 5". With 5
        // bad ships the offsets are 5, 10, 15 and 20.
        for (int loop = 1; loop < 5; loop ++){
            for (int i = 0; i < count; i ++){
                ShipFactory sf = new ShipFactory(badShips.get(i));
                sf.setId(sf.getId() + "_loop" + loop);
                sf.setName(sf.getName() + " " + (loop + 1));
                sf.offsetPrice(badShips.getCount() * loop);
                sf.offsetMaxHitPoints(badShips.getCount() * loop);
                storeFactory(ShipFactory.class, sf);
            }
        }
    }

    /**
     * Rejects a second factory with the same id in one class instead of silently replacing the
     * first.
     */
    private void storeFactory(Class<? extends Factory> clazz, Factory factory) {
        HashMap<String, Factory> stringFactoryHashMap = getFactoryHash(clazz);
        if (stringFactoryHashMap.get(factory.getId()) != null) {
            throw new RuntimeException("Already have " + clazz + " factory: " + factory.getId());
        }
        stringFactoryHashMap.put(factory.getId(), factory);
    }

    /**
     * Unlike loadTypeFactories, an empty node folder loads nothing and raises no error.
     */
    private void loadNodeFactories(String file) {
        try {
            AssetManager am = entropy.getAssets();
            String[] assetPaths = am.list("node/" + file);
            for (String assetPath : assetPaths) {
                NodeFactory.loadFromAsset(entropy, this, "node/" + file + "/" + assetPath);
            }
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * All mission text comes from this one file, held by missionsFactory and read through
     * getMissionText.
     */
    private void loadMissions() {
        missionsFactory.loadFromAsset("missions/missions.xml");
    }

    /**
     * For stages that fire weapons, it pools the good ship's shots, wingman shots, qmod needs and
     * wave content before the stage's own load.
     */
    public void loadStage(Stage stage) {
        if (stage.isFireWeapons()) {
            loadGoodShipWeapons(stage);
            loadWingmanWeapons(stage);
            loadQmods(stage);
            waveController.load(stage);
        }
        // Runs for every stage, after the pools above are filled, so stage.load can rely on them.
        stage.load(this);
    }

    /**
     * Clears the kept particles first, so particles from an earlier call are dropped before the
     * current good ship's are loaded.
     */
    public void loadGoodShipParticles(TextureController textcon) {
        keepPools.clearKeepParticles();
        ShipFactory shipFactory = (ShipFactory)getFactory(ShipFactory.class, entropy.getGoodShip().getId());
        shipFactory.loadKeepParticles(textcon);
    }

    private void loadGoodShipWeapons(Stage stage) {
        // The shot type comes from the good ship's weapons component; the amount scales with its
        // weapon count.
        ShotFactory factory = (ShotFactory)getFactory(ShotFactory.class, entropy.getGoodShip().weaponsComponent.getShotId());
        if (factory == null) {
            throw new RuntimeException("Could not find shotFactory for shot: " + entropy.getGoodShip().weaponsComponent.getShotId());
        }
        loadShots(stage, factory, entropy.getGoodShip().weaponsComponent.getWeaponCount() * SHOTS_PER_GOOD_WEAPON);
    }

    private void loadQmods(Stage stage) {
        // Each active qmod loads what it needs for this stage through this loader.
        FixedSizeArray<Qmod> qmods = entropy.getState().getActiveQmods();
        int count = qmods.getCount();
        for (int index = 0; index < count; index ++) {
            qmods.get(index).load(this, stage);
        }
    }

    private void loadWingmanWeapons(Stage stage) {
        //unique wingman ids, so each wingman type loads its shots once
        HashMap<String, String> wingmanIds = new HashMap<String, String>();
        FixedSizeArray<String> wingmen = entropy.getState().acquiredWingmen.getList();
        int count = wingmen.getCount();
        for (int i = 0; i < count; i ++) {
            wingmanIds.put(wingmen.get(i), "");
        }
        for (String wingmanId : wingmanIds.keySet()) {
            // Looks up each wingman as a ShipFactory; an id with no factory throws inside
            // getFactory.
            ShipFactory wingman = (ShipFactory)getFactory(ShipFactory.class, wingmanId);
            ShotFactory factory = (ShotFactory)getFactory(ShotFactory.class, wingman.getShotId());
            loadShots(stage, factory, SHOTS_PER_WINGMAN);
        }
    }

    /**
     * A null shotId pools no shots, but particles are still loaded. For amount 2 this gives 72
     * shots and 6 particles per ParticleData entry of the ship.
     */
    public void loadShipsThings(Stage stage, ShipFactory factory,  String shotId, int amount) {
        if (shotId != null) {
            ShotFactory shotFactory = (ShotFactory)getFactory(ShotFactory.class, shotId);
            int shots = amount * SHOTS_PER_SHIP;
            loadShots(stage, shotFactory, shots);
        }
        FixedSizeArray<ParticleData> particles = factory.getParticles();
        loadParticlesSet(stage, particles, amount * PARTICLES_PER_SHIP);
    }

    /**
     * Pools amount bad ships into the stage; particles are added only when the factory has them,
     * at 3 per ship for each entry.
     */
    public void loadBadShips(Stage stage, ShipFactory factory, int amount) {
        for (int i = 0; i < amount; i ++) {
            stage.pools.poolShip(factory.getBadShip(stage));
        }
        if (factory.hasParticles()) {
            loadParticlesSet(stage, factory.getParticles(), amount * PARTICLES_PER_SHIP);
        }
    }

    /**
     * Each shot is built for this stage and pooled there. For 8 shots with particles, each
     * ParticleData entry gets 24 particle objects.
     */
    public void loadShots(Stage stage, ShotFactory factory, int amount) {
        for (int i = 0; i < amount; i ++) {
            stage.pools.poolShot(factory.getShot(entropy, stage));
        }
        if (factory.hasParticles()) {
            loadParticlesSet(stage, factory.getParticles(), amount * PARTICLES_PER_SHOT);
        }
    }

    /**
     * Every ParticleData entry receives amount objects of its own particles id.
     */
    public void loadParticlesSet(Stage stage, FixedSizeArray<ParticleData> particles, int amount) {
        int particlesCount = particles.getCount();
        for (int i = 0; i < particlesCount; i ++) {
            loadParticles(stage, particles.get(i).particles, amount);
        }
    }

    /**
     * Pools go to the given stage; the factory is looked up by particlesId, which is also passed
     * to each new object.
     */
    public void loadParticles(Stage stage, String particlesId, int amount) {
        ParticlesFactory particlesFactory = (ParticlesFactory)getFactory(ParticlesFactory.class, particlesId);
        for (int i = 0; i < amount; i ++) {
            stage.pools.poolParticles(particlesFactory.getParticlesObject(entropy, stage, particlesId));
        }
    }

    /**
     * Same as loadParticlesSet, but the objects go into keepPools and are built with a
     * TextureController instead of a stage.
     */
    public void loadKeepParticlesSet(TextureController textureController, FixedSizeArray<ParticleData> particles, int amount) {
        int particlesCount = particles.getCount();
        for (int i = 0; i < particlesCount; i ++) {
            loadKeepParticles(textureController, particles.get(i).particles, amount);
        }
    }

    /**
     * A missing particles id throws in getFactory before anything is pooled.
     */
    public void loadKeepParticles(TextureController textureController, String particlesId, int amount) {
        ParticlesFactory particlesFactory = (ParticlesFactory)getFactory(ParticlesFactory.class, particlesId);
        for (int i = 0; i < amount; i ++) {
            keepPools.poolKeepParticles(particlesFactory.getParticlesObject(entropy, textureController, particlesId));
        }
    }

    /**
     * Collects asset ids of explosion factories marked for preload into a set, so factories
     * sharing an asset fill its pool only once, with 16 objects.
     */
    public void preloadExplosions(TextureController textureController) {
        Collection<Factory> factories = getAll(ExplosionFactory.class);
        HashSet<String> explosionsToLoad = new HashSet<String>();
        for (Factory factory : factories) {
            ExplosionFactory explosionFactory = (ExplosionFactory)factory;
            if (explosionFactory.isPreload()) {
                explosionsToLoad.add(explosionFactory.getAsset());
            }
        }
        for (String explosionId : explosionsToLoad) {
            loadExplosions(textureController, explosionId, EXPLOSIONS_PER_TYPE_INITIAL);
        }

    }

    /**
     * Pools 16 loot objects for every loot factory id.
     */
    public void preloadLoot(TextureController textureController) {
        Collection<Factory> factories = getAll(LootFactory.class);
        HashSet<String> lootToLoad = new HashSet<String>();
        for (Factory factory : factories) {
            lootToLoad.add(factory.getId());
        }
        for (String lootId : lootToLoad) {
            loadLoot(textureController, lootId, LOOT_PER_TYPE_INITIAL);
        }
    }

    /**
     * The id is an asset factory id, not an explosion factory id; getExplosionAsset maps one to
     * the other.
     */
    public void loadExplosions(TextureController textureController, String explosionFactoryId, int amount) {
        AssetFactory factory = (AssetFactory)getFactory(AssetFactory.class, explosionFactoryId);
        for (int i = 0; i < amount; i ++) {
            GameObject explosion = ObjectFactory.getExplosion(entropy, factory, textureController);
            keepPools.poolExplosion(explosion);
        }
    }

    /**
     * Each loot object comes from the loot factory and is kept in keepPools, not in a stage.
     */
    public void loadLoot(TextureController textureController, String lootFactoryId, int amount) {
        LootFactory factory = (LootFactory)getFactory(LootFactory.class, lootFactoryId);
        for (int i = 0; i < amount; i ++) {
            GameObject loot = factory.getLoot(entropy, textureController);
            keepPools.poolLoot(loot);
        }
    }

    /**
     * Unloads the stage, clears its stage factory, then requests a garbage collection so the
     * released objects can be reclaimed.
     */
    public void unloadStage(Stage stage) {
        stage.unload();
        StageFactory factory = (StageFactory)getFactory(StageFactory.class, stage.getId());
        if (factory != null) {
            factory.clearStage();
        }
        System.gc();
    }



    //The getPooled methods top up an empty pool once and retry
    public GameObject getPooledBadShip(Stage stage, String shipId) {
        GameObject thing;
        try {
            thing = stage.pools.getBadShip(shipId);
        } catch (EmptyPoolException ex) {
            loadBadShips(stage, (ShipFactory)getFactory(ShipFactory.class, shipId), WAVE_SHIPS_PER_TYPE);
            try {
                thing = stage.pools.getBadShip(shipId);
            } catch (EmptyPoolException e) {
                throw new RuntimeException("Couldn't pool up more bad ships, id=" + shipId + ", stage=" + stage.getId());
            }
        }
        return thing;
    }

    public GameObject getPooledShotFor(GameObject shooter) {
        GameObject shot;
        try {
            shot = shooter.getStage().pools.getShotFor(shooter);
        } catch (EmptyPoolException ex) {
            // The top-up uses the shooter's own stage and shot id and adds 8 shots of that type.
            loadShots(shooter.getStage(), (ShotFactory)getFactory(ShotFactory.class, shooter.weaponsComponent.getShotId()), WAVE_SHOTS_PER_TYPE);
            try {
                shot = shooter.getStage().pools.getShotFor(shooter);
            } catch (EmptyPoolException e) {
                throw new RuntimeException("Couldn't pool up more shots, id=" + shooter.weaponsComponent.getShotId() + ", stage=" + shooter.getStage().getId());
            }
        }
        return shot;
    }

    public GameObject getPooledParticles(Stage stage, String particlesId) {
        GameObject particles;
        try {
            particles = stage.pools.getParticles(particlesId);
        } catch (EmptyPoolException ex) {
            // Adds 3 particle objects for this id, then retries once. The error message names the
            // current stage from the game state, not the stage argument.
            loadParticles(stage, particlesId, MAX_SINGLE_PARTICLES);
            try {
                particles = stage.pools.getParticles(particlesId);
            } catch (EmptyPoolException e) {
                throw new RuntimeException("Couldn't pool up more particles, id=" + particlesId + ", stage=" + entropy.getState().getCurrentStage().getId());
            }
        }
        return particles;
    }

    public GameObject getPooledExplosion(String explosionId) {
        GameObject explosion;
        try {
            explosion = keepPools.getExplosion(explosionId);
        } catch (EmptyPoolException ex) {
            // Keep pools top up with 4 explosions of this asset through the game's texture
            // controller.
            loadExplosions(entropy.getTextcon(), explosionId, EXPLOSIONS_PER_TYPE_TOPUP);
            try {
                explosion = keepPools.getExplosion(explosionId);
            } catch (EmptyPoolException e) {
                throw new RuntimeException("Couldn't pool up more explosions, id=" + explosionId + ", stage=" + entropy.getState().getCurrentStage().getId());
            }
        }
        return explosion;
    }

    public GameObject getPooledLoot(String lootFactoryId) {
        GameObject loot;
        try {
            loot = keepPools.getLoot(lootFactoryId);
        } catch (EmptyPoolException ex) {
            // Adds 4 loot objects of this factory id before the single retry.
            loadLoot(entropy.getTextcon(), lootFactoryId, LOOT_PER_TYPE_TOPUP);
            try {
                loot = keepPools.getLoot(lootFactoryId);
            } catch (EmptyPoolException e) {
                throw new RuntimeException("Couldn't pool up more loot, id=" + lootFactoryId + ", stage=" + entropy.getState().getCurrentStage().getId());
            }
        }
        return loot;
    }

    public GameObject getKeepPooledParticles(String particlesId) {
        GameObject particles;
        try {
            particles = keepPools.getKeepParticles(particlesId);
        } catch (EmptyPoolException ex) {
            // Adds 3 kept particle objects of this id before the single retry.
            loadKeepParticles(entropy.getTextcon(), particlesId, MAX_SINGLE_PARTICLES);
            try {
                particles = keepPools.getKeepParticles(particlesId);
            } catch (EmptyPoolException e) {
                throw new RuntimeException("Couldn't pool up more particles, id=" + particlesId + ", stage=" + entropy.getState().getCurrentStage().getId());
            }
        }
        return particles;
    }

    /**
     * Throws instead of returning null when the id is unknown. An unloaded class gets an empty map
     * from getFactoryHash, so it also ends in the missing-id error.
     */
    public Factory getFactory(Class<? extends Factory> clazz, String id) {
        HashMap<String, Factory> stringFactoryHashMap = getFactoryHash(clazz);
        if (stringFactoryHashMap == null) {
            throw new RuntimeException("Don't have factories for " + clazz + ", id=" + id);
        }
        Factory factory = stringFactoryHashMap.get(id);
        if (factory == null) {
            throw new RuntimeException("Don't have " + clazz + " factory for id=" + id);
        }
        return factory;
    }

    /**
     * Returns the live values view of the class map; for a class with nothing loaded it is empty,
     * not null.
     */
    public Collection<Factory> getAll(Class<? extends Factory> clazz) {
        return getFactoryHash(clazz).values();
    }

    public void addAssetToStore(String assetName) {
        assetsToStore.put(assetName, assetName);
    }

    public void setWaveController(WaveController waveController) {
        this.waveController = waveController;
    }

    /**
     * Delegates to the missions factory filled by loadMissions during loadFactories.
     */
    public String getMissionText(String missionId, String script) {
        return missionsFactory.getMissionText(missionId, script);
    }

    /**
     * Maps an explosion factory id to the asset id used by loadExplosions and the explosion keep
     * pool.
     */
    public String getExplosionAsset(String explosionsId) {
        ExplosionFactory explosionFactory = (ExplosionFactory) getFactory(ExplosionFactory.class, explosionsId);
        return explosionFactory.getAsset();
    }

    /**
     * Null until loadFactories has run populateUpgradeArrayAdapter.
     */
    public UpgradeArrayAdapter getUpgradeArrayAdapter() {
        return upgradeArrayAdapter;
    }

}
