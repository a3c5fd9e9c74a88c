/* Plain stand-in for AndEngine's TextureManager (no GL): remembers which atlases are loaded. */
package org.andengine.opengl.texture;

import java.util.HashSet;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	private final HashSet<BitmapTextureAtlas> loaded = new HashSet<BitmapTextureAtlas>();

	public TextureManager() {
	}

	/** Returns true if the atlas was not loaded before. */
	public boolean loadTexture(final BitmapTextureAtlas atlas) {
		return loaded.add(atlas);
	}

	/** Returns true if the atlas was loaded. */
	public boolean unloadTexture(final BitmapTextureAtlas atlas) {
		return loaded.remove(atlas);
	}

	public boolean isLoaded(final BitmapTextureAtlas atlas) {
		return loaded.contains(atlas);
	}
}
