/*
 * Fixed "equip" dialogue whose list is fetched from Entropy's purchased weapons on every call, so
 * setArrayAdapter has no effect on what it shows; it always offers the close option.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.ImageArrayAdapter;

public class EquipCommNode extends CommNode {

	public EquipCommNode(Entropy pEntropy) {
		super("equip", "", "", Entropy.ASSET_BLANK, "Equip Weapons", false, false, 0, null, null, false, true, null, pEntropy);				
	}
	
	@Override
	public ImageArrayAdapter getArrayAdapter() {
		return entropy.getPurchasedWeaponsArrayAdapter();
	}
	
	public boolean isCloseOption() {
		return true;
	}
}
