/*
 * Holds controller preferences; the accelerometer flag is true after construction and after every
 * setDefaults call.
 */
package com.belsaro.xfleet;

public class ControllerSettings {
	private boolean accelerometerEnabled;
	
	public ControllerSettings()
	{
		setDefaults();
	}
	
	public void setDefaults()
	{
		this.accelerometerEnabled = true;
	}
	
	public boolean isAccelerometerEnabled()
	{
		return accelerometerEnabled;
	}
}
