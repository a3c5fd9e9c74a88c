/*
 * Reports the bounds of a sprite trimmed by a chop amount on each side, each multiplied by the
 * object's dimensions factor. The Raw getters return the sprite's untrimmed bounds.
 */
package com.belsaro.xfleet.gameobject;

import org.andengine.entity.sprite.Sprite;

public class ChoppedSpriteComponent extends SpriteComponent {
	private final float topChop, bottomChop, leftChop, rightChop;
	
	public ChoppedSpriteComponent(GameObject object, Sprite sprite, float topChop, float bottomChop, float leftChop, float rightChop) {
		super(object, sprite);
		this.topChop = topChop;
		this.bottomChop = bottomChop;
		this.leftChop = leftChop;
		this.rightChop = rightChop;
	}
	
	@Override
	public float getWidth() {
		// For example, sprite width 100, left chop 5, right chop 10 and dimensions 2 give 100 -
		// (10 + 20) = 70.
		return sprite.getWidth() - (leftChop*object.getDimensions() +rightChop*object.getDimensions());
	}
	
	@Override
	public float getHeight() {
		return sprite.getHeight() - (topChop*object.getDimensions() +bottomChop*object.getDimensions());
	}
	
	@Override
	public float getX() {
		// X is shifted right by the scaled left chop so the trimmed box starts inside the sprite.
		return sprite.getX() + leftChop*object.getDimensions();
	}
	
	@Override
	public float getY() {
		return sprite.getY() + topChop*object.getDimensions();
	}
	
	@Override
	public float getWidthRaw() {
		return sprite.getWidth();
	}
	
	@Override
	public float getHeightRaw() {
		return sprite.getHeight();
	}
	
	@Override
	public float getXRaw() {
		return sprite.getX();
	}
	
	@Override
	public float getYRaw() {
		return sprite.getY();
	}
}
