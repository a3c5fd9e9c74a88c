/* Plain stand-in for AndEngine's ITextureRegion: a sized part of an atlas. */
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	float getWidth();

	float getHeight();

	ITextureRegion deepCopy();
}
