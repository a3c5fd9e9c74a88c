/* Plain stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: regions take their size from the asset image's bounds. */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String assetBasePath = "";

	/**
	 * Any path is accepted here, while the engine throws unless the path ends with '/' or has
	 * length zero.
	 */
	public static void setAssetBasePath(final String path) {
		assetBasePath = path;
	}

	/**
	 * The image is only measured here; the engine also adds it to the atlas at x, y.
	 */
	public static TextureRegion createFromAsset(final BitmapTextureAtlas atlas, final Context context, final String assetPath, final int x, final int y) {
		final int[] size = decodeSize(context, assetPath);
		return new TextureRegion(atlas, x, y, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas atlas, final Context context, final String assetPath, final int x, final int y, final int columns, final int rows) {
		final int[] size = decodeSize(context, assetPath);
		return new TiledTextureRegion(atlas, x, y, size[0], size[1], columns, rows);
	}

	/** Width and height of the image at assetBasePath + assetPath; a missing or unreadable asset throws. */
	private static int[] decodeSize(final Context context, final String assetPath) {
		final String path = assetBasePath + assetPath;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = context.getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading texture asset: " + path, e);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IllegalArgumentException("Not an image: " + path);
		}
		return new int[] { options.outWidth, options.outHeight };
	}
}
