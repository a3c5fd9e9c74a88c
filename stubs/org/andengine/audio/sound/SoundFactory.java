/* Plain stand-in for AndEngine's SoundFactory: opens the asset (a missing one throws) and makes a silent Sound. */
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public class SoundFactory {
	private static String assetBasePath = "";

	public static void setAssetBasePath(final String path) {
		assetBasePath = path;
	}

	public static Sound createSoundFromAsset(final SoundManager soundManager, final Context context, final String assetPath) throws IOException {
		final String path = assetBasePath + assetPath;
		context.getAssets().open(path).close();
		final Sound sound = new Sound(path);
		soundManager.add(sound);
		return sound;
	}
}
