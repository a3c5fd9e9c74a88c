/*
 * Shows a ratio as a bar by setting the vertical scale of the object's sprite to it.
 */
package com.belsaro.xfleet.gameobject;

public class BarComponent extends GameComponent {
	public BarComponent(GameObject object) {
		super(object);
	}
	
	public void valueChanged(float scale) {
		object.spriteComponent.getSprite().setScaleY(scale);
	}
}
