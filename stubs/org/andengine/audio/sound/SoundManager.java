/* Plain stand-in for AndEngine's SoundManager (no audio output): keeps the sounds made for it. */
package org.andengine.audio.sound;

import java.util.ArrayList;

public class SoundManager {
	private final ArrayList<Sound> sounds = new ArrayList<Sound>();

	public SoundManager() {
	}

	void add(final Sound sound) {
		sounds.add(sound);
	}

	public int getSoundCount() {
		return sounds.size();
	}
}
