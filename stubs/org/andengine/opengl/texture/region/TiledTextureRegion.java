/* Plain stand-in for AndEngine's TiledTextureRegion (no GL): an image cut into columns x rows equal tiles; width and height are one tile's. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TiledTextureRegion implements ITextureRegion {
	private final BitmapTextureAtlas texture;
	private final float x;
	private final float y;
	private final float width;
	private final float height;
	private final int columns;
	private final int rows;

	/** width and height are the whole image's. */
	public TiledTextureRegion(final BitmapTextureAtlas texture, final float x, final float y, final float width, final float height, final int columns, final int rows) {
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.columns = columns;
		this.rows = rows;
	}

	@Override
	public float getWidth() {
		return width / columns;
	}

	@Override
	public float getHeight() {
		return height / rows;
	}

	public int getTileCount() {
		return columns * rows;
	}

	@Override
	public TiledTextureRegion deepCopy() {
		return new TiledTextureRegion(texture, x, y, width, height, columns, rows);
	}
}
