/*
 * Defines the first boss pattern as four MoverSequence steps added in order: keep distance, stay
 * aggressive, stay close wavy, then random horizontal moves.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;

public class BossSequenceOneMoverComponent extends
		BossSequenceMoverComponent {

	public BossSequenceOneMoverComponent(GameObject go, Entropy entropy) {
		super(go, entropy, 
				new MoverSequence(6,
						new BossKeepDistanceMoverComponent(go, entropy)));
		addSequence(new MoverSequence(6,
				new BossStayAggressiveMoverComponent(go, entropy)));
		addSequence(new MoverSequence(6, new StayCloseWavyMoverComponent(go)));
		addSequence(new MoverSequence(2, new RandomHorizontalMoverComponent(go)));
	}

}
