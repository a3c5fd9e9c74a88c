/*
 * Taps the earn-credits button in the upgrade dialog, reads the credits earned from the thanks
 * toast, and checks that the amount lies in a range that grows with the wave controller's
 * progress. It then checks that the state, the dialog's header and the stored credits all rose by
 * that amount from a new game's 564.
 */
package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoCreditsTest {

	@Test
	public void aWatchedVideoEarnsCredits() {
		final Play play = Play.newGame();
		final EntropyState state = play.entropy.getState();
		UpgradesTest.openUpgrades(play);
		ShadowDialog.getLatestDialog().findViewById(R.id.earn_credits).performClick();
		play.run(0.1f);

		final Matcher toast = Pattern.compile("Thanks for watching! You earned (\\d+) credits.").matcher(ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowToast.getTextOfLatestToast(), toast.matches());
		final int earned = Integer.parseInt(toast.group(1));
		final int progressShare = (int) (7800 * play.entropy.getWaveController().getProgress());
		// The allowed range is 300 to 600 plus 7800 times the progress; with progress 0 that is
		// 300 to 600 inclusive.
		assertTrue(earned >= 300 + progressShare && earned < 600 + progressShare + 1);
		assertEquals(564 + earned, state.getCredits());
		assertEquals("Credits: \u20ac" + (564 + earned), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.credits)).getText().toString());
		assertEquals(564 + earned, play.entropy.getSharedPreferences("credits", Context.MODE_PRIVATE).getLong("credits", 0));
	}
}
