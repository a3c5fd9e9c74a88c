/*
 * Starts new games from the menu and checks the difficulty scene, the loading dialog and the HUD
 * of the first stage. It also covers how a saved game is handled by the progress warning. The four
 * difficulty images are private fields diff1 to diff4; the shown helper finds the one that is
 * visible, and press taps an arrow and lets it take effect.
 */
package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.belsaro.xfleet.dialog.MetaDialog;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.scene.DiffEntropyScene;
import com.belsaro.xfleet.scene.MenuEntropyScene;
import com.belsaro.xfleet.scene.ProgressWarningEntropyScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NewGameTest {

	@Test
	public void newPicksADifficultyAndLoadsTheFirstStageWithItsHud() {
		final Play play = Play.toMenu();
		play.openMenu();
		play.tapHud(play.onHud("new_button"));
		play.run(0.5f);
		assertTrue(play.scene() instanceof DiffEntropyScene);
		// The scene opens on difficulty 2, and one right arrow moves to 3, which the later checks
		// give as 1.7.
		press(play, "right_arrow");
		assertEquals(3, shown(play));

		play.tapHud(play.onHud("confirm_button"));
		play.run(0.2f);
		// After 0.2 s the confirm tap has opened a MetaDialog reading "Loading...", and it must
		// close once the stage has loaded.
		final Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof MetaDialog && loading.isShowing());
		assertEquals("Loading...", ((TextView) loading.findViewById(R.id.text)).getText().toString());
		play.untilLoaded();

		assertFalse(loading.isShowing());
		final Entropy entropy = play.entropy;
		assertSame(entropy.getMainScene(), play.scene());
		// The pause and mission buttons, both bars and the credits text are all placed on the
		// loaded stage.
		for (String id : new String[] { "pause_button", "mission_button" }) {
			assertTrue(id, play.onHud(id).isOnScene());
		}
		for (String bar : new String[] { "healthBar", "energyBar" }) {
			assertTrue(bar, ReflectionHelpers.<GameObject>getField(entropy, bar).isOnScene());
		}
		assertTrue(ReflectionHelpers.<org.andengine.entity.text.Text>getField(entropy, "creditsText").isVisible());
		assertTrue(entropy.getGoodShip().isOnScene());
		assertEquals("earth", entropy.getState().getCurrentStage().getId());
		assertEquals(1.7f, entropy.getState().getDiffset().getDifficulty(), 0.001f);
		// The chosen difficulty is both held in the state and written to the "difficulty"
		// preferences.
		assertEquals(1.7f, prefs("difficulty").getFloat("difficulty", 0f), 0.001f);
	}

	@Test
	public void theArrowsWrapAtBothEnds() {
		final Play play = Play.toMenu();
		play.openMenu();
		play.tapHud(play.onHud("new_button"));
		play.run(0.5f);
		// Wrapping from 2: left gives 1, left again wraps to 4, and right wraps back to 1, whose
		// value is 0.8.
		assertEquals(2, shown(play));
		press(play, "left_arrow");
		assertEquals(1, shown(play));
		press(play, "left_arrow");
		assertEquals(4, shown(play));
		press(play, "right_arrow");
		assertEquals(1, shown(play));
		assertEquals(0.8f, (float) ReflectionHelpers.getField(play.scene(), "selectedDiff"), 0.001f);
	}

	@Test
	public void withASaveTheWarningCancelsBackToTheMenuOrGoesOnAndClearsTheSave() {
		// A saved game is spread over several preference files: main sequence, difficulty 2.0,
		// 99999 credits, the Moon as stage and ship g2.
		prefs("values").edit().putString(EntropyState.MAIN_SEQUENCE_ID, "_BEGIN").commit();
		prefs("difficulty").edit().putFloat("difficulty", 2.0f).commit();
		prefs("credits").edit().putLong("credits", 99999).commit();
		prefs("state").edit().putString("currentStageId", "moon").commit();
		prefs("player").edit().putString("shipId", "g2").commit();
		final Play play = Play.toMenu();
		play.openMenu();
		play.tapHud(play.onHud("new_button"));
		play.run(0.5f);
		assertTrue(play.scene() instanceof ProgressWarningEntropyScene);
		// Cancel on the warning goes back to the menu and keeps the save. OK instead leads on to
		// the difficulty scene.
		play.tapHud(play.onHud("cancel_button"));
		play.run(0.5f);
		assertTrue(play.scene() instanceof MenuEntropyScene);

		play.tapHud(play.onHud("new_button"));
		play.run(0.5f);
		play.tapHud(play.onHud("ok_button"));
		play.run(0.5f);
		assertTrue(play.scene() instanceof DiffEntropyScene);
		play.tapHud(play.onHud("confirm_button"));
		play.untilLoaded();
		// Confirming the default difficulty starts over at Earth with ship g1 and difficulty 1.2.
		// The saved credits are gone from both the state and the preferences.
		assertEquals("earth", play.entropy.getState().getCurrentStage().getId());
		assertNotEquals(99999L, play.entropy.getState().getCredits());
		assertNotEquals(99999L, prefs("credits").getLong("credits", 0));
		assertEquals(1.2f, prefs("difficulty").getFloat("difficulty", 0f), 0.001f);
		assertEquals("g1", play.entropy.getGoodShip().getId());
	}

	private static void press(Play play, String arrow) {
		play.tapHud(play.onHud(arrow));
		// 0.3 s lets the arrow tap take effect before the image is read.
		play.run(0.3f);
	}

	/** The difficulty whose image shows; exactly one must show. */
	private static int shown(Play play) {
		int shown = 0;
		// Images diff1 to diff4 are checked in turn, and a second visible image fails the test.
		// The result is the number of the visible image, or 0 if none shows.
		for (int i = 1; i <= 4; i++) {
			final GameObject image = ReflectionHelpers.getField(play.scene(), "diff" + i);
			if (image.entityComponent.getEntity().isVisible()) {
				assertEquals("one difficulty shows", 0, shown);
				shown = i;
			}
		}
		return shown;
	}

	private static android.content.SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
