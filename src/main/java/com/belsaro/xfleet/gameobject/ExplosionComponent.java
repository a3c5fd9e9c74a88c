/*
 * Recycles its object when the animation for the destroyed state finishes. The other animation
 * callbacks are left empty.
 */
package com.belsaro.xfleet.gameobject;

import org.andengine.entity.sprite.AnimatedSprite;

public class ExplosionComponent extends GameComponent {

	public ExplosionComponent(final GameObject object) {
		super(object);
		
		// The listener is tied to GameObject.ANI_STATE_DESTROYED, so only the end of that
		// animation sends the object back for recycling.
		object.addAnimationListener(GameObject.ANI_STATE_DESTROYED, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationFinished(
					AnimatedSprite pAnimatedSprite) {
					object.recycle();
					
			}

			@Override
			public void onAnimationFrameChanged(
					AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {
				
			}

			@Override
			public void onAnimationLoopFinished(
					AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount,
					int pInitialLoopCount) {
				
			}

			@Override
			public void onAnimationStarted(
					AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount) {
				
			}
		});
	}
}
