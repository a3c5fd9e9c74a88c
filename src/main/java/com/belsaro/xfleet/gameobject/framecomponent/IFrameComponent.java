/*
 * Common contract for frame strategies: getType identifies which one, and animate applies it to
 * the owning sprite.
 */
package com.belsaro.xfleet.gameobject.framecomponent;

import org.andengine.entity.sprite.AnimatedSprite;

public interface IFrameComponent {
	public void animate(AnimatedSprite.IAnimationListener listener);
	public int getType();
}
