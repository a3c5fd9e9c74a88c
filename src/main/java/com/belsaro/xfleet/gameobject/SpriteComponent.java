package com.belsaro.xfleet.gameobject;

import com.belsaro.xfleet.util.ObjectUtils;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;

public class SpriteComponent extends GameComponent {
	protected RectangularShape sprite;

	public SpriteComponent(GameObject obj, RectangularShape s) {
		super(obj);
		sprite = s;
	}

	public RectangularShape getSprite() {
		return sprite;
	}

	@Override
	public void asNew() {
		super.asNew();
		// Assumes the sprite is an AnimatedSprite whenever the object has animations; otherwise
		// the cast throws.
		if (object.hasAnimations())
			((AnimatedSprite) sprite).stopAnimation();
		// The object's dimensions value is applied as a uniform scale.
		resizeSprite(object.getDimensions());
	}

	public void resizeSprite(float scale) {
		sprite.setScale(scale);
	}

	@Override
	public void changeSprite(Sprite s) {
		super.changeSprite(s);
		// After this, every getter here reports the new sprite.
		sprite = s;
	}

	public void centreOn(GameObject target) {
		// Both axes are centred: target minX 100, width 40, sprite width 10 gives 115.
		sprite.setPosition(ObjectUtils.minX(target) + ObjectUtils.width(target) / 2 - sprite.getWidth() / 2,
				ObjectUtils.minY(target) + ObjectUtils.height(target) / 2 - sprite.getHeight() / 2);
	}
	
	/**
	 * Centred horizontally, with top edges aligned.
	 */
	public void centreXOn(GameObject target) {
		sprite.setPosition(ObjectUtils.minX(target) + ObjectUtils.width(target) / 2 - sprite.getWidth() / 2,
				ObjectUtils.minY(target));
	}
		
	/**
	 * Unscaled width; resizeSprite does not change it.
	 */
	public float getWidth() {
		return sprite.getWidth();
	}
	
	public float getHeight() {
		return sprite.getHeight();
	}
		
	//returns the value of the sprite x
	public float getX() {
		return sprite.getX();
	}
	
	//returns the value of the sprite y
	public float getY() {
		return sprite.getY();
	}
	
	//returns the value of the sprite width
	public float getWidthRaw() {
		return sprite.getWidth();
	}
	
	//returns the value of the sprite height
	public float getHeightRaw() {
		return sprite.getHeight();
	}
			
	//returns the value of the sprite x
	public float getXRaw() {
		return sprite.getX();
	}
	
	//returns the value of the sprite y
	public float getYRaw() {
		return sprite.getY();
	}

}
