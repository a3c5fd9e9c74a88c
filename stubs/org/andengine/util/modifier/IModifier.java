/* Plain stand-in for AndEngine's IModifier: changes an item over time and reports start and finish to listeners. */
package org.andengine.util.modifier;

public interface IModifier<T> {
	public void reset();
	public boolean isFinished();
	public float getSecondsElapsed();
	public float getDuration();
	/** Advances by up to pSecondsElapsed and returns the seconds actually used. */
	public float onUpdate(final float pSecondsElapsed, final T pItem);
	public IModifier<T> deepCopy() throws DeepCopyNotSupportedException;

	public static interface IModifierListener<T> {
		public void onModifierStarted(final IModifier<T> pModifier, final T pItem);
		public void onModifierFinished(final IModifier<T> pModifier, final T pItem);
	}

	public static class DeepCopyNotSupportedException extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}
}
