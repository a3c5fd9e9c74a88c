/* Plain stand-in for AndEngine's LoopEntityModifier: repeats its modifier forever, restarting it each time it finishes. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {
	private final IEntityModifier mEntityModifier;
	private float mSecondsElapsed;
	private boolean mStarted;

	/**
	 * Only the endless form; AndEngine also offers a loop count and a loop listener, which this
	 * stub lacks.
	 */
	public LoopEntityModifier(final IEntityModifier pEntityModifier) {
		super(null);
		this.mEntityModifier = pEntityModifier;
	}

	@Override
	public float getDuration() {
		return Float.POSITIVE_INFINITY;
	}

	@Override
	public float getSecondsElapsed() {
		return this.mSecondsElapsed;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (!this.mStarted) {
			this.mStarted = true;
			this.onModifierStarted(pItem);
		}
		float remaining = pSecondsElapsed;
		while (remaining > 0) {
			final float used = this.mEntityModifier.onUpdate(remaining, pItem);
			remaining -= used;
			if (this.mEntityModifier.isFinished()) {
				this.mEntityModifier.reset();
			}
			if (used <= 0) {
				break;
			}
		}
		this.mSecondsElapsed += pSecondsElapsed;
		return pSecondsElapsed;
	}

	@Override
	public void reset() {
		this.mStarted = false;
		this.mSecondsElapsed = 0;
		this.mEntityModifier.reset();
	}

	@Override
	public LoopEntityModifier deepCopy() {
		return new LoopEntityModifier(this.mEntityModifier.deepCopy());
	}
}
