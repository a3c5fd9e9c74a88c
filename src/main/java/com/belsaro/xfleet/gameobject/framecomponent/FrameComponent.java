/*
 * Shows one fixed tile of the owning object's sprite instead of an animation, selected through the
 * same IFrameComponent type as AnimationComponent.
 */
package com.belsaro.xfleet.gameobject.framecomponent;

import com.belsaro.xfleet.gameobject.GameComponent;
import com.belsaro.xfleet.gameobject.GameObject;

import org.andengine.entity.sprite.AnimatedSprite;

public class FrameComponent extends GameComponent implements
		IFrameComponent {

	private final int type;
	private final int frame;

	public FrameComponent(GameObject go, int type, int frame) {
		super(go);
		this.type = type;
		this.frame = frame;
	}

	@Override
	public int getType() {
		return type;
	}

	/**
	 * The listener is never called here, since only the tile index is set and no animation runs.
	 */
	@Override
	public void animate(AnimatedSprite.IAnimationListener listener) {
		((AnimatedSprite) object.spriteComponent.getSprite()).setCurrentTileIndex(frame);
	}

}
