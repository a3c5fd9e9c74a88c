/* Plain stand-in for AndEngine's SequenceEntityModifier: runs its modifiers one after another; time left over by one goes to the next. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	private final IEntityModifier[] mEntityModifiers;
	private int mCurrentIndex;
	private float mSecondsElapsed;
	private boolean mStarted;

	public SequenceEntityModifier(final IEntityModifier... pEntityModifiers) {
		this(null, pEntityModifiers);
	}

	/**
	 * The array is not checked, so an empty one finishes on the first update, while AndEngine's
	 * constructor rejects an empty list; there is no sub-sequence listener either.
	 */
	public SequenceEntityModifier(final IEntityModifierListener pEntityModifierListener, final IEntityModifier... pEntityModifiers) {
		super(pEntityModifierListener);
		this.mEntityModifiers = pEntityModifiers;
	}

	@Override
	public float getDuration() {
		float duration = 0;
		for (final IEntityModifier modifier : this.mEntityModifiers) {
			duration += modifier.getDuration();
		}
		return duration;
	}

	@Override
	public float getSecondsElapsed() {
		return this.mSecondsElapsed;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (this.mFinished) {
			return 0;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			this.onModifierStarted(pItem);
		}
		float remaining = pSecondsElapsed;
		while (this.mCurrentIndex < this.mEntityModifiers.length) {
			final IEntityModifier current = this.mEntityModifiers[this.mCurrentIndex];
			final float used = current.onUpdate(remaining, pItem);
			remaining -= used;
			if (!current.isFinished()) {
				break;
			}
			this.mCurrentIndex++;
		}
		final float usedTotal = pSecondsElapsed - remaining;
		this.mSecondsElapsed += usedTotal;
		if (this.mCurrentIndex >= this.mEntityModifiers.length) {
			this.mFinished = true;
			this.onModifierFinished(pItem);
		}
		return usedTotal;
	}

	@Override
	public void reset() {
		this.mFinished = false;
		this.mStarted = false;
		this.mCurrentIndex = 0;
		this.mSecondsElapsed = 0;
		for (final IEntityModifier modifier : this.mEntityModifiers) {
			modifier.reset();
		}
	}

	@Override
	public SequenceEntityModifier deepCopy() {
		final IEntityModifier[] copies = new IEntityModifier[this.mEntityModifiers.length];
		for (int i = 0; i < copies.length; i++) {
			copies[i] = this.mEntityModifiers[i].deepCopy();
		}
		return new SequenceEntityModifier(this.mEntityModifierListener, copies);
	}
}
