/* Plain stand-in for AndEngine's TextureRegion (no GL): position and size in its atlas. */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureRegion implements ITextureRegion {
	protected final BitmapTextureAtlas texture;
	protected final float x;
	protected final float y;
	protected final float width;
	protected final float height;

	public TextureRegion(final BitmapTextureAtlas texture, final float x, final float y, final float width, final float height) {
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}

	@Override
	public TextureRegion deepCopy() {
		return new TextureRegion(texture, x, y, width, height);
	}
}
