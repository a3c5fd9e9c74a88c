/*
 * Packs images into one RGBA atlas in columns. Regions stack downward with padding between them,
 * and when the next one doesn't fit, a new column starts to the right of the widest one.
 * Allocation works only while the atlas isn't loaded, and load and unload throw when called out of
 * order.
 */
package com.belsaro.xfleet.texture;

import android.content.Context;

import com.belsaro.xfleet.PerformanceSettings;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class TextureHolder {

	private final BitmapTextureAtlas atlas;
	private boolean loaded = false;
	private final int padding;
	/**
	 * minX and minY mark the next free slot, and biggestCurrentX is the right edge of the current
	 * column, padding included.
	 */
	private int minX, minY, biggestCurrentX;

	public TextureHolder(final Context context, final int width, final int height, final TextureManager textman,
			final PerformanceSettings perfset, final int padding) {
		atlas = new BitmapTextureAtlas(textman, width, height, BitmapTextureFormat.RGBA_8888, perfset.getTextureOptions());
		atlas.addEmptyTextureAtlasSource(0, 0, width, height);
		this.padding = padding;
		minX = padding;
		minY = padding;
		biggestCurrentX = minX;
	}

	public ITextureRegion allocateTextureRegion(final Context context, final int width, final int height, final String assetPath) {
		if (loaded) {
			return null;
		}

		ITextureRegion retVal = null;
		// Example on a 256x256 atlas with padding 1: three 100x100 images land at (1,1), then
		// (1,102), then, since 203+100 exceeds 256, at (102,1) in a new column.
		if (minX + width + padding <= atlas.getWidth() && minY + height <= atlas.getHeight()) {
			retVal = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, context, assetPath, minX, minY);
			minY += height + padding;
			biggestCurrentX = Math.max(minX + width + padding, biggestCurrentX);
		} else if (biggestCurrentX + width <= atlas.getWidth() && padding + height <= atlas.getHeight()) {
			// Start a new column to the right of the widest region so far
			minX = biggestCurrentX;
			minY = padding;
			retVal = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, context, assetPath, minX, minY);
			minY += height + padding;
			biggestCurrentX = biggestCurrentX + width + padding;
		}
		// Null means the atlas is loaded or has no room left, and the controller then tries
		// another holder.
		return retVal;
	}

	public TiledTextureRegion allocateTiledTextureRegion(final Context context, final int columns, final int rows, final String asset) {
		// The region is always placed at the origin and the packing state is left unchanged, so a
		// tiled region needs an atlas of its own.
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, context, asset, 0, 0, columns, rows);
	}

	public void load(final TextureManager textman) {
		if (loaded) {
			throw new RuntimeException("Couldn't load texture - already loaded");
		}
		textman.loadTexture(atlas);
		loaded = true;
	}

	public void unload(final TextureManager textman) {
		if (!loaded) {
			throw new RuntimeException("Couldn't unload texture - not yet loaded");
		}
		textman.unloadTexture(atlas);
		loaded = false;
	}

	public boolean isLoaded() {
		return loaded;
	}
	
}
