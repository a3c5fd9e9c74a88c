/*
 * Defines the second boss pattern as two MoverSequence steps: a CircleMoverComponent with first
 * argument 8, followed by a BossStayAggressiveMoverComponent with 4.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;

public class BossSequenceTwoMoverComponent extends BossSequenceMoverComponent {

	public BossSequenceTwoMoverComponent(GameObject go, Entropy entropy) {
		super(go, entropy, 
				new MoverSequence(8, new CircleMoverComponent(go, entropy)));
		addSequence(new MoverSequence(4,
				new BossStayAggressiveMoverComponent(go, entropy)));
	}

}
