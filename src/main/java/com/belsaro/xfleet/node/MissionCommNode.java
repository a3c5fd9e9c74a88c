/*
 * Fixed "mission" dialogue whose reply is read from Entropy's mission text each time getRecv runs;
 * it always offers the close option.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;

public class MissionCommNode extends CommNode {

	public MissionCommNode(Entropy pEntropy) {
		super("mission", "", "", Entropy.ASSET_BLANK, "Mission", false, false, 0, null, null, false, true, null, pEntropy);
	}
	
	@Override
	public String getRecv() {
		return entropy.getMissionText();
	}

    @Override
    public boolean isCloseOption() {
        return true;
    }
}
