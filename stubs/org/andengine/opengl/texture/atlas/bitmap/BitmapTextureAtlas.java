/* Plain stand-in for AndEngine's BitmapTextureAtlas (nothing is uploaded): keeps its size. */
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;

public class BitmapTextureAtlas {
	private final int width;
	private final int height;

	/**
	 * Only the size is kept, while the engine's atlas also keeps the format and options for
	 * uploading to GL.
	 */
	public BitmapTextureAtlas(final TextureManager textureManager, final int width, final int height, final BitmapTextureFormat format, final TextureOptions options) {
		this.width = width;
		this.height = height;
	}

	public BitmapTextureAtlas(final TextureManager textureManager, final int width, final int height, final BitmapTextureFormat format) {
		this(textureManager, width, height, format, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	}

	public BitmapTextureAtlas(final TextureManager textureManager, final int width, final int height, final TextureOptions options) {
		this(textureManager, width, height, BitmapTextureFormat.RGBA_8888, options);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** An empty (transparent) source: nothing to keep here. */
	public void addEmptyTextureAtlasSource(final int x, final int y, final int width, final int height) {
	}
}
