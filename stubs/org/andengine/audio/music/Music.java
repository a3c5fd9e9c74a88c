/* Plain stand-in for AndEngine's Music (nothing is heard): keeps play state, position, looping and volume. It never completes on its own. */
package org.andengine.audio.music;

import android.media.MediaPlayer;

public class Music {
	private final String assetPath;
	private boolean playing;
	private boolean looping;
	private float volume = 1f;
	private int position;
	private MediaPlayer.OnCompletionListener onCompletionListener;

	Music(final String assetPath) {
		this.assetPath = assetPath;
	}

	public void play() {
		playing = true;
	}

	public void pause() {
		playing = false;
	}

	/**
	 * Only the value is stored, and it does not advance while playing, whereas AndEngine's Music
	 * passes it on to its MediaPlayer.
	 */
	public void seekTo(final int milliseconds) {
		position = milliseconds;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setLooping(final boolean looping) {
		this.looping = looping;
	}

	public boolean isLooping() {
		return looping;
	}

	public void setVolume(final float volume) {
		this.volume = volume;
	}

	public float getVolume() {
		return volume;
	}

	public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public MediaPlayer.OnCompletionListener getOnCompletionListener() {
		return onCompletionListener;
	}

	public String getAssetPath() {
		return assetPath;
	}

	public int getPosition() {
		return position;
	}
}
