/* Plain stand-in for AndEngine's MusicManager (no audio output): keeps the music made for it. */
package org.andengine.audio.music;

import java.util.ArrayList;

public class MusicManager {
	private final ArrayList<Music> musics = new ArrayList<Music>();

	public MusicManager() {
	}

	void add(final Music music) {
		musics.add(music);
	}

	public int getMusicCount() {
		return musics.size();
	}

	public Music getMusic(final int index) {
		return musics.get(index);
	}
}
