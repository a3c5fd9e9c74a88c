/*
 * Holds one public static boolean flag, initially false, and nothing else.
 */
package com.belsaro.fixedsizearray;

public class AllocationGuard {
	public static boolean sGuardActive = false;
	public AllocationGuard()
	{
	}
}
