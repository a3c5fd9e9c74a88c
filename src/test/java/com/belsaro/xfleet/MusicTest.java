/*
 * Follows the music through the menu, a free stage, a journey and the return to a free stage. It
 * then pauses and resumes the activity and turns music off from the pause scene. A helper lists
 * the playing tracks by file name, and another steps the game until a condition holds.
 */
package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.belsaro.xfleet.scene.PauseEntropyScene;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	@Test
	public void theTrackFollowsTheSituationPausesWithTheAppAndStaysSilentWhenOff() {
		final Play play = Play.toMenu();
		assertEquals(List.of("xfleet.ogg"), playing(play));
		play.openMenu();
		play.tapHud(play.onHud("new_button"));
		play.run(0.5f);
		play.tapHud(play.onHud("confirm_button"));
		play.untilLoaded();
		// After loading, the go button being visible and exactly one track playing mark the
		// settled free stage.
		until(play, () -> goShows(play) && playing(play).size() == 1);
		assertEquals("free stage: not action", List.of("stratospheric_anomolies.ogg"), playing(play));

		play.tapHud(play.onHud("go_button"));
		play.run(0.5f);
		final ListView destinations = ShadowDialog.getLatestDialog().findViewById(R.id.options_list);
		destinations.performItemClick(destinations.getChildAt(0), 0, 0);
		until(play, () -> play.entropy.getState().getCurrentStage().isJourney() && playing(play).equals(List.of("console_cowboy.ogg")));

		// Pausing the activity through the controller stops every track, and resuming brings back
		// the journey track.
		play.controller.pause();
		assertEquals(List.of(), playing(play));
		play.controller.resume();
		assertEquals(List.of("console_cowboy.ogg"), playing(play));
		play.tapHud(play.onHud("continue_button"));
		// Two tracks at once mean the cross-fade after the journey: the journey track fades out
		// while a free-stage track fades in.
		until(play, () -> play.entropy.getState().getCurrentStage().isFree() && goShows(play) && playing(play).size() == 2);
		// Whichever of the two is not the journey track is the one fading in, and it must be one
		// of the two free-stage tracks.
		final String fadingIn = playing(play).get(playing(play).indexOf("console_cowboy.ogg") == 0 ? 1 : 0);
		assertTrue(fadingIn, List.of("planet_of_mozart.ogg", "stratospheric_anomolies.ogg").contains(fadingIn));

		play.back();
		assertTrue(play.scene() instanceof PauseEntropyScene);
		play.tapHud(play.onHud("settings_button"));
		play.run(0.5f);
		// Turning music off during the cross-fade stops both tracks, not only the one fading in.
		play.tapHud(play.onHud("mfx_toggle")); // while the tracks still cross-fade
		assertEquals(List.of(), playing(play));
		play.back();
		// A pause and resume after music was turned off must not start any track again.
		play.controller.pause();
		play.controller.resume();
		play.tapHud(play.onHud("continue_button"));
		play.run(3f);
		assertEquals("music off stays silent", List.of(), playing(play));
	}

	/** Runs the game until the condition holds (stages load on a background thread). */
	private static void until(Play play, BooleanSupplier condition) {
		// The limit is wall-clock time, 120000 ms or two minutes, because stage loading runs off
		// the main Looper. A load that never finishes fails with "timed out" instead of hanging.
		final long end = System.currentTimeMillis() + 120000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			play.run(0.1f);
		}
	}

	/** The go button shows once a free stage is reached. */
	private static boolean goShows(Play play) {
		return play.onHud("go_button").entityComponent.getEntity().isVisible();
	}

	/** The tracks that play, by file name. */
	private static List<String> playing(Play play) {
		final MusicManager music = play.entropy.getMusicManager();
		final List<String> playing = new ArrayList<String>();
		for (int i = 0; i < music.getMusicCount(); i++) {
			final Music m = music.getMusic(i);
			if (m.isPlaying()) {
				// Only the part after the last '/' is kept: "music/xfleet.ogg" gives "xfleet.ogg".
				// A path with no '/' gives index -1 + 1 = 0 and stays whole.
				playing.add(m.getAssetPath().substring(m.getAssetPath().lastIndexOf('/') + 1));
			}
		}
		return playing;
	}
}
