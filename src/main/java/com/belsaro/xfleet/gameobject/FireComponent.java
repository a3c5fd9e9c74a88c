/*
 * Base for components that fire at a given angle, taking a game object argument.
 */
package com.belsaro.xfleet.gameobject;

public abstract class FireComponent extends GameComponent {

	public FireComponent(GameObject object) {
		super(object);
	}
	
	public abstract void fire(double angle, GameObject gameObject);
}
