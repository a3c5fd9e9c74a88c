package com.belsaro.xfleet;

import android.content.Context;
import android.content.SharedPreferences;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.factory.Factory;
import com.belsaro.xfleet.factory.LauncherFactory;
import com.belsaro.xfleet.factory.NpcFactory;
import com.belsaro.xfleet.factory.ShipFactory;
import com.belsaro.xfleet.factory.ShotFactory;
import com.belsaro.xfleet.factory.StageFactory;
import com.belsaro.xfleet.factory.UpgradeFactory;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.qmod.Qmod;
import com.belsaro.xfleet.stage.Stage;
import com.belsaro.xfleet.substage.WaveController;

import java.util.HashMap;
import java.util.Map;

import org.andengine.util.debug.Debug;

/**
 * Stores the state of the mission: values of all interest that can be set and
 * retrieved that need to be saved.
 */
public class EntropyState extends Stateful {
    private final Entropy entropy;
    private SharedPreferences valuesPref;
    private SharedPreferences pricesPref;
    private SharedPreferences upgradesPref;

    private SharedPreferences.Editor valuesEditor;
    private SharedPreferences.Editor pricesEditor;
    private SharedPreferences.Editor upgradesEditor;

    private final DynamicLoader dynload;

    private CollisionDetector coldet;

    private Stage currentStage;
    private Stage lastStage;
    private String lastStageId;
    /** Id of the current stage, so we can save the current stage */
    private String currentStageId;
    private boolean loadingAndStarting;

    private DifficultySettings diffset;
    private final Settings settings;

    public final Inventory acquiredWingmen;
    public final Inventory launchers;
    public final Inventory payloads;
    public final Inventory specials;

    /** The player. Atm there can only be one player. */
    private Player player;

    // Prefix of values that denote mission sequences.
    public static final String SEQUENCE_PREFIX = "_Sequence_";
    public static final String MAIN_SEQUENCE_ID = SEQUENCE_PREFIX + "CORE";

    private WaveController waveController;

    private long credits = Mechanics.START_CREDITS;
    /**
     * Credits picked up during a single stage. Reset when stage starts,
     * required for loss of credits when destroyed.
     */
    private long stageCredits = 0;
    /** Quantum modifiers are used to assist the player */
    private long qmods = Mechanics.getStartQmods();
    private static final int NUM_OLD_SHOTS = 28;

    // All current values, must not be altered directly, set prices and
    // upgrades instead
    private final HashMap<String, String> values = new HashMap<String, String>();
    private final HashMap<String, Integer> prices = new HashMap<String, Integer>();
    private final HashMap<String, Integer> upgrades = new HashMap<String, Integer>();
    /** Temporary values, for values modified during journey */
    private final FixedSizeArray<String> journeyValues = new FixedSizeArray<String>(
            MAX_TMP_VALUES);
    /** Temporary values, for values modified during free roam */
    private final FixedSizeArray<String> freeValues = new FixedSizeArray<String>(
            MAX_TMP_VALUES);

    /** ID's of wingmen that the player has added */
    public final HashMap<String, String> addedWingmen = new HashMap<String, String>();

    /**
     * Current stage of each NPC, keyed by NPC id
     */
    private final HashMap<String, String> npcStage = new HashMap<String, String>();
    private static final int MAX_TMP_NPCS = 16;

    /** Quantum modifiers that are currently enabled */
    private final HashMap<String, Qmod> activeQmods = new HashMap<String, Qmod>();
    private boolean qmodsEnabled = false;

    private boolean hitPenaltiesEnabled = true;

    // Preference names, where all of the data is stored
    private static final String VALUES_PREF = "values";
    private static final String PRICES_PREF = "prices";
    private static final String UPGRADES_PREF = "upgrades";
    private static final String STATE_PREF = "state";
    private static final String SETTINGS_PREF = "settings";
    private static final String DIFFICULTY_PREF = "difficulty";
    private static final String WAVE_CONTROLLER_PREF = "waveController";
    private static final String PLAYER_PREF = "player";

    public static final int LOAD_COMPLETE = 1;

