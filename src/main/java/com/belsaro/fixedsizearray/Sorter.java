/*
 * Defines a pluggable way to sort an array prefix by comparator.
 */
package com.belsaro.fixedsizearray;

import java.util.Comparator;

public abstract class Sorter<Type>
{
	public abstract void sort(Type[] a, final int numItems, Comparator<Type> comparator);
}
