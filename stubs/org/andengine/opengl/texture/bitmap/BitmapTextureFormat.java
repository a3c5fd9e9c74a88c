/* Plain stand-in for AndEngine's BitmapTextureFormat: the pixel formats the game names. */
package org.andengine.opengl.texture.bitmap;

public enum BitmapTextureFormat {
	RGBA_8888,
	RGB_565,
	RGBA_4444
}
