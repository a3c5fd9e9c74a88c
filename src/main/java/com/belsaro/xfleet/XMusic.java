/*
 * Wraps an AndEngine Music so callers get play, a stop that rewinds, looping, volume, state and
 * completion callbacks through one small type.
 */
package com.belsaro.xfleet;

import android.media.MediaPlayer;

import org.andengine.audio.music.Music;

public class XMusic
{
	private final Music music;
	
	public XMusic(Music music)
	{
		this.music = music;
	}
	
	public void play()
	{
		music.play();
	}
	
	public void stop()
	{
		// Pauses and then seeks to 0, so the next play() starts the track from the beginning.
		music.pause();
		music.seekTo(0);
	}
	
	public void setLooping(boolean loop)
	{
		music.setLooping(loop);
	}
	
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener)
	{
		music.setOnCompletionListener(listener);
	}
	
	public boolean isPlaying()
	{
		return music.isPlaying();
	}
	
	public void setVolume(float volume)
	{
		music.setVolume(volume);
	}
}
