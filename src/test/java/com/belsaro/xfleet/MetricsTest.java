/*
 * Plays a short new game over a saved one and checks which analytics events were logged, in order.
 * Robolectric's ShadowLog keeps every message logged under the "FirebaseAnalytics" tag, and each
 * message is the event name followed by its parameters. The test compares the expected strings
 * with those messages.
 */
package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.belsaro.xfleet.gameobject.GameObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MetricsTest {

	private static List<String> events() {
		final List<String> events = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
			events.add(item.msg);
		}
		return events;
	}

	@Test
	public void eventsOfAShortPlayReachTheAnalytics() {
		// An earlier game saved at the Moon, at difficulty 1.7.
		final Context app = RuntimeEnvironment.getApplication();
		// The saved game is at the Moon at difficulty 1.7. The cleared-save event still names the
		// Moon, while every event carries 1.2, the difficulty chosen by confirming without
		// touching the arrows.
		app.getSharedPreferences("values", Context.MODE_PRIVATE).edit().putString(EntropyState.MAIN_SEQUENCE_ID, "moon").commit();
		app.getSharedPreferences("difficulty", Context.MODE_PRIVATE).edit().putFloat("difficulty", 1.7f).commit();
		app.getSharedPreferences("state", Context.MODE_PRIVATE).edit().putString("currentStageId", "moon").commit();
		final Play play = Play.toMenu();
		play.openMenu();
		play.pressHud((GameObject) ReflectionHelpers.getField(play.scene(), "newButton"));
		play.pressHud(play.onHud("ok_button"));
		play.pressHud(play.onHud("confirm_button"));
		play.untilLoaded();
		play.untilReached("earth");
		play.requestSupplies();
		play.entropy.getState().incrementCredits(1500);
		play.talkTo("npc_shipyard");
		play.choose("Buy weapons");
		play.choose("Plasma Shot");
		play.choose("Falcon");
		play.closeDialog();
		play.talkTo("npc_ace");
		play.choose("JOIN");
		play.closeDialog();
		play.talkTo("npc_shipyard");
		play.choose("Upgrade my ship");
		final long before = play.entropy.getState().getCredits();
		ShadowDialog.getLatestDialog().findViewById(R.id.earn_credits).performClick();
		play.run(0.5f);
		// The credits from the earn button are not fixed, so the expected event text is built from
		// the difference actually paid.
		final long earned = play.entropy.getState().getCredits() - before;
		play.closeDialog();
		play.talkTo("npc_commander");
		play.choose("Quantum mods?");
		play.choose("Great");
		play.closeDialog();
		play.pressHud((GameObject) ReflectionHelpers.getField(play.entropy, "goButton"));
		play.choose("The Moon");
		play.choose("Regeneration Field");

		// Each event with its parameters, in key order: the difficulty, the stage and the main
		// sequence, and the event's own.
		final String at = " level_name=earth sequenceCore=_BEGIN";
		// The keys of each event are sorted: "K-credits" comes before "difficulty" because upper
		// case sorts first, and "qmodId" falls between "level_name" and "sequenceCore", so the
		// shared suffix cannot be used on the last event.
		final List<String> expected = List.of(
				"clearedSavedGame difficulty=1.2 level_name=moon sequenceCore=moon",
				"stageReached difficulty=1.2" + at,
				"valueSet K-supplies_given=V-true difficulty=1.2" + at,
				"spend_virtual_currency difficulty=1.2 launcherId=ws02" + at,
				"spend_virtual_currency difficulty=1.2 launcherId=g2" + at,
				"wingmanHired difficulty=1.2" + at + " wingmanId=wingman1",
				"earn_virtual_currency K-credits=V-" + earned + " difficulty=1.2" + at,
				"qmodAdded difficulty=1.2 level_name=earth qmodId=regeneration_field sequenceCore=_BEGIN");
		// In this order, among any others.
		final List<String> events = events();
		// retainAll keeps only the expected strings, in logged order. An expected event logged
		// twice stays twice and makes the equality fail.
		events.retainAll(expected);
		assertEquals(expected, events);
	}
}
