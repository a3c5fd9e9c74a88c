package com.belsaro.billing.utils;

/**
 * One bought item, known by its sku (product id).
 */
public class Purchase {
	private final String mSku;

	public Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
