/*
 * Launches Entropy through Robolectric and steps the main Looper 100 times by 50 ms, 5 s in all,
 * recording the engine's scene class each time it changes. It expects the pre-splash, the splash
 * and the menu in that order, then a playing music entry whose asset path ends in the menu track.
 */
package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belsaro.xfleet.scene.MenuEntropyScene;
import com.belsaro.xfleet.scene.PreSplashEntropyScene;
import com.belsaro.xfleet.scene.SplashEntropyScene;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicManager;
import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchGoesThroughBothSplashesToTheMenuWithItsMusic() {
		final Entropy entropy = Robolectric.buildActivity(Entropy.class).setup().get();
		final List<Class<?>> seen = new ArrayList<Class<?>>();
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			final Scene scene = entropy.getEngine().getScene();
			// A class is added only when it differs from the last one seen, and null scenes are
			// skipped. Repeated frames of one scene therefore count once, so a scene shown twice
			// in a row would not show up twice.
			if (scene != null && (seen.isEmpty() || seen.get(seen.size() - 1) != scene.getClass())) {
				seen.add(scene.getClass());
			}
		}
		assertEquals(List.of(PreSplashEntropyScene.class, SplashEntropyScene.class, MenuEntropyScene.class), seen);
		final MusicManager music = entropy.getMusicManager();
		boolean menuPlaying = false;
		for (int i = 0; i < music.getMusicCount(); i++) {
			final Music m = music.getMusic(i);
			// Every music entry is checked, because other tracks may be loaded but not playing.
			menuPlaying |= m.isPlaying() && m.getAssetPath().endsWith("xfleet.ogg");
		}
		assertTrue(menuPlaying);
	}
}
