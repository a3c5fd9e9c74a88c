package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.stage.NpcStageComponent;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MissionsTest {
	private Play play;

	@Test
	public void dialogsStartAndEndTheMissionsTheMissionButtonShows() {
		play = Play.newGame();
		play.untilReached();
		talk("npc_commander", "Any orders?", "Go on");
		talk(null, "Yes, sir");
		talk("npc_pilot", "Climb aboard");

		assertEquals(new HashSet<String>(Arrays.asList(" - Fly to the Moon base and report to the officer there.",
				" - Carry Pilot Jun to the Moon base.")), missions());
		assertFalse(play.entropy.getEngine().isRunning()); // paused while the missions show
		close();
		assertTrue(play.entropy.getEngine().isRunning());

		talk("npc_pilot", "Launch now");
		play.untilStage("j_earth_moon");
		play.sturdyShip();
		play.untilStage("moon");
		play.untilReached();
		talk(null, "Thanks"); // the pilot is paid: his mission ends
		assertEquals(new HashSet<String>(Arrays.asList(" - Fly to the Moon base and report to the officer there.")), missions());
		close();
	}

	/** Taps the mission button and reads the lines of the mission dialog. */
	private HashSet<String> missions() {
		play.tapHud((GameObject) ReflectionHelpers.getField(play.entropy, "missionButton"));
		play.run(0.2f);
		assertEquals("Mission", ((TextView) dialog().findViewById(R.id.name)).getText().toString());
		return new HashSet<String>(Arrays.asList(((TextView) dialog().findViewById(R.id.text_recv)).getText().toString().split("\n")));
	}

	private void talk(String npcId, String... options) {
		if (npcId != null) {
			final FixedSizeArray<?> components = ReflectionHelpers.getField(play.entropy.getState().getCurrentStage(), "components");
			for (int i = 0; i < components.getCount(); i++) {
				if (components.get(i) instanceof NpcStageComponent && ((GameObject) ReflectionHelpers.getField(components.get(i), "npc")).getId().equals(npcId)) {
					play.tapInScene((GameObject) ReflectionHelpers.getField(components.get(i), "npc"));
					play.run(0.2f);
				}
			}
		}
		for (String option : options) {
			final ListView list = dialog().findViewById(R.id.options_list);
			final ListAdapter adapter = list.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				if (adapter.getItem(i).toString().equals(option)) {
					list.performItemClick(adapter.getView(i, null, list), i, i);
					play.run(0.2f);
				}
			}
		}
		close();
	}

	private Dialog dialog() {
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private void close() {
		dialog().findViewById(R.id.close).performClick();
		play.run(0.2f);
	}
}
