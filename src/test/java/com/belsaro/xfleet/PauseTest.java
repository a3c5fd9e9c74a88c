/*
 * Plays Entropy on the host through the Play helper under Robolectric and checks the pause flow.
 * The first test covers four things: the pause button freezes the main scene's updates, continue
 * resumes them, settings and back return to the pause scene, and the exit dialog can be declined
 * or accepted. The other tests send the app to the background and back with background().
 * Returning shows the pause scene, but not over the menu, and the player is saved. Continue then
 * reopens whichever comm or instruct dialog was open when the app left.
 */
package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.belsaro.xfleet.dialog.CommDialog;
import com.belsaro.xfleet.dialog.InstructDialog;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.touchcomponent.TouchComponent;
import com.belsaro.xfleet.scene.MenuEntropyScene;
import com.belsaro.xfleet.scene.PauseEntropyScene;
import com.belsaro.xfleet.scene.SettingsEntropyScene;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.ITouchArea;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {

	@Test
	public void pauseStopsTheGameAndContinueSettingsAndExitWork() {
		final Play play = Play.newGame();
		// A one-element array lets the anonymous handler count the main scene's updates, so the
		// count shows whether that scene is still being stepped.
		final int[] steps = { 0 };
		play.entropy.getMainScene().registerUpdateHandler(new IUpdateHandler() {
			public void onUpdate(float seconds) {
				steps[0]++;
			}

			public void reset() {
			}
		});
		play.tapHud(play.onHud("pause_button"));
		play.run(0.5f);
		assertTrue(play.scene() instanceof PauseEntropyScene);
		// The count is taken after the pause scene has shown; a further second of game time must
		// leave it unchanged.
		final int paused = steps[0];
		play.run(1f);
		assertEquals("the game stops", paused, steps[0]);

		play.tapHud(play.onHud("continue_button"));
		play.run(0.5f);
		assertSame(play.entropy.getMainScene(), play.scene());
		// After continue the main scene is stepped again, so the count has moved past the paused
		// value.
		assertNotEquals(paused, steps[0]);

		// Back on the main scene opens the pause scene, as the pause button does.
		play.back();
		assertTrue(play.scene() instanceof PauseEntropyScene);
		play.tapHud(play.onHud("settings_button"));
		play.run(0.5f);
		assertTrue(play.scene() instanceof SettingsEntropyScene);
		play.back();
		assertTrue(play.scene() instanceof PauseEntropyScene);

		play.tapHud(play.onHud("exit_button"));
		play.run(0.5f);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage().toString());
		// Declining closes the dialog and leaves the activity running on the pause scene.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		play.run(0.1f);
		assertFalse(exit.isShowing());
		assertFalse(play.entropy.isFinishing());
		assertTrue(play.scene() instanceof PauseEntropyScene);

		play.back(); // back on the pause scene asks too
		exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		// Accepting this second dialog finishes the activity.
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		play.run(0.1f);
		assertTrue(play.entropy.isFinishing());
	}

	@Test
	public void leavingTheAppSavesAndShowsThePauseSceneOnReturnButNotOverTheMenu() {
		final Play play = Play.toMenu();
		background(play);
		// Over the menu, leaving and returning keeps the menu instead of showing the pause scene.
		assertTrue(play.scene() instanceof MenuEntropyScene);

		play.openMenu();
		play.tapHud(play.onHud("new_button"));
		play.run(0.5f);
		play.tapHud(play.onHud("confirm_button"));
		play.untilLoaded();
		// Clearing the saved player first means only this backgrounding can have written shipId.
		prefs("player").edit().clear().commit();
		background(play);
		assertTrue("the player is saved", prefs("player").contains("shipId"));
		assertTrue(play.scene() instanceof PauseEntropyScene);
		play.tapHud(play.onHud("continue_button"));
		play.run(0.5f);
		assertSame(play.entropy.getMainScene(), play.scene());
		// The latest dialog here is one that was already closed before leaving, so nothing is
		// reopened.
		assertFalse("no dialog was open, none reopens", ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void continueReopensTheCommOrInstructDialogThatWasOpenWhenTheAppLeft() {
		final Play play = Play.newGame();
		play.tapInScene(npc(play, "npc_instructor"));
		play.run(0.3f);
		Dialog comm = ShadowDialog.getLatestDialog();
		// Tapping the instructor opens a comm dialog with its greeting.
		assertTrue(comm instanceof CommDialog && comm.isShowing());

		background(play);
		assertFalse(comm.isShowing());
		play.tapHud(play.onHud("continue_button"));
		play.run(0.5f);
		// The dialog is fetched again because the one reopened by continue may not be the instance
		// held before.
		comm = ShadowDialog.getLatestDialog();
		assertTrue(comm instanceof CommDialog && comm.isShowing());
		assertEquals("Flight school. Two short lessons: steering, then ship systems.",
				((TextView) comm.findViewById(R.id.text_recv)).getText().toString());

		final ListView options = comm.findViewById(R.id.options_list);
		// Taking the first option and then closing its reply leads to the instruct dialog.
		options.performItemClick(options.getChildAt(0), 0, 0);
		play.run(0.3f);
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		play.run(0.3f);
		Dialog instruct = ShadowDialog.getLatestDialog();
		assertTrue(instruct instanceof InstructDialog && instruct.isShowing());

		background(play);
		play.tapHud(play.onHud("continue_button"));
		play.run(0.5f);
		instruct = ShadowDialog.getLatestDialog();
		assertTrue(instruct instanceof InstructDialog && instruct.isShowing());
		assertEquals("Touch and drag to steer your ship.", ((TextView) instruct.findViewById(R.id.text)).getText().toString());
	}

	/** The app goes to the background and comes back. */
	private static void background(Play play) {
		// The activity is paused and stopped, but not destroyed, and game time runs before it
		// restarts and resumes, as when the user switches away and back.
		play.controller.pause().stop();
		play.run(0.5f);
		play.controller.restart().resume();
		play.run(0.5f);
	}

	/** Waits until the stage is reached and its NPC with this id can be touched. */
	private static GameObject npc(Play play, String id) {
		// The wait is bounded by a two-minute wall clock, not by a count. Each pass scans the main
		// scene's touch areas, reads each TouchComponent's private object field, then runs 0.1 s
		// of game time. An AssertionError is thrown if the NPC never appears.
		final long end = System.currentTimeMillis() + 120000;
		while (System.currentTimeMillis() < end) {
			for (ITouchArea area : play.entropy.getMainScene().getTouchAreas()) {
				if (area instanceof TouchComponent) {
					final GameObject object = ReflectionHelpers.getField(area, "object");
					if (object.getId().equals(id)) {
						return object;
					}
				}
			}
			play.run(0.1f);
		}
		throw new AssertionError("no NPC " + id);
	}

	private static SharedPreferences prefs(String name) {
		// These are the application's own preferences under the given name, so the test sees what
		// the game saved.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
