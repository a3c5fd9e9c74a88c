package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.stage.NpcStageComponent;
import com.belsaro.xfleet.util.ObjectUtils;

import java.util.TreeSet;

import org.andengine.engine.camera.Camera;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WingmenTest {
	private Play play;

	@Test
	public void hiredAndGivenWingmenFlyAndFireUntilOneIsLost() {
		play = Play.newGame();
		play.untilReached();
		final EntropyState state = play.entropy.getState();
		final long credits = state.getCredits();

		state.incrementCredits(50 - credits);
		talk("npc_ace", "JOIN - 100 credits"); // 50 credits: refused
		assertTrue(ShadowToast.showedToast("Not enough credits."));
		assertFalse(state.acquiredWingmen.got("wingman1"));
		state.incrementCredits(credits - 50);
		talk("npc_ace", "JOIN - 100 credits");
		assertEquals(credits - 100, state.getCredits());
		assertTrue(ShadowToast.showedToast("A wingman joined you."));
		talk("npc_rookie", "Welcome aboard");
		assertTrue(state.acquiredWingmen.got("wingman1") && state.acquiredWingmen.got("wingman2"));

		talk("npc_commander");
		choose("Launch for the Moon");
		play.untilStage("j_earth_moon");
		play.sturdyShip();
		assertEquals("wingman1 wingman2", flying());

		play.untilStage("moon");
		play.untilReached();
		assertEquals("", flying()); // cleared at the free stage
		talk("npc_officer", "Reassign Kestrel", "Understood");
		assertTrue(ShadowToast.showedToast("A wingman left you."));
		assertFalse(state.acquiredWingmen.got("wingman1"));

		talk("npc_planet_moon");
		choose("Fly home to Earth");
		play.untilStage("j_moon_earth");
		play.sturdyShip();
		assertEquals("wingman2", flying());
	}

	/** Waits for the journey stage to be reached, then gives the ids of the wingmen that fly beside the ship and fire. */
	private String flying() {
		play.untilReached();
		play.run(1.5f); // they catch up from below
		final GameObject ship = play.entropy.getGoodShip();
		final Camera camera = play.entropy.getCamera();
		final FixedSizeArray<GameObject> wingmen = ReflectionHelpers.getField(play.entropy, "currentWingmen");
		final TreeSet<String> ids = new TreeSet<String>();
		for (int i = 0; i < wingmen.getCount(); i++) {
			final GameObject wingman = wingmen.get(i);
			assertTrue(wingman.isOnScene());
			assertTrue(ObjectUtils.centreY(wingman) > camera.getYMin() && ObjectUtils.centreY(wingman) < camera.getYMax());
			assertEquals(ObjectUtils.centreX(ship), ObjectUtils.centreX(wingman), camera.getWidth() / 2);
			final FixedSizeArray<?> weapons = ReflectionHelpers.getField(wingman.weaponsComponent, "weapons");
			final GameObject shot = ReflectionHelpers.getField(ReflectionHelpers.getField(weapons.get(0), "launcher"), "currentShot");
			assertTrue(shot != null && shot.isOnScene()); // it fired
			ids.add(wingman.getId());
		}
		return String.join(" ", ids);
	}

	private void talk(String npcId, String... options) {
		final FixedSizeArray<?> components = ReflectionHelpers.getField(play.entropy.getState().getCurrentStage(), "components");
		for (int i = 0; i < components.getCount(); i++) {
			if (components.get(i) instanceof NpcStageComponent && ((GameObject) ReflectionHelpers.getField(components.get(i), "npc")).getId().equals(npcId)) {
				play.tapInScene((GameObject) ReflectionHelpers.getField(components.get(i), "npc"));
				play.run(0.2f);
			}
		}
		for (String option : options) {
			choose(option);
		}
		if (options.length > 0) {
			dialog().findViewById(R.id.close).performClick();
			play.run(0.2f);
		}
	}

	private void choose(String option) {
		final ListView list = dialog().findViewById(R.id.options_list);
		final ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).toString().equals(option)) {
				list.performItemClick(adapter.getView(i, null, list), i, i);
				play.run(0.2f);
				return;
			}
		}
		throw new AssertionError("no option " + option);
	}

	private Dialog dialog() {
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}
}
