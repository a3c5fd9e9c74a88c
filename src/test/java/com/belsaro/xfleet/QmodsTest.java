/*
 * Plays one scenario through Play: the commander enables qmods with 8 to start, and choosing the
 * Moon then opens the qmod dialog before the flight. Slipstream costs 3 and Assault Drones 2,
 * leaving 8 - 3 - 2 = 3 qmods. The test checks that slipstream raises the journey speed and
 * triples hit points, that two drones fly along, and that all these effects end with the journey.
 * At the Moon, the 3 left pay for slipstream, leaving 0, which is less than the drones' price of
 * 2. The game then refuses the drones and moves on to the qmod shop scene.
 */
package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.dialog.QmodDialog;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.scene.BuyQmodsEntropyScene;
import com.belsaro.xfleet.stage.NpcStageComponent;
import com.belsaro.xfleet.stage.Stage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QmodsTest {

	@Test
	public void aPlayerActivatesSlipstreamAndAssaultDronesForTheJourneyToTheMoon() {
		final Play play = Play.newGame();
		final Entropy entropy = play.entropy;
		play.untilReached("earth");
		// the commander enables qmods
		play.talkTo("npc_commander");
		play.run(0.3f);
		// The local choose matches the whole name exactly, unlike Play.choose, which matches a
		// prefix.
		choose(play, "Quantum mods?");
		choose(play, "Great");
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		play.run(0.3f);
		assertEquals("Qmods enabled! You have 8 qmods to start with.", ShadowToast.getTextOfLatestToast());
		// choosing the Moon opens the qmod dialog first
		play.chooseDestination(0);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof QmodDialog && dialog.isShowing());
		assertEquals("You have 8 qmods", ((TextView) dialog.findViewById(R.id.text_recv)).getText().toString());
		// Each row shows the name, a line break and the price, read from the rendered row's name
		// view.
		assertEquals(List.of("Slipstream\nPrice: 3", "Regeneration Field\nPrice: 1", "Assault Drones\nPrice: 2"), items(dialog));
		choose(play, "Slipstream");
		assertEquals("Slipstream activated.", ShadowToast.getTextOfLatestToast());
		choose(play, "Slipstream");
		// Choosing an active qmod again only warns; the check at 699 shows it was not charged
		// twice.
		assertEquals("Slipstream is already activated.", ShadowToast.getTextOfLatestToast());
		choose(play, "Assault Drones");
		assertEquals("Assault Drones activated.", ShadowToast.getTextOfLatestToast());
		assertEquals(3, entropy.getState().getQmods());
		// Done closes the qmod dialog and starts the journey.
		dialog.findViewById(R.id.done).performClick();
		play.untilReached("j_earth_moon");
		// slipstream: the journey goes faster and the ship is three times as strong; two drones fly along
		final GameObject ship = entropy.getGoodShip();
		final Stage journey = entropy.getState().getCurrentStage();
		play.run(0.5f);
		assertEquals(Entropy.SLIPSTREAM_JOURNEY_SPEED, entropy.getJourneySpeed());
		// The ship moves up the screen at the slipstream speed, within 1 unit.
		assertEquals(-Entropy.SLIPSTREAM_JOURNEY_SPEED, ship.movableComponent.getVerticalVelocity(), 1f);
		assertEquals(3 * ship.physicalComponent.getBaseHitPoints(), ship.physicalComponent.getHitPoints(), 1f);
		final List<GameObject> drones = new ArrayList<GameObject>();
		for (int i = 0; i < journey.pools.activeGoodShips.count(); i++) {
			// Drones are counted by id among the active good ships of this journey's pools.
			if (journey.pools.activeGoodShips.getList().get(i).getId().equals("assault_drone")) {
				drones.add(journey.pools.activeGoodShips.getList().get(i));
			}
		}
		assertEquals(2, drones.size());
		// they end with the journey
		play.flyUntilReached("moon", "earth");
		assertEquals(Entropy.BASE_JOURNEY_SPEED, entropy.getJourneySpeed());
		assertTrue(ship.physicalComponent.getHitPoints() <= ship.physicalComponent.getBaseHitPoints());
		// The drones kept from the journey must have left the scene.
		assertFalse(drones.get(0).isOnScene() || drones.get(1).isOnScene());
		// at the Moon, 3 qmods pay for slipstream but then are too few for the drones
		play.chooseDestination(0);
		choose(play, "Slipstream");
		choose(play, "Assault Drones");
		// Slipstream took all 3 remaining qmods, so the 2-qmod drones are refused.
		assertEquals("Not enough qmods.", ShadowToast.getTextOfLatestToast());
		play.run(0.5f);
		// Running out leads to the qmod shop scene.
		assertTrue(play.scene() instanceof BuyQmodsEntropyScene);
	}


	private static List<String> items(Dialog dialog) {
		final ListView list = dialog.findViewById(R.id.options_list);
		final List<String> items = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// The row view is built from the adapter, so the text is what the list displays.
			items.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name)).getText().toString());
		}
		return items;
	}

	/** Clicks the list item of the dialog shown whose text starts with the given one. */
	private static void choose(Play play, String text) {
		final Dialog dialog = ShadowDialog.getLatestDialog();
		final ListView list = dialog.findViewById(R.id.options_list);
		for (int i = 0; i < list.getCount(); i++) {
			final Object item = list.getAdapter().getItem(i);
			final String name = item instanceof com.belsaro.xfleet.qmod.Qmod ? ((com.belsaro.xfleet.qmod.Qmod) item).getName() : item.toString();
			if (name.equals(text)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				play.run(0.3f);
				return;
			}
		}
		// The message carries the missing text when no item name equals it.
		throw new AssertionError(text);
	}
}
