/*
 * Chains a KeepDistanceMoverComponent, whose MoverSequence first argument is drawn from 2.5 up to
 * 3.5, with a FollowMoverComponent given 8.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;

public class KeepDistanceThenFollowMoverComponent extends
		SequenceMoverComponent {

	public KeepDistanceThenFollowMoverComponent(GameObject go, Entropy entropy) {
		super(go, new MoverSequence((float) (Math.random() * 1 + 2.5),
				new KeepDistanceMoverComponent(go, entropy)));
		addSequence(new MoverSequence(8, new FollowMoverComponent(go, entropy)));
	}
}
