package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.belsaro.xfleet.gameobject.GameObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void savedPartsSurviveARestart() {
		final Play play = Play.toMenu();
		play.openMenu();
		// Settings: music off.
		play.pressHud((GameObject) ReflectionHelpers.getField(play.scene(), "settingsButton"));
		play.pressHud(play.onHud("mfx_toggle"));
		play.pressHud(play.onHud("back_button"));
		// A new game at the third difficulty.
		play.pressHud((GameObject) ReflectionHelpers.getField(play.scene(), "newButton"));
		play.pressHud(play.onHud("right_arrow"));
		play.pressHud(play.onHud("confirm_button"));
		play.untilLoaded();
		play.untilReached("earth");
		// Misc: qmods enabled by the commander.
		play.talkTo("npc_commander");
		play.choose("Quantum mods?");
		play.choose("Great");
		play.closeDialog();
		// Qmods: one bought before the journey, which fills the wave controller.
		play.pressHud((GameObject) ReflectionHelpers.getField(play.entropy, "goButton"));
		play.choose("The Moon");
		play.choose("Regeneration Field");
		play.closeDialog();
		// A value set during the journey (as a dialog's setValue does) waits for the next free stage.
		for (int i = 0; i < 1200 && !play.entropy.getState().getCurrentStage().isJourney(); i++) {
			play.run(0.1f); // the journey loads on a background thread
		}
		play.entropy.getState().setValue("journey_mark", "set");
		assertFalse(prefs("values").contains("journey_mark"));
		if (!play.arrive("earth", "moon")) {
			play.flyTo("The Moon", "moon");
		}
		final EntropyState before = play.entropy.getState();
		final int wavesLaunched = ReflectionHelpers.getField(before.getWaveController(), "wavesLaunched");
		assertTrue(wavesLaunched > 0);
		final long credits = before.getCredits();

		final Play again = play.restart();
		// Settings are loaded before the menu: the menu music stays off.
		assertFalse(again.entropy.getSettings().isPlayMfx());
		again.openMenu();
		again.pressHud((GameObject) ReflectionHelpers.getField(again.scene(), "continueButton"));
		again.untilLoaded();
		again.untilReached("moon");
		final EntropyState state = again.entropy.getState();
		assertEquals(credits, state.getCredits());
		assertEquals(Mechanics.getStartQmods() - 1, state.getQmods());
		assertTrue(state.isQmodsEnabled());
		assertEquals(1.7f, state.getDiffset().getDifficulty(), 0f);
		assertEquals("set", state.getValue("journey_mark"));
		assertEquals(wavesLaunched, (int) ReflectionHelpers.getField(state.getWaveController(), "wavesLaunched"));
		assertEquals("g1", state.getPlayer().getShipId());
	}

	private static boolean has(com.belsaro.fixedsizearray.FixedSizeArray<String> ids, String id) {
		for (int i = 0; i < ids.getCount(); i++) {
			if (id.equals(ids.get(i))) {
				return true;
			}
		}
		return false;
	}

	/** Writes a saved game as an earlier play leaves it. */
	private static void writeSave() {
		prefs("values").edit().putString(EntropyState.MAIN_SEQUENCE_ID, "moon").putString("supplies_given", "true").commit();
		prefs("difficulty").edit().putFloat("difficulty", 1.7f).commit();
		prefs("credits").edit().putLong("credits", 5000).commit();
		prefs("qmods").edit().putLong("qmods", 2).commit();
		prefs("misc").edit().putBoolean("qmodsEnabled", true).commit();
		prefs("player").edit().putString("shipId", "g3").putString("launcherId", "wl03").putString("shotId", "ws03").commit();
		prefs("payloads").edit().putString("ws03", "true").commit();
		prefs("launchers").edit().putString("wl03", "true").commit();
		prefs("specials").edit().putString("shield", "true").commit();
		prefs("wingmen").edit().putString("wingman1", "true").commit();
		prefs("npcStage").edit().putString("npc_pilot", "moon").commit();
		prefs("upgrades").edit().putInt("ship_armour", 14).putInt("shot_fire_rate", 1).commit();
		prefs("settings").edit().putBoolean("playMfx", false).putBoolean("playSfx", true).putBoolean("vibrate", true).commit();
	}

	@Test
	public void newGameClearsTheSavedGameButKeepsTheSettings() {
		writeSave();
		final Play play = Play.toMenu();
		play.openMenu();
		play.pressHud((GameObject) ReflectionHelpers.getField(play.scene(), "newButton"));
		play.pressHud(play.onHud("ok_button")); // the progress warning
		play.pressHud(play.onHud("confirm_button"));
		play.untilLoaded();
		play.untilReached("earth");
		final EntropyState state = play.entropy.getState();
		assertEquals(Mechanics.START_CREDITS, state.getCredits());
		assertEquals(Mechanics.START_CREDITS, prefs("credits").getLong("credits", -1));
		assertEquals(1.2f, prefs("difficulty").getFloat("difficulty", 0f), 0f);
		assertEquals(java.util.Map.of(EntropyState.MAIN_SEQUENCE_ID, "_BEGIN"), prefs("values").getAll());
		for (String name : new String[] { "qmods", "misc", "player", "payloads", "launchers", "specials", "wingmen", "upgrades" }) {
			assertTrue(name, prefs(name).getAll().isEmpty());
		}
		assertEquals("earth", prefs("npcStage").getString("npc_pilot", null));
		assertFalse(state.isQmodsEnabled());
		assertFalse(prefs("settings").getBoolean("playMfx", true));
	}

	@Test
	public void continueFixesUpOldSaves() {
		// An old save: no stage stored, upgrades never stored beside bought weapons and ship, one
		// above its maximum, one stored, and NPC stages stored for one NPC only.
		writeSave();
		final Play play = Play.toMenu();
		play.openMenu();
		play.pressHud((GameObject) ReflectionHelpers.getField(play.scene(), "continueButton"));
		play.untilLoaded();
		// With no stage stored the game starts at Earth Station.
		play.untilReached("earth");
		final EntropyState state = play.entropy.getState();
		// shot_damage: round((6 - 1) * 6 / 28) from the best shot bought, ws03 with 6 hit points.
		assertEquals(1, state.getUpgradeLevel("shot_damage"));
		// shot_fire_rate was stored, so it is kept; num_launchers: wl03's 3 launchers - 1.
		assertEquals(1, state.getUpgradeLevel("shot_fire_rate"));
		assertEquals(2, state.getUpgradeLevel("num_launchers"));
		// ship_fuel: ship number 3 - 1; ship_armour: 14 clamped to its maximum level, 10 - 1.
		assertEquals(2, state.getUpgradeLevel("ship_fuel"));
		assertEquals(9, state.getUpgradeLevel("ship_armour"));
		assertEquals(9, prefs("upgrades").getInt("ship_armour", -1));
		assertEquals(5, prefs("upgrades").getAll().size());
		// The stored NPC stage wins; NPCs never stored start at their factory stage, and all are stored.
		assertEquals("moon", prefs("npcStage").getString("npc_pilot", null));
		assertEquals("earth", prefs("npcStage").getString("npc_commander", null));
		assertTrue(has(state.getNpcs("moon"), "npc_pilot"));
		assertFalse(has(state.getNpcs("earth"), "npc_pilot"));
		// The mission display follows the main sequence read from the save.
		assertEquals(" - " + play.entropy.dynload.getMissionText(EntropyState.MAIN_SEQUENCE_ID, "moon") + "\n", play.entropy.getMissionText());
	}
}
