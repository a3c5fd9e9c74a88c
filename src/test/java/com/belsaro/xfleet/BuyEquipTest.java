/*
 * Buys two weapons and a ship from the shipyard NPC, equips a weapon from the equip dialog, and
 * checks that the next journey fires it. List items in the dialogs are picked with click. After
 * each step the game runs 0.1 s or more so it can handle that step.
 */
package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.stage.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BuyEquipTest {

	@Test
	public void buyAndEquipWeaponsAndAShip() throws InterruptedException {
		final Play play = Play.newGame();
		final EntropyState state = play.entropy.getState();
		state.incrementCredits(3000); // 3564
		play.untilReached();
		play.talkTo("npc_shipyard");
		click(play, ShadowDialog.getLatestDialog(), 1); // "Buy weapons and ships"
		final Dialog shop = ShadowDialog.getLatestDialog();
		final ListView items = shop.findViewById(R.id.options_list);
		assertEquals(6, items.getAdapter().getCount());
		assertEquals("Plasma Shot - €400", items.getAdapter().getItem(0).toString());

		click(play, shop, 0);
		assertEquals("Purchased Plasma Shot.", ShadowToast.getTextOfLatestToast());
		click(play, shop, 1);
		assertEquals("Purchased Ion Shot.", ShadowToast.getTextOfLatestToast());
		// Buying Ion Shot also made it the ship's shot, ws03, before the equip dialog changes it.
		assertEquals("ws03", play.entropy.getGoodShip().weaponsComponent.getShotId());
		// A second buy of an owned item is refused and, as the credit check below shows, is not
		// charged.
		click(play, shop, 1);
		assertEquals("You already own Ion Shot.", ShadowToast.getTextOfLatestToast());
		click(play, shop, 4);
		assertEquals("Purchased Falcon.", ShadowToast.getTextOfLatestToast());
		click(play, shop, 4);
		assertEquals("You already own Falcon.", ShadowToast.getTextOfLatestToast());
		// This comes to 764, the same figure saved to the credits preferences below.
		assertEquals(3564 - 400 - 900 - 1500, state.getCredits());
		assertEquals(764, play.entropy.getSharedPreferences("credits", Context.MODE_PRIVATE).getLong("credits", 0));
		assertEquals("g2", play.entropy.getSharedPreferences("player", Context.MODE_PRIVATE).getString("shipId", null));
		shop.findViewById(R.id.close).performClick();
		play.run(0.1f);

		play.tapHud((GameObject) ReflectionHelpers.getField(play.entropy, "equipButton"));
		play.run(0.3f);
		final Dialog equip = ShadowDialog.getLatestDialog();
		assertTrue(equip.isShowing());
		assertEquals("Equip Weapons", ((TextView) equip.findViewById(R.id.name)).getText().toString());
		// Ion Shot is listed first and Plasma Shot second, so position 1 below equips Plasma Shot.
		assertEquals("Ion Shot - €900", ((ListView) equip.findViewById(R.id.options_list)).getAdapter().getItem(0).toString());
		assertEquals("Plasma Shot - €400", ((ListView) equip.findViewById(R.id.options_list)).getAdapter().getItem(1).toString());
		// The engine is paused while the equip dialog is open and runs again once the dialog
		// closes.
		assertFalse(play.entropy.getEngine().isRunning());
		click(play, equip, 1);
		assertEquals("Plasma Shot equipped.", ShadowToast.getTextOfLatestToast());
		click(play, equip, 1);
		assertEquals("Plasma Shot is already equipped.", ShadowToast.getTextOfLatestToast());
		equip.findViewById(R.id.close).performClick();
		play.run(0.1f);
		assertTrue(play.entropy.getEngine().isRunning());

		// off to the first destination: in the journey the ship fires the shot equipped
		play.tapHud((GameObject) ReflectionHelpers.getField(play.entropy, "goButton"));
		play.run(0.3f);
		click(play, ShadowDialog.getLatestDialog(), 0);
		// Up to 300 steps of 0.1 s of game time each, until the current stage is a journey with at
		// least one good shot on it.
		for (int i = 0; i < 300 && !(state.getCurrentStage().isJourney() && state.getCurrentStage().pools.activeGoodShots.count() > 0); i++) {
			play.run(0.1f);
			Thread.sleep(10); // the stage loads on a background thread
		}
		final Stage journey = state.getCurrentStage();
		assertTrue(journey.pools.activeGoodShots.count() > 0);
		// ws02 is the shot equipped with Plasma Shot, not the ws03 that buying Ion Shot had set.
		assertEquals("ws02", journey.pools.activeGoodShots.getList().get(0).getId());
	}

	private static void click(Play play, Dialog dialog, int position) {
		((ListView) dialog.findViewById(R.id.options_list)).performItemClick(null, position, position);
		play.run(0.1f);
	}
}
