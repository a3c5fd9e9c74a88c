/*
 * Checks how talking to NPCs adds and removes missions, through a helper that taps the mission
 * button and reads the mission dialog's lines. A second helper touches an NPC, picks options in
 * turn and closes the dialog.
 */
package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.belsaro.xfleet.gameobject.GameObject;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MissionsTest {
	private Play play;

	@Test
	public void dialogsStartAndEndTheMissionsTheMissionButtonShows() {
		play = Play.newGame();
		// A new game opens with one mission, and its mission dialog is already showing, which the
		// following closeDialog closes.
		assertEquals(new HashSet<String>(Arrays.asList(" - Talk to Commander Hale at Earth Station.")), missions());
		play.closeDialog();
		play.untilReached();
		talk("npc_commander", "Any orders?", "Go on");
		talk(null, "Yes, sir");
		talk("npc_pilot", "Climb aboard");

		assertEquals(new HashSet<String>(Arrays.asList(" - Fly to the Moon base and report to the officer there.",
				" - Carry Pilot Jun to the Moon base.")), missions());
		// The two new missions appear after the talks, and the engine stays stopped until the
		// dialog is closed.
		assertFalse(play.entropy.getEngine().isRunning()); // paused while the missions show
		play.closeDialog();
		assertTrue(play.entropy.getEngine().isRunning());

		talk("npc_pilot", "Launch now");
		play.untilStage("j_earth_moon");
		play.sturdyShip();
		play.untilStage("moon");
		play.untilReached();
		// On arrival at the Moon the pilot's talk ends his mission, leaving only the report
		// mission.
		talk(null, "Thanks"); // the pilot is paid: his mission ends
		assertEquals(new HashSet<String>(Arrays.asList(" - Fly to the Moon base and report to the officer there.")), missions());
		play.closeDialog();
	}

	/** Taps the mission button and reads the lines of the mission dialog. */
	private HashSet<String> missions() {
		play.tapHud((GameObject) ReflectionHelpers.getField(play.entropy, "missionButton"));
		play.run(0.2f);
		assertEquals("Mission", ((TextView) play.shownDialog().findViewById(R.id.name)).getText().toString());
		// The lines are split on newlines into a set, so the check does not depend on the order
		// the missions are listed in.
		return new HashSet<String>(Arrays.asList(((TextView) play.shownDialog().findViewById(R.id.text_recv)).getText().toString().split("\n")));
	}

	private void talk(String npcId, String... options) {
		if (npcId != null) {
			// A null id keeps to the dialog already open instead of touching an NPC.
			play.talkTo(npcId);
		}
		for (String option : options) {
			play.choose(option);
		}
		play.closeDialog();
	}
}
