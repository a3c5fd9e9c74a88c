package com.belsaro.billing.utils;

import java.util.HashMap;

/**
 * The purchases the billing service still holds for the user, by sku.
 */
public class Inventory {
	private final HashMap<String, Purchase> mPurchases = new HashMap<String, Purchase>();

	public Inventory(Purchase... purchases) {
		for (Purchase purchase : purchases) {
			mPurchases.put(purchase.getSku(), purchase);
		}
	}

	/** The purchase of sku, or null when there is none. */
	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}
}
