package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NpcDialogTest {
	private Play play;

	/** Every node type, reached by touching the NPCs and choosing their options. */
	@Test
	public void talkingToNpcsRunsEveryNodeType() {
		play = Play.newGame();
		play.untilReached(); // the ship reaches Earth Station
		final EntropyState state = play.entropy.getState();
		final long credits = state.getCredits();

		talk("npc_commander", "Any orders?", "Go on"); // execute -> switch, case _BEGIN
		assertEquals("Your first task: fly to the Moon base and report to the officer there.", text());
		talk(null, "Yes, sir"); // setValue
		assertEquals("moon", state.getValue("_Sequence_CORE"));
		talk("npc_commander", "Request supplies", "Thank you"); // execute -> ifBool, equals false
		talk(null, "Thank you"); // getCredits, getSpecial
		assertEquals(credits + 200, state.getCredits());
		assertTrue(ShadowToast.showedToast("You received 200 credits."));
		assertTrue(state.specials.got("overload") && state.specials.got("hack") && state.specials.got("shield"));
		talk("npc_commander", "Quantum mods?", "Great"); // enableQmods
		assertTrue(state.isQmodsEnabled());
		talk("npc_commander", "Request an escort", "Thanks"); // wingman
		assertTrue(state.isWingmanAdded("wingman1"));

		talk("npc_instructor", "Start the lessons"); // instruct, instruct
		assertEquals("Touch and drag to steer your ship.", ((TextView) play.shownDialog().findViewById(R.id.text)).getText().toString());
		assertNotNull(((ImageView) play.shownDialog().findViewById(R.id.image)).getDrawable());
		click(R.id.text);
		assertEquals("Your guns fire by themselves on a journey. Tap a system's button to use it.", ((TextView) play.shownDialog().findViewById(R.id.text)).getText().toString());
		click(R.id.image);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		talk("npc_shipyard", "Any new hulls?", "Please do"); // setPrice
		assertTrue(state.havePrice("g2"));
		play.talkTo("npc_shipyard");
		play.choose("Buy weapons and ships");
		play.choose("Plasma Shot - €400"); // purchase
		assertTrue(ShadowToast.showedToast("Purchased Plasma Shot."));
		play.closeDialog();

		play.talkTo("npc_ace"); // ifAcquired, equalsAcquired false, hire
		play.choose("JOIN - 100 credits");
		play.closeDialog();
		assertTrue(state.acquiredWingmen.got("wingman1"));
		talk("npc_ace", "You are free to go", "Goodbye"); // ifAcquired, equalsAcquired true, loseWingman
		assertFalse(state.acquiredWingmen.got("wingman1"));
		talk("npc_rookie", "Welcome aboard"); // getWingman
		assertTrue(state.acquiredWingmen.got("wingman2"));

		talk("npc_pilot", "Climb aboard"); // switch, setNpcStage, setValue
		assertEquals("start", state.getValue("_Sequence_CARGO"));
		talk("npc_pilot", "Launch now"); // switch, journey
		play.untilStage("j_earth_moon");
		play.sturdyShip();
		play.untilStage("moon");
		play.untilReached(); // the pilot's 'if' sub-stage speaks on arrival
		assertEquals("We made it to the Moon! Here is your pay: 150 credits.", text());
		talk(null, "Thanks");
		assertEquals("done", state.getValue("_Sequence_CARGO"));
		play.talkTo("npc_pilot"); // the pilot moved here: case _default
		assertEquals("Thanks again for the lift, pilot.", text());
		talk(null, "Any time");
		talk("npc_officer", "End of the tour", "Thank you"); // done
		assertFalse(play.entropy.getEngine().isRunning()); // paused under the done dialog
		click(R.id.done_button);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(play.entropy.getEngine().isRunning());
	}

	/** The other branches of switch/case, ifBool/equals and of a sub-stage's 'if'. */
	@Test
	public void conditionsTakeTheirOtherBranches() {
		play = Play.newGame();
		play.untilReached();
		final EntropyState state = play.entropy.getState();

		talk("npc_commander", "Any orders?", "Go on");
		talk(null, "Yes, sir");
		talk("npc_commander", "Any orders?", "Go on"); // case "moon"
		assertEquals("You have your orders: the Moon base is waiting.", text());
		talk(null, "Yes, sir");
		state.setValue("_Sequence_CORE", "earth");
		talk("npc_commander", "Any orders?", "Go on"); // case "_default"
		assertEquals("Good to have you back. Nothing new from me.", text());
		talk(null, "Thank you, sir");

		talk("npc_commander", "Request supplies", "Thank you");
		talk(null, "Thank you");
		final long credits = state.getCredits();
		talk("npc_commander", "Request supplies", "Thank you"); // equals "true"
		assertEquals("You already have your kit, pilot.", text());
		talk(null, "Understood");
		assertEquals(credits, state.getCredits());

		play.talkTo("npc_commander");
		final ListView options = play.shownDialog().findViewById(R.id.options_list);
		final int moon = options.getAdapter().getCount() - 1;
		assertEquals("Launch for the Moon", options.getAdapter().getItem(moon).toString());
		final View row = options.getAdapter().getView(moon, null, options); // the only option with a portrait
		assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
		assertNull(((ImageView) options.getAdapter().getView(0, row, options).findViewById(R.id.image)).getDrawable());
		play.choose("Launch for the Moon"); // a destination, without the pilot aboard
		play.untilStage("j_earth_moon");
		play.sturdyShip();
		play.untilStage("moon");
		play.untilReached();
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the pilot's sub-stage stays silent
		assertNull(state.getValue("_Sequence_CARGO"));
	}

	/** Touches the NPC (null: keeps to the open dialog), chooses the options in turn and closes the last dialog. */
	private void talk(String npcId, String... options) {
		if (npcId != null) {
			play.talkTo(npcId);
		}
		for (String option : options) {
			play.choose(option);
		}
		if (options.length > 0) {
			play.closeDialog();
		}
	}

	private void click(int viewId) {
		play.shownDialog().findViewById(viewId).performClick();
		play.run(0.2f);
	}

	private String text() {
		return ((TextView) play.shownDialog().findViewById(R.id.text_recv)).getText().toString();
	}
}
