/* Plain stand-in for AndEngine's FontManager (no GL): remembers the loaded fonts. */
package org.andengine.opengl.font;

import java.util.ArrayList;

public class FontManager {
	private final ArrayList<Font> fonts = new ArrayList<Font>();

	public FontManager() {
	}

	public void loadFont(final Font font) {
		if (font == null) {
			throw new IllegalArgumentException("font must not be null");
		}
		if (!fonts.contains(font)) {
			fonts.add(font);
		}
	}

	public void loadFonts(final Font... fonts) {
		for (final Font font : fonts) {
			loadFont(font);
		}
	}

	public boolean isLoaded(final Font font) {
		return fonts.contains(font);
	}
}
