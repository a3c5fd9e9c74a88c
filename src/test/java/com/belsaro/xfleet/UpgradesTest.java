/*
 * Opens the shipyard's upgrade dialog through the first option of the NPC's dialog, then picks
 * rows of the dialog's list and checks prices, levels, credits, toasts and the values stored in
 * the upgrades and credits preferences. These checks assume a new game starts with 564 credits and
 * every upgrade at level 0. position finds an upgrade's adapter index by its factory id, row turns
 * that index into the visible child view, and choose clicks that row and runs 0.1 s so the
 * purchase and its toast happen before the checks.
 */
package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belsaro.xfleet.dialog.UpgradeDialog;
import com.belsaro.xfleet.factory.UpgradeFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradesTest {

	@Test
	public void upgrades() {
		final Play play = Play.newGame();
		final EntropyState state = play.entropy.getState();
		final ListView list = openUpgrades(play);
		// Five upgrades are listed; the progress view holds one child per level, 10 for fire rate
		// and 3 for fuel.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("Credits: €564", text(ShadowDialog.getLatestDialog(), R.id.credits));
		View row = row(list, "shot_fire_rate");
		assertEquals("Fire Rate", text(row, R.id.name));
		assertEquals("€120", text(row, R.id.price));
		assertEquals(10, ((ViewGroup) row.findViewById(R.id.progress)).getChildCount());
		// The fire rate row is passed in as the view to reuse; the row returned must show fuel's
		// name and its 3 progress children.
		final View recycled = list.getAdapter().getView(position(list, "ship_fuel"), row, list);
		assertEquals("Ship Fuel", text(recycled, R.id.name));
		assertEquals(3, ((ViewGroup) recycled.findViewById(R.id.progress)).getChildCount());

		// Fire rate costs 120 at level 0 and 240 at level 1, then shows 360: 120 times the level
		// being bought. The toast counts levels from 1 while the state counts from 0, so two
		// purchases read level 3 in the toast and 2 in the state, leaving 564 - 360 = 204.
		choose(play, list, "shot_fire_rate");
		assertEquals("Purchased Fire Rate level 2.", ShadowToast.getTextOfLatestToast());
		choose(play, list, "shot_fire_rate");
		assertEquals("Purchased Fire Rate level 3.", ShadowToast.getTextOfLatestToast());
		assertEquals(564 - 120 - 240, state.getCredits());
		assertEquals(2, state.getUpgradeLevel("shot_fire_rate"));
		assertEquals("€360", text(row(list, "shot_fire_rate"), R.id.price));

		// With 204 credits the launcher upgrade is refused: credits, level and the dialog's header
		// stay unchanged.
		choose(play, list, "num_launchers");
		assertEquals("Not enough credits.", ShadowToast.getTextOfLatestToast());
		assertEquals(204, state.getCredits());
		assertEquals(0, state.getUpgradeLevel("num_launchers"));
		assertEquals("Credits: €204", text(ShadowDialog.getLatestDialog(), R.id.credits));

		// Both purchases are written through to the preferences at once.
		assertEquals(2, play.entropy.getSharedPreferences("upgrades", Context.MODE_PRIVATE).getInt("shot_fire_rate", 0));
		assertEquals(204, play.entropy.getSharedPreferences("credits", Context.MODE_PRIVATE).getLong("credits", 0));
	}

	@Test
	public void priceRisesWithEachLevelAndTheMaximumLevelIsRefused() {
		final Play play = Play.newGame();
		final EntropyState state = play.entropy.getState();
		// 564 + 5000 = 5564 credits, enough to buy fuel to its last level.
		state.incrementCredits(5000);
		final ListView list = openUpgrades(play);
		assertEquals("€150", text(row(list, "ship_armour"), R.id.price));
		assertEquals("€450", text(row(list, "ship_fuel"), R.id.price)); // fuel costs half as much again
		// Fuel's price doubles from 450 to 900; two purchases take it from level 0 to 2, its last
		// of 3 levels, leaving 5564 - 1350 = 4214.
		choose(play, list, "ship_fuel");
		assertEquals("€900", text(row(list, "ship_fuel"), R.id.price));
		choose(play, list, "ship_fuel"); // its third and last level (max 3)
		assertEquals(5564 - 450 - 900, state.getCredits());

		// A third pick is refused with a toast, and level and credits stay as they were.
		choose(play, list, "ship_fuel");
		assertEquals("Ship Fuel is at maximum level", ShadowToast.getTextOfLatestToast());
		assertEquals(2, state.getUpgradeLevel("ship_fuel"));
		assertEquals(5564 - 450 - 900, state.getCredits());
	}

	/** Touches the shipyard and chooses "Upgrade my ship"; returns the upgrade dialog's list. */
	static ListView openUpgrades(Play play) {
		// Waits for the stage to be reached before talking to the shipyard NPC.
		play.untilReached();
		play.talkTo("npc_shipyard");
		final ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.options_list);
		// The upgrade entry must be the first option, since it is clicked by index 0.
		assertEquals("Upgrade my ship", options.getAdapter().getItem(0).toString());
		options.performItemClick(null, 0, 0);
		// A 0.1 s step lets the upgrade dialog open, so it is the latest dialog checked below.
		play.run(0.1f);
		assertTrue(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_list);
	}

	private static int position(ListView list, String id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((UpgradeFactory) list.getAdapter().getItem(i)).getId().equals(id)) {
				return i;
			}
		}
		// An unknown id fails the test.
		throw new AssertionError("No upgrade " + id);
	}

	private static View row(ListView list, String id) {
		// Child views are counted from the first visible row, so a row scrolled out of view gives
		// null.
		return list.getChildAt(position(list, id) - list.getFirstVisiblePosition());
	}

	private static void choose(Play play, ListView list, String id) {
		final int position = position(list, id);
		// The row's view and its position, passed also as its id, go to the list's click listener
		// as a user's tap would.
		list.performItemClick(row(list, id), position, position);
		play.run(0.1f);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
