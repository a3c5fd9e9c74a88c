/*
 * Loads and starts the stage named by its destination id through the game state, then continues
 * the chain.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;

public class JourneyNode extends Node {
	
	final String destinationId;

	public JourneyNode(String pId, String pDestinationId) {
		super(pId);
		this.destinationId = pDestinationId;
	}

	@Override
	public void execute(Entropy pEntropy, String pValue) {
		super.execute(pEntropy, pValue);
		
		pEntropy.getState().loadAndStartStage(destinationId);
        finished(pEntropy, true);
	}

}
