/* Plain stand-in for AndEngine's Font (no glyph texture): measures text with an android.graphics.Paint of its typeface and size. */
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class Font {
	private final float size;
	private final Paint paint;
	/** False when the host's Paint does not really measure (e.g. one unit per character): then sizes are estimated from the font size. */
	private final boolean paintMeasures;

	public Font(final FontManager fontManager, final BitmapTextureAtlas texture, final Typeface typeface, final float size, final boolean antiAlias, final int color) {
		this.size = size;
		paint = new Paint();
		paint.setTypeface(typeface);
		paint.setTextSize(size);
		paint.setAntiAlias(antiAlias);
		paint.setColor(color);
		paintMeasures = paint.measureText("M") > 1f;
	}

	/** Width of one line of text in pixels. */
	public float measureText(final String text) {
		if (text == null || text.length() == 0) {
			return 0;
		}
		final float width = paintMeasures ? paint.measureText(text) : 0;
		return width > 0 ? width : text.length() * size * 0.5f;
	}

	public float getLineHeight() {
		final float height = paintMeasures ? paint.getFontSpacing() : 0;
		return height > 0 ? height : size * 1.2f;
	}
}
