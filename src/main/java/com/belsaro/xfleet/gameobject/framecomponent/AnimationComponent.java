/*
 * Plays a run of consecutive tile frames on the owning object's sprite, each for the same
 * duration, as one IFrameComponent strategy picked by type. The constructor expands the two end
 * indices into parallel duration and frame arrays once, and animate hands both arrays to the
 * AndEngine sprite.
 */
package com.belsaro.xfleet.gameobject.framecomponent;

import com.belsaro.xfleet.gameobject.GameComponent;
import com.belsaro.xfleet.gameobject.GameObject;

import org.andengine.entity.sprite.AnimatedSprite;

public class AnimationComponent extends GameComponent implements IFrameComponent {

	private final int type;
	private final long[] durations;
	private final int[] frames;
	private final int loopCount;

	public AnimationComponent(GameObject go,
			int type, final int index1, final int index2,
			int loopCount, int duration) {
		super(go);
		this.type = type;
		this.loopCount = loopCount;
		// Both ends are inclusive and the direction follows their order: index1 5 and index2 2
		// give frames 5,4,3,2, while equal indices give a single frame.
		int i = 0;
		if (index2 < index1) {
			durations = new long[index1 - index2 + 1];
			frames = new int[index1 - index2 + 1];
			int f = index1;
			while (i < durations.length) {
				durations[i] = duration;
				frames[i] = f;
				f--;
				i++;
			}
		} else {
			durations = new long[index2 - index1 + 1];
			frames = new int[index2 - index1 + 1];
			int f = index1;
			while (i < durations.length) {
				durations[i] = duration;
				frames[i] = f;
				f++;
				i++;
			}
		}
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public void animate(AnimatedSprite.IAnimationListener listener) {
		// The sprite must be an AnimatedSprite or the cast throws; a null listener selects the
		// overload that takes none.
		if (listener != null) {
			((AnimatedSprite) object.spriteComponent.getSprite()).animate(durations, frames, loopCount, listener);
		} else {
			((AnimatedSprite) object.spriteComponent.getSprite()).animate(durations, frames, loopCount);
		}
	}

}
