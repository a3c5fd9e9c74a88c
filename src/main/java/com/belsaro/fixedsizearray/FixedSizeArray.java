package com.belsaro.fixedsizearray;

import java.util.Comparator;

/**
 * A list with a capacity fixed at construction, kept in one array that never grows. Entries stay
 * in order: removing one shifts the later entries down. sort() orders the entries with the
 * comparator set by setComparator, or by their natural order (Comparable) when none is set.
 */
public class FixedSizeArray<T> extends AllocationGuard {
	private static final Sorter<Object> sSorter = new StandardSorter<Object>();

	private final T[] mContents;
	private int mCount;
	private Comparator<T> mComparator;
	private boolean mSorted;

	@SuppressWarnings("unchecked")
	public FixedSizeArray(int size) {
		super();
		mContents = (T[]) new Object[size];
		mCount = 0;
		mSorted = false;
	}

	/** Appends object; throws when the array is full. */
	public void add(T object) {
		if (mCount >= mContents.length) {
			throw new IllegalStateException("FixedSizeArray is full (capacity " + mContents.length + ")");
		}
		mContents[mCount] = object;
		mCount++;
		mSorted = false;
	}

	/**
	 * Removes the first entry that is object itself (identity); the later entries move down.
	 * The ignoreComparator flag says the caller wants an identity match rather than one by the
	 * comparator; the search here always goes by identity, which is right in both cases.
	 */
	public void remove(T object, boolean ignoreComparator) {
		final int index = find(object, ignoreComparator);
		if (index != -1) {
			remove(index);
		}
	}

	/** Removes the entry at index; the later entries move down. */
	private void remove(int index) {
		if (index < 0 || index >= mCount) {
			throw new IndexOutOfBoundsException("Index " + index + ", count " + mCount);
		}
		System.arraycopy(mContents, index + 1, mContents, index, mCount - index - 1);
		mCount--;
		mContents[mCount] = null;
	}

	/** Removes and returns the last entry, or null when empty. */
	public T removeLast() {
		if (mCount == 0) {
			return null;
		}
		mCount--;
		final T object = mContents[mCount];
		mContents[mCount] = null;
		return object;
	}

	/** Removes and returns a random entry, or null when empty. */
	public T removeRandom() {
		if (mCount == 0) {
			return null;
		}
		final int index = (int) (Math.random() * mCount);
		final T object = mContents[index];
		remove(index);
		return object;
	}

	/** Index of object itself (identity) or -1; see remove(T, boolean) for the flag. */
	public int find(T object, boolean ignoreComparator) {
		for (int i = 0; i < mCount; i++) {
			if (mContents[i] == object) {
				return i;
			}
		}
		return -1;
	}

	/** Sorts the entries, unless they are still sorted since the last add or forceResort is true. */
	@SuppressWarnings("unchecked")
	public void sort(boolean forceResort) {
		if (mCount > 1 && (forceResort || !mSorted)) {
			sSorter.sort(mContents, mCount, (Comparator<Object>) mComparator);
		}
		mSorted = true;
	}

	public void setComparator(Comparator<T> comparator) {
		mComparator = comparator;
		mSorted = false;
	}

	public int getCount() {
		return mCount;
	}

	public int getCapacity() {
		return mContents.length;
	}

	public T get(int index) {
		if (index < 0 || index >= mCount) {
			throw new IndexOutOfBoundsException("Index " + index + ", count " + mCount);
		}
		return mContents[index];
	}

	/** The last entry, or null when empty. */
	public T getLast() {
		return mCount > 0 ? mContents[mCount - 1] : null;
	}

	/** A random entry, or null when empty. */
	public T getRandom() {
		if (mCount == 0) {
			return null;
		}
		return mContents[(int) (Math.random() * mCount)];
	}

	public void clear() {
		for (int i = 0; i < mCount; i++) {
			mContents[i] = null;
		}
		mCount = 0;
		mSorted = false;
	}
}