    public EntropyState(Entropy entropy, DynamicLoader dynload, Settings settings) {
        this.entropy = entropy;
        this.dynload = dynload;
        this.settings = settings;
        acquiredWingmen = new Inventory(entropy, WINGMEN_PREF, MAX_WINGMEN);
        launchers = new Inventory(entropy, LAUNCHERS_PREF, MAX_LAUNCHERS);
        payloads = new Inventory(entropy, PAYLOADS_PREF, MAX_PAYLOADS);
        specials = new Inventory(entropy, SPECIALS_PREF, MAX_SPECIALS);
        // Launcher and payload changes are saved and refresh the purchased weapons list. Special
        // changes are only saved, and wingmen have no callback.
        launchers.setCallback(new IInventoryChangedCallback() {
            public void changed() {
                launchers.saveToPref();
                weaponsChanged();
            }
        });
        payloads.setCallback(new IInventoryChangedCallback() {
            public void changed() {
                payloads.saveToPref();
                weaponsChanged();
            }
        });
        specials.setCallback(new IInventoryChangedCallback() {
            public void changed() {
                specials.saveToPref();
            }
        });

        // The state stays 0 until a saved game is fully loaded, when it becomes LOAD_COMPLETE.
        setState(STATE_INITIALISED);
    }

    /**
     * Load the game settings (sound etc).
     */
    public void loadSettings() {
        SharedPreferences settingsPref = entropy.getSharedPreferences(SETTINGS_PREF,
                Context.MODE_PRIVATE);
        settings.loadFromSave(settingsPref);
    }

    /**
     * Start a new game, clearing any saved game and setting the given
     * difficulty.
     */
    public void newGame(float difficulty) {
        // Must be first, before call initialise prices etc.
        if (gotSavedGame()) {
            SharedPreferences statePref = entropy.getSharedPreferences(
                    STATE_PREF, Context.MODE_PRIVATE);
            SharedPreferences playerPref = entropy.getSharedPreferences(
                    PLAYER_PREF, Context.MODE_PRIVATE);
            entropy.getMetrics().clearedSavedGame(
                    difficulty,
                    statePref.getString(KEY_CURRENT_STAGE_ID, ""),
                    playerPref.getString("shipId", ""),
                    playerPref.getString("launcherId", ""),
                    playerPref.getString("shotId", ""),
                    entropy.getSharedPreferences(VALUES_PREF, Context.MODE_PRIVATE).getString(MAIN_SEQUENCE_ID, null));
        }

        clearSavedData();
        // The player reads its cleared save again, so it starts at the start ids.
        setPlayer(player);

        // After these steps gotSavedGame returns true, since the main sequence and difficulty are
        // both stored.
        initialiseMainSequence();
        diffset = new DifficultySettings(difficulty);
        initialiseNpcStages();

        saveNpcStages();
        saveDifficultySettings();
    }

