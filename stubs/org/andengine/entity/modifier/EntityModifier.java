/* Plain stand-in for AndEngine's EntityModifier: base of entity modifiers, with the finished flag and an optional listener. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
	protected boolean mFinished;
	/**
	 * Single listener fixed at construction, unlike AndEngine, whose modifiers keep a list that
	 * can take more listeners.
	 */
	protected final IEntityModifierListener mEntityModifierListener;

	public EntityModifier() {
		this(null);
	}

	public EntityModifier(final IEntityModifierListener pEntityModifierListener) {
		this.mEntityModifierListener = pEntityModifierListener;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	protected void onModifierStarted(final IEntity pItem) {
		if (this.mEntityModifierListener != null) {
			this.mEntityModifierListener.onModifierStarted(this, pItem);
		}
	}

	protected void onModifierFinished(final IEntity pItem) {
		if (this.mEntityModifierListener != null) {
			this.mEntityModifierListener.onModifierFinished(this, pItem);
		}
	}
}
