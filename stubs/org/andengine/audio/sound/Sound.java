/* Plain stand-in for AndEngine's Sound (nothing is heard): counts how often it is played. */
package org.andengine.audio.sound;

public class Sound {
	private final String assetPath;
	private int playCount;

	Sound(final String assetPath) {
		this.assetPath = assetPath;
	}

	public void play() {
		playCount++;
	}

	public String getAssetPath() {
		return assetPath;
	}

	public int getPlayCount() {
		return playCount;
	}
}
