/* Plain stand-in for AndEngine's MusicFactory: opens the asset (a missing one throws) and makes a silent Music. */
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

public class MusicFactory {
	private static String assetBasePath = "";

	public static void setAssetBasePath(final String path) {
		assetBasePath = path;
	}

	public static Music createMusicFromAsset(final MusicManager musicManager, final Context context, final String assetPath) throws IOException {
		final String path = assetBasePath + assetPath;
		context.getAssets().open(path).close();
		final Music music = new Music(path);
		musicManager.add(music);
		return music;
	}
}
