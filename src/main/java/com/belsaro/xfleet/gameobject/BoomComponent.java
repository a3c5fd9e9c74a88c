/*
 * When the object is destroyed, plays the sound file given at construction through the object's
 * Entropy.
 */
package com.belsaro.xfleet.gameobject;

public class BoomComponent extends GameComponent {
	final String file;
	public BoomComponent(GameObject object, String file) {
		super(object);
		this.file = file;
	}

	@Override
	public void destroyed() {
		object.entropy.playSfx(file);
	}
}
