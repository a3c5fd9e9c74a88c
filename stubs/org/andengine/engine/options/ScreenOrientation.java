/* Plain stand-in for AndEngine's ScreenOrientation. */
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_FIXED,
	LANDSCAPE_SENSOR,
	PORTRAIT_FIXED,
	PORTRAIT_SENSOR
}
