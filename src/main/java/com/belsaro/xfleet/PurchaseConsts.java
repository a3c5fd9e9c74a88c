/*
 * Product ids of the in-app items and the amount each one grants; items and amounts pair up by
 * suffix. DEBUG is fixed at false.
 */
package com.belsaro.xfleet;

public class PurchaseConsts 
{
	public final static boolean DEBUG = false;
	
	
	public static final String ITEM_CREDITS_1="ncredits_1";
	public static final String ITEM_CREDITS_2="ncredits_2";
	public static final String ITEM_CREDITS_3="ncredits_3";
	public static final String ITEM_CREDITS_4="ncredits_4";
	/**
	 * NUM_CREDITS_1 goes with ITEM_CREDITS_1, and so on up to the fourth pack.
	 */
	public static final int NUM_CREDITS_1=5000;
	public static final int NUM_CREDITS_2=10000;
	public static final int NUM_CREDITS_3=25000;
	public static final int NUM_CREDITS_4=50000;

	public static final String ITEM_QMODS_LOW="nqmods_1";
	public static final String ITEM_QMODS_HIGH="nqmods_2";
	public static final int NUM_QMODS_LOW=20;
	public static final int NUM_QMODS_HIGH=50;

	
}