    /**
     * Set first stage of main sequence
     */
    private void initialiseMainSequence() {
        String value = Mechanics.FIRST_CORE_STATE;
        values.put(MAIN_SEQUENCE_ID, value);
        entropy.updateMission(MAIN_SEQUENCE_ID, value);
        SharedPreferences pref = entropy.getSharedPreferences(VALUES_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(MAIN_SEQUENCE_ID, value);
        edit.apply();
    }

    /**
     * @return Whether it has a saved game or not
     */
    public boolean gotSavedGame() {
        SharedPreferences diffPref = entropy.getSharedPreferences(
                DIFFICULTY_PREF, Context.MODE_PRIVATE);
        SharedPreferences savedValuesPref = entropy.getSharedPreferences(VALUES_PREF,
                Context.MODE_PRIVATE);
        // A save counts only when both the main sequence value and the difficulty are stored, so a
        // save missing either is treated as no saved game.
        return (savedValuesPref.contains(MAIN_SEQUENCE_ID) && diffPref
                .contains(KEY_DIFFICULTY));
    }

    /**
     * Continue from the last saved game
     */
    public void continueGame() {
        loadSavedData();
        fixSavedData();

        // Loading fills values directly without going through setValue, so the mission display is
        // updated here.
        entropy.updateMission(MAIN_SEQUENCE_ID, values.get(MAIN_SEQUENCE_ID)); // Hacky
    }

    /**
     * Start the game when it has loaded
     * TODO: Can use currentStage instead
     */
    public void start() {
        if (currentStageId == null) //Hack
            currentStageId = Mechanics.FIRST_STAGE_ID;
        // Start from the stored position, e.g. earth, moon, asteroids
        loadAndStartStage(currentStageId);

        entropy.fadeInBlack(3f, null);
    }

    private void preStartStage() {
        // Disable touch to avoid clicking on moving ship.
        entropy.setTouchEnabled(false);
        entropy.showLoadingScreen();
    }

    public void loadAndStartStage(String stageId) {
        preStartStage();
        StageFactory stageFactory = (StageFactory) dynload.getFactory(
                StageFactory.class, stageId);
        if (stageFactory == null)
            throw new RuntimeException("Stage not found: " + stageId);

        Stage stage = stageFactory.getStage();
        doLoadAndStartStage(stage);
    }

    /**
     * Load and start an actual stage.
     */
    public void loadAndStartStage(Stage stage) {
        preStartStage();
        doLoadAndStartStage(stage);
    }

    /**
     * Ensure it only happens once at a time, otherwise message queue could back
     * up too many messages during transition
     * */
    private void doLoadAndStartStage(final Stage stage) {
        // While a load is pending, further requests are dropped. preStartStage has still run for
        // them, so touch stays disabled and the loading screen stays up until the pending load
        // completes.
        if (loadingAndStarting)
            return;

        // onComplete starts the stage and re-enables the touch that preStartStage turned off.
        IAsyncCallback callback = new IAsyncCallback() {
            public void workToDo() {
                dynload.loadStage(stage);
            }

            public void onComplete() {
                startStage(stage);
                entropy.setTouchEnabled(true);
            }
        };

        AsyncTaskLoader loader = new AsyncTaskLoader();
        loader.execute(callback);
        // Set only after the task is started and cleared only at the end of startStage, so one
        // load runs at a time.
        loadingAndStarting = true;
    }

    private void startStage(Stage nextStage) {
        setCurrentStage(nextStage);
        // Free stages save the stage, the queued journey values, the wave controller and the
        // credits, so a saved game resumes from the last free stage.
        if (nextStage.isFree()) { // Free stage, save data so we don't lose it.
            saveCurrentStage();
            saveJourneyValues();
            saveWaveController();
            saveCredits();
        }
        entropy.cleanUp();
        System.gc();
        entropy.hideLoadingScreen();
        // Must happen at every stage start, because playerDestroyed bases its loss on credits
        // gathered in this stage only.
        stageCredits = 0; // Reset credits, this is required for loss of credits
                          // when destroyed
        nextStage.start();
        loadingAndStarting = false;
    }

    public void setCurrentStage(Stage nextStage) {
        // Shooting is only ever disabled here, never re-enabled.
        if (!nextStage.isFireWeapons()) // disable shooting on free roaming
                                        // stages
            entropy.setShootingEnabled(false);

        // lastStage stays null until a second stage starts. playerDestroyed relies on this to
        // choose what to restart.
        if (currentStage != null) {
            currentStage.stop();
            lastStage = currentStage;
            lastStageId = currentStageId;
        }
        entropy.getGoodShip().setStage(nextStage);
        currentStage = nextStage;
        currentStageId = currentStage.getId();
    }

    /**
     * Approaching a new stage. Take necessary steps for loading and preparing
     * bad ship waves. May occur much earlier e.g. at idle lock stage.
     */
    public void stageApproaching(Stage nextStage) {
        if (nextStage.isFireWeapons()) {
            // setColdet must have been called before a firing stage approaches.
            coldet.start(nextStage);
            entropy.playSfx("launch.ogg");
        } else {
            // Disable certain aspects of player ship if on free roaming stage
            entropy.getGoodShip().physicalComponent.setEnabled(false);
        }
    }

    /**
     * New stage is reached. Set appropriate state and inform listeners
     */
    public void stageReached(Stage nextStage) {
        entropy.getGoodShip().setState(GameObject.STATE_STAGE_SWITCHED);
        entropy.getMetrics().stageReached();

        if (nextStage.isFireWeapons()) {
            entropy.getGoodShip().physicalComponent.setEnabled(true);
            for (Qmod qmod : activeQmods.values()) {
                qmod.fireWeaponsReached(entropy, entropy.getGoodShip());
            }
            waveController.startShoot(nextStage);
            entropy.fireWeaponsStageReached();
        }
        if (nextStage.isFree()) {
            entropy.freeStageReached();
            for (Qmod qmod : activeQmods.values()) {
                qmod.freeStageReached(entropy, entropy.getGoodShip());
            }
            // Quantum mods only last a single combat stage
            // they wear out after time in free roam as well
            activeQmods.clear();
        }

        if (lastStage != null) {
            // Unloading is skipped for the first stage, which has no previous one. The previous
            // stage is unloaded only once the next one is reached, and never when it shares the
            // current id.
            if (currentStageId.equals(lastStageId))
                throw new RuntimeException(
                        "Tried to unload current stage.. this shouldn't happen");
            dynload.unloadStage(lastStage);
        }
    }

    /**
     * When a shot hits the player. Only passed on to the wave controller when
     * hit penalties are enabled.
     */
    public void playerHit(float damage) {
        // With penalties disabled, hits never reach the wave controller.
        if (hitPenaltiesEnabled)
            waveController.playerHit(damage);
    }

    /**
     * When the player gets destroyed.
     */
    public void playerDestroyed() {
        // TODO: Jump to last free roaming stage, though
        // TODO: Need to save current stage or wave controller on saving
        // Disable firing until player is ok again
        entropy.setShootingEnabled(false);

        entropy.getMetrics().playerDestroyed();
        waveController.playerDestroyed();

        // The amount passed on is a random share of the credits picked up since this stage
        // started. If none were picked up, only the destroyed message is shown.
        if (stageCredits > 0)
            loseCredits((int) Math.round(stageCredits * Math.random()));
        else
            entropy.showToast(R.string.ship_destroyed);

        entropy.fadeOutBlack(2f, new Runnable() {
            public void run() {
                // Restart the previous stage or the main stage
                if (lastStage == null) {
                    loadAndStartStage(currentStageId);
                } else {
                    currentStage.pools.clear();
                    dynload.unloadStage(currentStage);
                    loadAndStartStage(lastStageId);
                }
                entropy.fadeInBlack(2f, null);
            }
        });
    }

    /**
     * On a stage finishing.
     */
    public void stageFinished(Stage stage) {
        coldet.stop();
        // The collision detector is stopped even when the check below throws.
        if (stage != currentStage)
            throw new RuntimeException(
                    "Stage finished and it isn't the current stage");
        if (stage.getDestinationId() != null)
            loadAndStartStage(stage.getDestinationId());
    }

    /**
     * Reset the settings, delete all saved games etc.
     */
    private void clearSavedData() {
        // Settings preferences are not cleared, so sound and similar options survive a new game.
        values.clear();
        journeyValues.clear();
        freeValues.clear();
        prices.clear();
        upgrades.clear();

        clearPref(VALUES_PREF);
        clearPref(PRICES_PREF);
        clearPref(UPGRADES_PREF);
        clearPref(STATE_PREF);
        clearPref(DIFFICULTY_PREF);
        clearPref(WAVE_CONTROLLER_PREF);
        clearPref(PLAYER_PREF);
        clearPref(CREDITS_PREF);
        clearPref(QMODS_PREF);
        clearPref(WINGMEN_PREF);
        clearPref(LAUNCHERS_PREF);
        clearPref(PAYLOADS_PREF);
        clearPref(SPECIALS_PREF);
        clearPref(NPC_STAGE_PREF);
        clearPref(MISC_PREF);
    }

    /**
     * Clear the saved preferences, so can start again.
     * 
     * @param prefName
     *            name of the preferences to clear
     */
    private void clearPref(String prefName) {
        SharedPreferences pref = entropy.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.clear();
        edit.apply();
    }

    /**
     * Load in the data from the preferences
     */
    private void loadSavedData() {

        // Load values
        values.clear();
        SharedPreferences pref = entropy.getSharedPreferences(VALUES_PREF,
                Context.MODE_PRIVATE);
        Map<String, ?> map = pref.getAll();
        for (String key : map.keySet()) {
            // Every entry in the values preferences must be a String, otherwise the cast throws
            // ClassCastException.
            String value = (String) map.get(key);
            values.put(key, value);
        }

        // Load prices
        prices.clear();
        pref = entropy.getSharedPreferences(PRICES_PREF, Context.MODE_PRIVATE);
        Map<String, Integer> prices = (Map<String, Integer>) pref.getAll();
        for (String key : prices.keySet()) {
            // Unboxing fails if a stored price is not an Integer, and the same holds for upgrades
            // below.
            int value = prices.get(key);
            this.prices.put(key, value);
        }

        // Load upgrades
        upgrades.clear();
        pref = entropy
                .getSharedPreferences(UPGRADES_PREF, Context.MODE_PRIVATE);
        Map<String, Integer> upgrades = (Map<String, Integer>) pref.getAll();
        for (String key : upgrades.keySet()) {
            int value = upgrades.get(key);
            this.upgrades.put(key, value);
        }

        // Load current stage
        pref = entropy.getSharedPreferences(STATE_PREF, Context.MODE_PRIVATE);
        // Null when no stage was ever saved. start() then falls back to "earth".
        currentStageId = pref.getString(KEY_CURRENT_STAGE_ID, null);

        // Load difficulty
        pref = entropy.getSharedPreferences(DIFFICULTY_PREF,
                Context.MODE_PRIVATE);
        // Difficulty defaults to 1.0 when none is stored.
        diffset = new DifficultySettings(pref.getFloat(KEY_DIFFICULTY, 1.0f));

        // Load credits
        pref = entropy
                .getSharedPreferences(CREDITS_PREF, Context.MODE_PRIVATE);
        credits = pref.getLong("credits", Mechanics.START_CREDITS);

        // Load qmods
        pref = entropy.getSharedPreferences(QMODS_PREF, Context.MODE_PRIVATE);
        qmods = pref.getLong("qmods", Mechanics.getStartQmods());

        pref = entropy.getSharedPreferences(MISC_PREF, Context.MODE_PRIVATE);
        qmodsEnabled = pref.getBoolean(KEY_QMODS_ENABLED, false);

        // Load inventories
        acquiredWingmen.loadFromPref();
        launchers.loadFromPref();
        payloads.loadFromPref();
        specials.loadFromPref();

        loadNpcStages();
        // Must follow the inventory loads and needs a player set beforehand, since it reads
        // purchased weapons and the player's ship id.
        setInitialUpgrades();

        // State becomes LOAD_COMPLETE only after every part of the save has been read.
        setState(LOAD_COMPLETE);
    }

    /**
     * Loads in the saved values for NPC and stores in npcStage. Initialise
     * all NPC stages to factory settings first - this is the case when starting
     * a new game from an old one.
     */
    private void loadNpcStages() {
        // Factory defaults come first and saved stages override them, so NPCs added since the save
        // get their initial stage. Saved entries with no factory are kept, and the merged map is
        // written back.
        initialiseNpcStages();
        SharedPreferences pref = entropy.getSharedPreferences(NPC_STAGE_PREF,
                Context.MODE_PRIVATE);
        Map<String, ?> map = pref.getAll();
        for (String key : map.keySet()) {
            String value = (String) map.get(key);
            setNpcStageNoSave(key, value);
        }
        saveNpcStages();
    }

    /**
     * Set the NPC to their factory stage. When starting a new game from an old
     * one.
     */
    private void initialiseNpcStages() {
        for (Factory npcFactory : dynload.getAll(NpcFactory.class)) {
            NpcFactory actualNpcFactory = (NpcFactory) npcFactory;
            setNpcStageNoSave(actualNpcFactory.getId(),
                    actualNpcFactory.getInitialStage());
        }
    }

    public void onPause() {
        // Journey values are not written here. They stay queued until the next free stage starts.
        saveFreeValues();
        savePlayer();
    }

    // Storing of changes to the actual preference system
    private void saveCurrentStage() {
        SharedPreferences pref = entropy.getSharedPreferences(STATE_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(KEY_CURRENT_STAGE_ID, currentStageId);
        edit.apply();
    }

    private void saveJourneyValues() {
        saveStoredValues(journeyValues);
    }

    private void saveFreeValues() {
        saveStoredValues(freeValues);
    }

    private void saveNpcStages() {
        SharedPreferences pref = entropy.getSharedPreferences(NPC_STAGE_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        for (Map.Entry<String, String> entry : npcStage.entrySet()) {
            edit.putString(entry.getKey(), entry.getValue());
        }
        edit.apply();
    }

    /**
     * Writes the current value of each queued key, then empties the queue. If a key has no entry
     * in values, null is written, which removes that key from the preferences.
     */
    private void saveStoredValues(FixedSizeArray<String> storageValues) {
        SharedPreferences pref = entropy.getSharedPreferences(VALUES_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        for (int i = 0, l = storageValues.getCount(); i < l; i++) {
            edit.putString(storageValues.get(i), values.get(storageValues
                    .get(i)));
        }
        edit.apply(); // Stores asynchronously
        storageValues.clear();
    }

    private void saveWaveController() {
        if (waveController != null) {
            SharedPreferences pref = entropy.getSharedPreferences(
                    WAVE_CONTROLLER_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            waveController.setValuesForSaving(editor);
            editor.apply();
        }
    }

    public void savePlayer() {
        if (player != null) {
            SharedPreferences pref = entropy.getSharedPreferences(
                    PLAYER_PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            player.setValuesForSaving(editor).apply();
        }
    }

    public void saveSettings() {
        SharedPreferences pref = entropy.getSharedPreferences(SETTINGS_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        settings.setValuesForSaving(editor).apply();
    }

    public void saveMisc() {
        SharedPreferences pref = entropy.getSharedPreferences(MISC_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_QMODS_ENABLED, qmodsEnabled);
        editor.apply();
    }

    public void saveCredits() {
        SharedPreferences pref = entropy.getSharedPreferences(CREDITS_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("credits", credits);
        editor.apply();
    }

    public void saveQmods() {
        SharedPreferences pref = entropy.getSharedPreferences(QMODS_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("qmods", qmods);
        editor.apply();
    }

    private void weaponsChanged() {
        FixedSizeArray<ShotFactory> purchasedShots = entropy
                .getPurchasedShots();
        FixedSizeArray<LauncherFactory> purchasedLaunchers = entropy
                .getPurchasedLaunchers();
        entropy.updatePurchasedWeaponsArrayAdapter(purchasedShots,
                purchasedLaunchers);
    }

    private void saveDifficultySettings() {
        SharedPreferences pref = entropy.getSharedPreferences(DIFFICULTY_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putFloat(KEY_DIFFICULTY, diffset.getDifficulty());
        edit.apply();
    }

    public void wingmanAdded(String wingmanId) {
        addedWingmen.put(wingmanId, wingmanId);
    }

    public Stage getCurrentStage() {
        return currentStage;
    }

    public DifficultySettings getDiffset() {
        return diffset;
    }

    // Temporary, value Strings are read-only
    public void setValue(String key, String value) {

        values.put(key, value); // TODO: Should this be here? not sure. It's
                                // used when loading, and loading savedgame
        entropy.getMetrics().valueSet(key, value);

        // For optimisation, delay writing to disk using the apply command
        // A system needs to be worked out to combine certain types of commands
        // and delay writes, should be easy to measure since it's FPS.
        // (e.g. don't save values in combat, only when it matters (e.g. earth
        // onwards))
        if (currentStage.isJourney()) { // TODO: Shouldn't be based on
                                        // journey, but currentStage.isFree()
            journeyValues.add(key);
        } else {
            // The editor is created once and reused for every later write. Each apply stores
            // asynchronously.
            if (valuesPref == null) {
                valuesPref = entropy.getSharedPreferences(VALUES_PREF,
                        Context.MODE_PRIVATE);
                valuesEditor = valuesPref.edit();
            }

            valuesEditor.putString(key, value);
            valuesEditor.apply();
        }

        // Keys beginning with SEQUENCE_PREFIX also update the mission display.
        if (key.startsWith(SEQUENCE_PREFIX))
            entropy.updateMission(key, value);
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public void setPrice(ShipFactory factory) {
        String factoryId = factory.getId();
        prices.put(factoryId, factory.getStoragePrice());

        if (pricesPref == null) {
            pricesPref = entropy.getSharedPreferences(PRICES_PREF,
                    Context.MODE_PRIVATE);
            pricesEditor = pricesPref.edit();
        }

        pricesEditor.putInt(factoryId, factory.getGoodPrice());
        pricesEditor.apply();
    }

    public int getPrice(String id) {
        // Throws NullPointerException for an id with no price. Check havePrice first.
        return prices.get(id);
    }

    public boolean havePrice(String id) {
        return prices.containsKey(id);
    }

    public void setUpgrade(String id, int level) {
        // Get the upgrade factory so we can find out the maximum level the
        // upgrade can go to.
        UpgradeFactory upgradeFactory = (UpgradeFactory) dynload.getFactory(
                UpgradeFactory.class, id);
        // Enforce the upgrade limit, 0 to the factory maximum - 1 inclusive.
        level = Math.max(Math.min(level, upgradeFactory.getMax() - 1), 0);

        upgrades.put(id, level);

        // Save the upgrades
        if (upgradesPref == null) {
            upgradesPref = entropy.getSharedPreferences(UPGRADES_PREF,
                    Context.MODE_PRIVATE);
            upgradesEditor = upgradesPref.edit();
        }

        upgradesEditor.putInt(id, level);
        upgradesEditor.apply();
    }

    /** If not found, default to 0 level */
    public int getUpgradeLevel(String id) {
        // Ids never set count as level 0.
        return upgrades.get(id) == null ? 0 : upgrades.get(id);
    }

    public void setPlayer(Player player) {
        this.player = player;
        SharedPreferences pref = entropy.getSharedPreferences(
                PLAYER_PREF, Context.MODE_PRIVATE);
        // The player's saved values are read as soon as it is set.
        player.loadFromSave(pref);
    }

    /**
     * Assume all upgrades that start with factory equivalents are set to level
     * 0 at starting. Fix these upgrades so they start at max(factory) and max
     * purchased - hack until upgrades are properly stored.
     * 
     */
    private void setInitialUpgrades() {
        // Fills only upgrades still at level 0. shot_damage becomes round((max - 1) * maxHitPoints
        // / NUM_OLD_SHOTS), e.g. max 10 and maxHitPoints 14 give round(4.5) = 5.
        if (getUpgradeLevel("shot_damage") == 0) {
            FixedSizeArray<ShotFactory> purchasedShots = entropy
                    .getPurchasedShots();
            if (purchasedShots.getCount() > 0) {
                float maxHitPoints = purchasedShots.getLast().getMaxHitPoints();
                UpgradeFactory factory = (UpgradeFactory) dynload.getFactory(
                        UpgradeFactory.class, "shot_damage");
                float proportion = maxHitPoints / NUM_OLD_SHOTS;
                Debug.v("Initial upgrade shot maxHitPoints: "
                        + maxHitPoints
                        + ", level="
                        + (Math.round(factory.getMax()
                                * proportion) - 1));
                setUpgrade(factory.getId(),
                        Math.round((factory.getMax() - 1)
                                * proportion));
            }
        }

        FixedSizeArray<LauncherFactory> purchasedLaunchers = entropy
                .getPurchasedLaunchers();
        if (purchasedLaunchers.getCount() > 0) {
            if (getUpgradeLevel("shot_fire_rate") == 0) {
                // Level is round(max(0, 1.2 - bestRate) / 0.06), e.g. a best rate of 0.9 gives 0.3
                // / 0.06 = 5. A rate of 1.2 or more gives 0.
                setUpgrade(
                        "shot_fire_rate",
                        Math.round(Math.max(0,
                                Mechanics.BASE_SHOT_FIRE_RATE - purchasedLaunchers.getLast().getBestRate()) / Mechanics.SHOT_FIRE_RATE_PER_UPGRADE));
            }

            if (getUpgradeLevel("num_launchers") == 0) {
                // A launcher count of 3 gives level 2.
                setUpgrade("num_launchers",
                        purchasedLaunchers.getLast().getLauncherCount() - 1);
            }
        }

        if (getUpgradeLevel("ship_fuel") == 0) {
            // The player's ship must be found among the good ships. Ship number 4 gives fuel level
            // 3, and ship numbers of 1 or less leave the level at 0.
            int shipIndex = entropy.factories.findGoodShipIndex(
                    player.getShipId());
            int shipNum = entropy.factories.goodShips.get(shipIndex).getNum();
            if (shipNum > 1) {
                setUpgrade("ship_fuel", shipNum - 1);
            }
        }
    }

    /**
     * For fixing potential problems with save data. E.g. Upgrades set to levels
     * of ships, then that ship removed, so the upgrade should be set to max.
     * 
     */
    private void fixSavedData() {
        fixUpgradeLevels();
    }

    /**
     * Fix upgrade levels if using old saved game, e.g. if upgrade level 14 =
     * kill drone and drone is removed from code, set the upgrade to max.
     */
    private void fixUpgradeLevels() {
        // Passes every upgrade back through setUpgrade so the clamp applies, e.g. a stored 14 with
        // a maximum of 12 becomes 11. Upgrades never stored are written as 0.
        for (Factory upgradeFactory : dynload.getAll(UpgradeFactory.class)) {
            UpgradeFactory actualUpgradeFactory = (UpgradeFactory) upgradeFactory;
            int level = getUpgradeLevel(actualUpgradeFactory.getId());
            setUpgrade(actualUpgradeFactory.getId(), level);
        }
    }

    public void setWaveController(WaveController waveController) {
        this.waveController = waveController;
        SharedPreferences pref = entropy.getSharedPreferences(
                WAVE_CONTROLLER_PREF, Context.MODE_PRIVATE);
        // The wave controller's saved values are read as soon as it is set, so dynload must
        // already hold its factories.
        waveController.loadFromSave(pref, dynload);
    }

    public long getCredits() {
        return credits;
    }

    public long getQmods() {
        return qmods;
    }

    private void loseCredits(int totalCredits) {
        if (totalCredits > 0) {
            credits -= totalCredits;
            entropy.updateCreditsDisplay();
            entropy.showToast(R.string.ship_destroyed_credits_lost,
                    totalCredits);
        } else {
            entropy.showToast(R.string.ship_destroyed);
        }
    }

    public void incrementCredits(long delta) {
        credits += delta;
        stageCredits += delta;

        entropy.updateCreditsDisplay();
    }

    public void incrementQmods(long delta) {
        qmods += delta;

        // Qmods are saved on every change. Credits are not saved here and reach disk only through
        // saveCredits, e.g. when a free stage starts.
        saveQmods();

        entropy.updateQmodsDisplay();
    }

    /**
     * Prize for killing a bad ship.
     */
    public void badShipDestroyed(GameObject target, int level) {
        int reward = waveController.getReward(target, level);
        doBadShipReward(target, reward);
    }

    private void doBadShipReward(GameObject target, int reward) {
        // The reward scales with the target's dimensions, e.g. a reward of 10 on dimensions of 1.5
        // gives 15 credits.
        incrementCredits(Math.round(reward * target.getDimensions()));
    }

    public boolean isWingmanAdded(String wingman) {
        return addedWingmen.containsKey(wingman);
    }

    public FixedSizeArray<String> getNpcs(String stageId) {
        // Returns a new array each call, holding at most MAX_TMP_NPCS ids.
        FixedSizeArray<String> result = new FixedSizeArray<String>(MAX_TMP_NPCS);
        for (Map.Entry<String, String> kvp : npcStage.entrySet()) {
            if (stageId.equals(kvp.getValue())) {
                result.add(kvp.getKey());
            }
        }
        return result;
    }

    public FixedSizeArray<Qmod> getActiveQmods() {
        FixedSizeArray<Qmod> result = new FixedSizeArray<Qmod>(MAX_TMP_QMODS);
        for (Qmod qmod : activeQmods.values()) {
            result.add(qmod);
        }
        return result;
    }

    private void setNpcStageNoSave(String npcId, String stageId) {
        npcStage.put(npcId, stageId);
    }

    public void setNpcStage(String npcId, String stageId) {
        setNpcStageNoSave(npcId, stageId);
        saveNpcStages();
    }

    public void setColdet(CollisionDetector coldet) {
        this.coldet = coldet;
    }

    public WaveController getWaveController() {
        return waveController;
    }

    public Player getPlayer() {
        return player;
    }

    public void addQmod(Qmod qmod) {
        activeQmods.put(qmod.getId(), qmod);
        entropy.getMetrics().qmodAdded(qmod.getId());
    }

    public boolean haveQmod(Qmod qmod) {
        return activeQmods.containsKey(qmod.getId());
    }

    public boolean isQmodsEnabled() {
        return qmodsEnabled;
    }

    public void setQmodsEnabled(boolean qmodsEnabled) {
        this.qmodsEnabled = qmodsEnabled;
        saveMisc();
    }

    public void setHitPenaltiesEnabled(boolean hitPenaltiesEnabled) {
        this.hitPenaltiesEnabled = hitPenaltiesEnabled;
    }

    private static final String KEY_QMODS_ENABLED = "qmodsEnabled";
    private static final String KEY_DIFFICULTY = "difficulty";
    private static final String KEY_CURRENT_STAGE_ID = "currentStageId";

    private static final int MAX_PAYLOADS = 128;
    /** Maximum number of launchers the player can equip */
    private static final int MAX_LAUNCHERS = 16;
    private static final int MAX_SPECIALS = 8;
    private static final int MAX_TMP_VALUES = 128;
    private static final int MAX_TMP_QMODS = 16;
    private static final int MAX_WINGMEN = 16;

    private static final String WINGMEN_PREF = "wingmen";
    private static final String QMODS_PREF = "qmods";
    private static final String CREDITS_PREF = "credits";
    private static final String LAUNCHERS_PREF = "launchers";
    private static final String PAYLOADS_PREF = "payloads";
    private static final String SPECIALS_PREF = "specials";
    private static final String NPC_STAGE_PREF = "npcStage";
    private static final String MISC_PREF = "misc";

}
