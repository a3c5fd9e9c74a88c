package com.belsaro.xfleet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import java.time.Duration;

import com.belsaro.xfleet.scene.EntropyScene;

import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: does the host's part for Entropy (create, start, resume, visible), lets the main
 * Looper run the engine for -Dseconds of game time and prints what a player would see.
 * Not part of the test run: mvn test -Dtest=GameLauncher -Dseconds=N
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

	@Test
	public void run() {
		final int seconds = Integer.parseInt(System.getProperty("seconds", "5"));
		final Entropy entropy = Robolectric.buildActivity(Entropy.class).setup().get();
		for (int i = 0; i < seconds * 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		final Scene scene = entropy.getEngine().getScene();
		System.out.println("scene: " + (scene instanceof EntropyScene ? ReflectionHelpers.getField(scene, "id") : scene == entropy.getMainScene() ? "main" : scene));
		final Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			final TextView text = dialog.findViewById(R.id.text);
			System.out.println("dialog: " + dialog.getClass().getSimpleName() + (text == null ? "" : ": " + text.getText()));
		}
		for (Toast toast : shadowOf(entropy.getApplication()).getShownToasts()) {
			System.out.println("toast: " + ((TextView) toast.getView().findViewById(android.R.id.message)).getText());
		}
	}
}
