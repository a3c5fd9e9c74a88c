/*
 * Base for boss movement sequences: each subclass supplies its first MoverSequence and gets a
 * StayOnScreenMoverComponent installed as the base mover.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;

public abstract class BossSequenceMoverComponent extends
		SequenceMoverComponent {

	public BossSequenceMoverComponent(GameObject go, Entropy entropy, MoverSequence first) {
		super(go, first);
    	setBaseMover(new StayOnScreenMoverComponent(go, entropy));
	}

}
