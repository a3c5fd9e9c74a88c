/* Plain stand-in for AndEngine's Background (no drawing): keeps the clear colour. A scene never updates
 * or draws it, so a subclass has nothing to implement. */
package org.andengine.entity.scene.background;

public class Background {
	private float mRed;
	private float mGreen;
	private float mBlue;

	public Background() {
		this(0, 0, 0);
	}

	public Background(final float pRed, final float pGreen, final float pBlue) {
		this.setColor(pRed, pGreen, pBlue);
	}

	public float getRed() {
		return this.mRed;
	}

	public float getGreen() {
		return this.mGreen;
	}

	public float getBlue() {
		return this.mBlue;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}
}
