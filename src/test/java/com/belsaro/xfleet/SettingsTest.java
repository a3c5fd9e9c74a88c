/*
 * Drives the settings scene through Play: it opens settings from the menu, taps the music, sound
 * and vibrate toggles, and checks each against the music manager, the vibrator's shadow and the
 * play count of bloop.ogg. The first Play's controller is then paused, stopped and destroyed, and
 * a fresh Play opens settings again to see that the stored choices come back. The helpers only
 * read state: shows reads a toggle's tile, musicPlays scans every loaded music, bloops reads one
 * sound's counter, and vibrator fetches the system service.
 */
package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.belsaro.xfleet.scene.MenuEntropyScene;
import com.belsaro.xfleet.scene.SettingsEntropyScene;

import org.andengine.audio.music.MusicManager;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void theTogglesSwitchMusicSoundAndVibrateAndSurviveARestart() {
		Play play = openSettings();
		assertTrue(play.scene() instanceof SettingsEntropyScene);
		// With no stored settings all three toggles start on.
		assertTrue(shows(play, "mfx_toggle") && shows(play, "sfx_toggle") && shows(play, "vibrate_toggle"));
		assertTrue(musicPlays(play));
		// Three taps on the music toggle go off, on, off, so music is left off for the restart
		// below.
		play.tapHud(play.onHud("mfx_toggle"));
		assertFalse(shows(play, "mfx_toggle"));
		assertFalse(musicPlays(play));
		play.tapHud(play.onHud("mfx_toggle"));
		assertTrue(musicPlays(play));
		play.tapHud(play.onHud("mfx_toggle"));
		assertFalse(musicPlays(play));

		// Vibrate is turned off first, so the vibrate call right after must not start the
		// vibrator.
		play.tapHud(play.onHud("vibrate_toggle"));
		play.entropy.vibrate(300); // as a hit on the player's ship does
		assertFalse(shadowOf(vibrator(play)).isVibrating());
		play.tapHud(play.onHud("sfx_toggle"));
		// Counted after sound was turned off; the unchanged count after the back button proves
		// effects are muted.
		final int bloops = bloops(play);
		play.tapHud(play.onHud("back_button"));
		play.run(0.5f);
		assertTrue(play.scene() instanceof MenuEntropyScene);
		assertEquals("sound effects are silent", bloops, bloops(play));
		// Tearing down this activity makes the next Play start fresh, so it can only see the
		// toggles through what was stored.
		play.controller.pause().stop().destroy();

		play = openSettings();
		// All three were left off, so none shows its 'on' picture after the restart.
		assertFalse(shows(play, "mfx_toggle") || shows(play, "sfx_toggle") || shows(play, "vibrate_toggle"));
		assertFalse(musicPlays(play));
		play.tapHud(play.onHud("mfx_toggle"));
		assertTrue(musicPlays(play));
		play.tapHud(play.onHud("vibrate_toggle"));
		play.entropy.vibrate(300);
		assertTrue(shadowOf(vibrator(play)).isVibrating());
		play.tapHud(play.onHud("sfx_toggle"));
		play.tapHud(play.onHud("back_button"));
		play.run(0.5f);
		// In this new Play sound comes back on before the back button, and only one bloop is
		// counted.
		assertEquals(1, bloops(play));
	}

	private static Play openSettings() {
		final Play play = Play.toMenu();
		play.openMenu();
		play.tapHud(play.onHud("settings_button"));
		// Half a second lets the menu's tap change the scene to settings before the caller checks
		// it.
		play.run(0.5f);
		return play;
	}

	/** Whether the toggle shows its 'on' picture. */
	private static boolean shows(Play play, String toggle) {
		return ((AnimatedSprite) play.onHud(toggle).spriteComponent.getSprite()).getCurrentTileIndex() == 1;
	}

	private static boolean musicPlays(Play play) {
		final MusicManager music = play.entropy.getMusicManager();
		// Any one playing music counts as music playing; none playing, or none loaded, gives
		// false.
		for (int i = 0; i < music.getMusicCount(); i++) {
			if (music.getMusic(i).isPlaying()) {
				return true;
			}
		}
		return false;
	}

	private static int bloops(Play play) {
		return play.entropy.dynload.sounds.get("bloop.ogg").getPlayCount();
	}

	private static Vibrator vibrator(Play play) {
		// Robolectric's shadow of this service is what reports isVibrating.
		return (Vibrator) play.entropy.getSystemService(Context.VIBRATOR_SERVICE);
	}
}
