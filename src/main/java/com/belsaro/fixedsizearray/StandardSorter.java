/*
 * Implements Sorter with Arrays.sort on the range from 0 to numItems, leaving later slots
 * untouched.
 */
package com.belsaro.fixedsizearray;

import java.util.Arrays;
import java.util.Comparator;

public class StandardSorter<T> extends Sorter {
	@Override
	public void sort(Object[] a, final int numItems, Comparator comparator) {
		Arrays.sort(a, 0, numItems, comparator);
	}
}
