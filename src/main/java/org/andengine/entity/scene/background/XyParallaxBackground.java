package org.andengine.entity.scene.background;

import java.util.ArrayList;

import org.andengine.entity.shape.RectangularShape;

/**
 * A background that scrolls its shapes by an x and a y parallax value. Each attached entity sits
 * at its start position plus the value times its factor, wrapped into one tile (between minus the
 * shape's size and 0), so a tiling of the shape from there keeps the screen covered. Positions are
 * placed whenever the value changes or an entity is attached; nothing is drawn here.
 */
public class XyParallaxBackground extends Background {
	private final ArrayList<XyParallaxEntity> mParallaxEntities = new ArrayList<XyParallaxEntity>();
	private float mParallaxValueX;
	private float mParallaxValueY;

	public XyParallaxBackground(final float pRed, final float pGreen, final float pBlue) {
		super(pRed, pGreen, pBlue);
	}

	public void setParallaxValue(final float pParallaxValueX, final float pParallaxValueY) {
		this.mParallaxValueX = pParallaxValueX;
		this.mParallaxValueY = pParallaxValueY;
		this.placeEntities();
	}

	public void offsetParallaxValueY(final float pParallaxValueY) {
		this.mParallaxValueY += pParallaxValueY;
		this.placeEntities();
	}

	/** Attaching an entity that is already attached does nothing. */
	public void attachParallaxEntity(final XyParallaxEntity pParallaxEntity) {
		if (!this.mParallaxEntities.contains(pParallaxEntity)) {
			this.mParallaxEntities.add(pParallaxEntity);
			pParallaxEntity.place(this.mParallaxValueX, this.mParallaxValueY);
		}
	}

	public boolean detachParallaxEntity(final XyParallaxEntity pParallaxEntity) {
		return this.mParallaxEntities.remove(pParallaxEntity);
	}

	private void placeEntities() {
		for (int i = 0, n = this.mParallaxEntities.size(); i < n; i++) {
			this.mParallaxEntities.get(i).place(this.mParallaxValueX, this.mParallaxValueY);
		}
	}

	/**
	 * A shape with its x and y parallax factors; its position when wrapped here is its start
	 * position.
	 */
	public static class XyParallaxEntity {
		private final float mParallaxFactorX;
		private final float mParallaxFactorY;
		private final RectangularShape mShape;
		private final float mStartX;
		private final float mStartY;

		public XyParallaxEntity(final float pParallaxFactorX, final float pParallaxFactorY, final RectangularShape pShape) {
			this.mParallaxFactorX = pParallaxFactorX;
			this.mParallaxFactorY = pParallaxFactorY;
			this.mShape = pShape;
			this.mStartX = pShape.getX();
			this.mStartY = pShape.getY();
		}

		void place(final float pParallaxValueX, final float pParallaxValueY) {
			this.mShape.setPosition(
					this.mStartX + wrap(pParallaxValueX * this.mParallaxFactorX, this.mShape.getWidthScaled()),
					this.mStartY + wrap(pParallaxValueY * this.mParallaxFactorY, this.mShape.getHeightScaled()));
		}

		/** The offset brought into (-size, 0]; e.g. 250 with size 100 gives -50. */
		private static float wrap(final float pOffset, final float pSize) {
			if (pSize <= 0) {
				return pOffset;
			}
			float offset = pOffset % pSize;
			if (offset > 0) {
				offset -= pSize;
			}
			return offset;
		}
	}
}
