/*
 * Owns a game object's scene entity and the parent it attaches to. It attaches and detaches the
 * entity as the object enters or leaves the scene. It hides and freezes the entity before
 * recycling, and restores default alpha, scale, rotation and visibility when the object is reused.
 */
package com.belsaro.xfleet.gameobject;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;

public class EntityComponent extends GameComponent {
	IEntity entity;
	final IEntity parent;
	
	public EntityComponent(GameObject object, IEntity entity, IEntity parent) {
		super(object);
		this.entity = entity;
		this.parent = parent;
	}
	
	@Override
	public void addToScene() {
		super.addToScene();
		parent.attachChild(entity);
	}
	
	@Override
	public void preRecycle() {
		super.preRecycle();
		entity.setVisible(false);
		entity.setIgnoreUpdate(true);
	}
	
	@Override
	public void removeFromScene() {
		super.removeFromScene();
		parent.detachChild(entity);
	}
	
	@Override
	public void asNew() {
		super.asNew();
		entity.setAlpha(1f);
		entity.setScale(1f);
		entity.setIgnoreUpdate(false);
		entity.setVisible(true);
		entity.setRotation(0f);
		entity.clearEntityModifiers();
	}
	
	@Override
	public void changeSprite(Sprite newSprite) {
		super.changeSprite(newSprite);
		newSprite.setPosition(entity);
		
		if (object.isOnScene()) {
			entity.getParent().detachChild(entity);
			parent.attachChild(newSprite);
		}


		entity.clearUpdateHandlers();
		entity.clearEntityModifiers();
		
		this.entity = newSprite;
	}
	
	public void moveX(float newX) {
		entity.setPosition(newX, object.entityComponent.getEntity().getY());
	}
	
	
	public IEntity getEntity() {
		return entity;
	}
}
