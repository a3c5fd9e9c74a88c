/*
 * Shared pricing and shop state for factories whose items can be bought and equipped. Subclasses
 * call doBuyFactoryProperties while parsing to fill the price fields and register the portrait
 * asset with the loader. getGoodPrice then prefers a price saved in the game state under this id
 * and otherwise derives one from priceType. Subclasses supply the bad price, the credits price,
 * and the equip, purchase and ownership logic.
 */
package com.belsaro.xfleet.factory;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;

import org.andengine.util.SAXUtils;
import org.xml.sax.Attributes;

public abstract class BuyFactory extends Factory implements Comparable<BuyFactory> {

	// ===========================================================
	// Constants
	// ===========================================================

	protected static final String INITIAL_PRICE = "initialPrice";
	protected static final String MIN_PRICE = "minPrice";
	protected static final String PRICE = "price";
	protected static final String PRICE_TYPE = "priceType";
	protected static final String PRICE_TYPE_CREDITS = "credits";
	protected static final String PRICE_TYPE_CREDITS_RATIO = "creditsRatio";
	protected static final String PORTRAIT_ASSET = "portraitAsset";

	// ===========================================================
	// Fields
	// ===========================================================

	protected final Entropy entropy;

	protected String priceType;
	protected int minPrice;
	protected int initialPrice;
	protected float price;
	protected String portraitAsset;

	public BuyFactory(final Entropy entropy) {
		super();
		this.entropy = entropy;

	}

	/**
	 * Copies the entropy reference and every pricing field here; what the Factory copy constructor
	 * carries over is decided there.
	 */
	public BuyFactory(final BuyFactory copy) {
		super(copy);
		this.entropy = copy.entropy;

		this.priceType = copy.priceType;
		this.minPrice = copy.minPrice;
		this.initialPrice = copy.initialPrice;
		this.price = copy.price;
		this.portraitAsset = copy.portraitAsset;
	}

	/**
	 * With no stored price and priceType creditsRatio, this returns initialPrice; with credits it
	 * asks the subclass.
	 */
	public int getGoodPrice() {
		if (this.entropy.getState().havePrice(id)) {
			return getStoredPrice();
		} else {
			return getUnstoredPrice();
		}
	}

	public abstract int getBadPrice();

	public abstract boolean isEquipped(GameObject go);

	public abstract boolean isPurchased(GameObject go);

	protected int getStoredPrice() {
		return this.entropy.getState().getPrice(this.id);
	}

	protected int getUnstoredPrice() {
		// Any priceType other than credits or creditsRatio throws; parsing sets credits when the
		// attribute is absent.
		if (this.priceType.equals(PRICE_TYPE_CREDITS)) {
			return getCreditsPrice();
		} else if (this.priceType.equals(PRICE_TYPE_CREDITS_RATIO)) {
			return getRatioPrice();
		} else {
			throw new RuntimeException("Unknown price type");
		}
	}

	protected int getRatioPrice() {
		return this.initialPrice;
	}

	protected abstract int getCreditsPrice();

	public int getStoragePrice() {
		// Treats price as a fraction of current credits, floored at minPrice and truncated: price
		// 0.1 with 5000 credits gives 500, but a minPrice of 800 raises it to 800.
		return (int) Math.max(this.minPrice, this.price * this.entropy.getState().getCredits());
	}

	public String getPortraitAsset() {
		return this.portraitAsset;
	}

	public abstract void doEquip();

	public abstract void doPurchase();

	protected void doBuyFactoryProperties(final Attributes pAttributes, DynamicLoader dynload) {
		this.priceType = SAXUtils.getAttribute(pAttributes, PRICE_TYPE, PRICE_TYPE_CREDITS);
		this.price = SAXUtils.getFloatAttributeOrThrow(pAttributes, PRICE);
		// minPrice and initialPrice default to the truncated price, so price 150.7 gives 150 for
		// both.
		this.minPrice = SAXUtils.getIntAttribute(pAttributes, MIN_PRICE, (int) this.price);
		this.initialPrice = SAXUtils.getIntAttribute(pAttributes, INITIAL_PRICE, (int) this.price);
		this.portraitAsset = SAXUtils.getAttributeOrThrow(pAttributes, PORTRAIT_ASSET);
		dynload.addAssetToStore(this.portraitAsset);
	}

	/**
	 * Changes the float price in place, which moves both getStoragePrice and the sort order from
	 * compareTo.
	 */
	public void offsetPrice(float amount) {
		this.price += amount;
	}

	@Override
	public String toString() {
		return this.name;
	}

	/**
	 * Orders by price ascending; equal prices compare as 0.
	 */
	public int compareTo(BuyFactory o) {
		return Float.compare(this.price, o.price);
	}

	public void setPrice(float price) {
		this.price = price;
	}
}
