/* Plain stand-in for AndEngine's Text (no drawing): keeps its text, up to its maximum length, and takes its
 * size from the font (widest line by the number of lines). */
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends RectangularShape {
	private final Font mFont;
	private final int mCharactersMaximum;
	private CharSequence mText;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	/** The alignment only matters for drawing, so it is not kept. */
	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0, pVertexBufferObjectManager);
		this.mFont = pFont;
		this.mCharactersMaximum = pCharactersMaximum;
		this.setText(pText);
		this.resetRotationCenter();
		this.resetScaleCenter();
	}

	public int getCharactersMaximum() {
		return this.mCharactersMaximum;
	}

	public CharSequence getText() {
		return this.mText;
	}

	/** Like the engine, a text longer than the maximum length throws. */
	public void setText(final CharSequence pText) {
		final String text = pText.toString();
		if (text.replace("\n", "").length() > this.mCharactersMaximum) {
			throw new IllegalArgumentException("Text '" + text + "' is longer than its maximum of " + this.mCharactersMaximum + " characters.");
		}
		this.mText = pText;
		float width = 0;
		final String[] lines = text.split("\n", -1);
		for (final String line : lines) {
			width = Math.max(width, this.mFont.measureText(line));
		}
		this.setSize(width, lines.length * this.mFont.getLineHeight());
	}
}
