/*
 * Marks a game object as bad or good by comparing its alignment with Entropy.ALIGNMENT_BAD, and
 * asks the Entropy for the target that matches that side.
 */
package com.belsaro.xfleet.gameobject;

import com.belsaro.xfleet.Entropy;

public class AlignmentComponent extends GameComponent {
	private final int alignment;
	
	public AlignmentComponent(GameObject object, int alignment) {
		super(object);
		this.alignment = alignment;
	}
	
	public boolean isBad() {
		return alignment == Entropy.ALIGNMENT_BAD;
	}
	
	public GameObject getTarget(Entropy entropy) {	
		if (isBad()) {
			return entropy.getTargetForBad();
		} 
		
		return entropy.getTargetForGood();
	}
}
