package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belsaro.xfleet.gameobject.GameObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ContinueTest {

	@Test
	public void continueRestoresTheGameWhereItWasLeft() {
		final Play play = Play.newGame();
		play.untilReached("earth");
		// Supplies: credits, the three specials and a value set by the dialog.
		play.requestSupplies();
		// The pilot moves to the Moon and a mission value is set.
		play.talkTo("npc_pilot");
		play.choose("Climb aboard");
		play.closeDialog();
		// A weapon and an upgrade from the shipyard, a wingman hired.
		play.talkTo("npc_shipyard");
		play.choose("Buy weapons");
		play.choose("Plasma Shot");
		play.closeDialog();
		play.talkTo("npc_shipyard");
		play.choose("Upgrade my ship");
		play.choose("Ship Armour");
		play.closeDialog();
		play.talkTo("npc_ace");
		play.choose("JOIN");
		play.closeDialog();
		// Fly to the Moon, where the pilot pays on arrival.
		play.flyTo("The Moon", "moon");
		assertEquals("We made it to the Moon! Here is your pay: 150 credits.", play.dialogText());
		play.choose("Thanks");
		play.closeDialog();
		final EntropyState before = play.entropy.getState();
		final long credits = before.getCredits();

		final Play again = play.restart();
		again.openMenu();
		final GameObject continueButton = ReflectionHelpers.getField(again.scene(), "continueButton");
		assertTrue(continueButton.isOnScene());
		again.pressHud(continueButton);
		again.untilLoaded();
		again.untilReached("moon");
		final EntropyState state = again.entropy.getState();
		assertEquals(credits, state.getCredits());
		assertEquals(Long.toString(credits), ((org.andengine.entity.text.Text) ReflectionHelpers.getField(again.entropy, "creditsText")).getText().toString());
		assertEquals("g1", state.getPlayer().getShipId());
		assertTrue(state.payloads.got("ws02"));
		assertEquals(1, state.getUpgradeLevel("ship_armour"));
		assertTrue(state.acquiredWingmen.got("wingman1"));
		assertEquals(3, state.specials.getList().getCount());
		assertEquals("true", state.getValue("supplies_given"));
		assertEquals("done", state.getValue("_Sequence_CARGO"));
		// The pilot stands at the Moon base now, and the Moon's officer is there too.
		assertEquals("npc_pilot", again.npc("npc_pilot").getId());
		again.tapInScene(again.npc("npc_officer"));
		assertEquals("Moon base control. Go ahead, pilot.", again.dialogText());
	}
}
