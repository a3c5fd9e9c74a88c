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
		play.pressHud(play.hudObject("mfx_toggle"));
		play.pressHud(play.hudObject("back_button"));
		// A new game at the third difficulty.
		play.pressHud((GameObject) ReflectionHelpers.getField(play.scene(), "newButton"));
		play.pressHud(play.hudObject("right_arrow"));
		play.pressHud(play.hudObject("confirm_button"));
		play.untilLoaded();
		play.untilReached("earth");
		// Misc: qmods enabled by the commander.
		play.tapInScene(play.npc("npc_commander"));
		play.choose("Quantum mods?");
		play.choose("Great");
		play.closeDialog();
		// Qmods: one bought before the journey, which fills the wave controller.
		play.pressHud((GameObject) ReflectionHelpers.getField(play.entropy, "goButton"));
		play.choose("The Moon");
		play.choose("Regeneration Field");
		play.closeDialog();
		// A value set during the journey (as a dialog's setValue does) waits for the next free stage.
		play.run(2);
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
}
