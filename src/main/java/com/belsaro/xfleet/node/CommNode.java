/*
 * Dialogue node carrying a send line, a reply, a dialog image and name, plus data for purchases,
 * wingman hire, a destination and a market. Executing it hands the node to Entropy.doCommNode and
 * does not call finished, so control stays here until something finishes it. When a required ship
 * id is given, the constructor builds a one-item list holding a BuyNode for that ship.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Destination;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.ImageArrayAdapter;
import com.belsaro.xfleet.factory.BuyFactory;
import com.belsaro.xfleet.factory.ShipFactory;

public class CommNode extends ImageNode {
	
	private final String send;
	private final String recv;
	private final String dialogAsset;
	private final String dialogName;
	/**
	 * Stays null until setArrayAdapter is called; isCloseOption treats null like an empty list.
	 */
	private ImageArrayAdapter arrayAdapter;
	private final boolean purchase;
	private final boolean hireWingman;
	private final int price;
	private final String wingmanId;
	private final Destination destination;
	private final Boolean market;
	private final boolean closeOption;
	private final String requiredShipPurchase;
	private ImageArrayAdapter requiredShipArrayAdapter;
	protected Entropy entropy;
	
	public CommNode(String pId, String pSend, String pRecv, String pDialogAsset, String pDialogName, 
					boolean pPurchase, boolean pHireWingman, int pPrice, String pWingmanId,
					Destination pDestination, boolean pMarket, boolean pCloseOption, String pRequiredShipPurchase, Entropy pEntropy) {
		super(pId);
		this.send = pSend;
		this.recv = pRecv;
		this.dialogAsset = pDialogAsset;
		this.dialogName = pDialogName;
		this.purchase = pPurchase;
		this.hireWingman = pHireWingman;
		this.price = pPrice;
		this.wingmanId = pWingmanId;
		this.destination = pDestination;
		this.market = pMarket;
		this.closeOption = pCloseOption;
		this.requiredShipPurchase = pRequiredShipPurchase;
		if (this.requiredShipPurchase != null) {
			this.requiredShipArrayAdapter = new ImageArrayAdapter(pEntropy);
			// The factory is looked up by the ShipFactory class and the ship id, and then cast, so
			// it must be a BuyFactory.
			this.requiredShipArrayAdapter.add(new BuyNode((BuyFactory) pEntropy.dynload.getFactory(ShipFactory.class, this.requiredShipPurchase)));
		}
		this.entropy = pEntropy;
	}
	
	@Override
	public void finished(Entropy pEntropy, boolean pExecuteNext) {
		// Ignores pExecuteNext. The class match is exact, so a subclass of OptionsNode as parent
		// takes the else branch. Under an OptionsNode the next sibling is skipped and the parent
		// is finished instead.
		if (parentNode != null && parentNode.getClass() == OptionsNode.class) {
			super.finished(pEntropy, false);
		} else {
			super.finished(pEntropy, true);
		}
	}
	
	@Override
	public void execute(Entropy pEntropy, String pValue) {
		super.execute(pEntropy, pValue);
		pEntropy.doCommNode(this);
	}

	public String getId() {
		return id;
	}
	
	public String getSend() {
		return send;
	}

	public String getRecv() {
		return recv;
	}

	public String getDialogAsset() {
		return dialogAsset;
	}

	public String getDialogName() {
		return dialogName;
	}

	public ImageArrayAdapter getArrayAdapter() {
		return arrayAdapter;
	}
	
	public void setArrayAdapter(ImageArrayAdapter pArrayAdapter) {
		this.arrayAdapter = pArrayAdapter;
	}

	public boolean isPurchase() {
		return purchase;
	}

	public boolean isHireWingman() {
		return hireWingman;
	}

	public boolean isDestination() {
		return destination != null;
	}
	
	public boolean isMarket() {
		return market;
	}

	public String getPortraitAsset() {
		if (destination != null) {
			return destination.getPortraitAsset();
		} else {
			return null;
		}
	}

	/**
	 * Example: with closeOption false and an adapter holding 3 items, purchase true gives true and
	 * purchase false gives false. With no adapter or no items the result is true.
	 */
	public boolean isCloseOption() {
		if (closeOption) {
			return true;
		}
		if (arrayAdapter != null && !arrayAdapter.isEmpty()) {
			if (purchase) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	public String getRequiredShipPurchase() {
		return requiredShipPurchase;
	}

	public ImageArrayAdapter getRequiredShipArrayAdapter() {
		return requiredShipArrayAdapter;
	}

	public int getPrice() {
		return price;
	}

	public String getWingmanId() {
		return wingmanId;
	}

	public Destination getDestination() {
		return destination;
	}
	
	@Override
	public String toString() {
		return send;
	}

	@Override
	public boolean displayInCommDialog() {
		return true;
	}
}
