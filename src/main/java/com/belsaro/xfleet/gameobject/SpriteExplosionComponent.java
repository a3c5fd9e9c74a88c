/*
 * When its object is destroyed, takes a pooled explosion by id, puts it on the same stage, centres
 * it on the object's centre, adds it to the scene and then calls destroyed on it.
 */
package com.belsaro.xfleet.gameobject;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.util.ObjectUtils;

public class SpriteExplosionComponent extends GameComponent {
	private final DynamicLoader dynload;
	private final String id;
	
	public SpriteExplosionComponent(GameObject object, DynamicLoader dynload, String id) {
		super(object);
		this.dynload = dynload;
		this.id = id;
	}

	@Override
	public void destroyed() {
		super.destroyed();
		GameObject explosion = dynload.getPooledExplosion(id);		
		explosion.setStage(object.getStage());
		ObjectUtils.centreOn(explosion, ObjectUtils.centreX(object), ObjectUtils.centreY(object));
		explosion.addToScene();
		explosion.destroyed();
	}

}
