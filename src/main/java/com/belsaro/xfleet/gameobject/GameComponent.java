/*
 * Base for every object component. It holds the owning game object and offers empty lifecycle
 * hooks that subclasses override for scene, sprite, state and recycling events.
 */
package com.belsaro.xfleet.gameobject;

import org.andengine.entity.sprite.Sprite;

public abstract class GameComponent {
	protected GameObject object;
	
	public GameComponent(GameObject object) {
		this.object = object;
	}

	public void addToScene() {}

	public void changeSprite(Sprite newSprite) {}

	public void destroyed() {}

	public void stateChanged(int state) {}

	public void removeFromScene() {}

	public void asNew() {}

	public void preRecycle() {}	
}
