/*
 * Holds the music, sound effect and vibration flags. loadFromSave reads them with a default of
 * true for any missing key, and setValuesForSaving writes them and returns the editor without
 * committing it. The setters change only the values in memory.
 */
package com.belsaro.xfleet;

import android.content.SharedPreferences;

public class Settings 
{
	private boolean playMfx;
	private boolean playSfx;
	private boolean vibrate;
	
	public SharedPreferences.Editor setValuesForSaving(SharedPreferences.Editor editor){
		editor.putBoolean("playSfx", playSfx);
		editor.putBoolean("playMfx", playMfx);
		editor.putBoolean("vibrate", vibrate);
		
		return editor;
	}
	
	
	
	public void loadFromSave(SharedPreferences savedState){
		playSfx = savedState.getBoolean("playSfx", true);
		playMfx = savedState.getBoolean("playMfx", true);
		vibrate = savedState.getBoolean("vibrate", true);
	}
	
	
	public void setPlayMfx(boolean v){
		this.playMfx = v;
	}
	
	public void setPlaySfx(boolean v){
		this.playSfx = v;
	}

    public void setVibrate(boolean v){
    	this.vibrate = v;
    }
    public boolean isPlayMfx() {
		return playMfx;
	}

	public boolean isPlaySfx() {
		return playSfx;
	}
	public boolean isVibrate() {
		return vibrate;
	}
	
	
	
}
