/* Plain stand-in for AndEngine's Particle (no drawing): one entity with its physics handler, age and expiry time. */
package org.andengine.entity.particle;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.IEntity;

public class Particle<T extends IEntity> {
	private final T entity;
	private final PhysicsHandler physicsHandler;
	private float lifeTime;
	/** Negative: never expires. */
	private float expireTime = -1;
	private boolean dead;

	public Particle(final T entity) {
		this.entity = entity;
		physicsHandler = new PhysicsHandler(entity);
	}

	public T getEntity() {
		return entity;
	}

	public PhysicsHandler getPhysicsHandler() {
		return physicsHandler;
	}

	/** Seconds since the particle was spawned. */
	public float getLifeTime() {
		return lifeTime;
	}

	public void setExpireTime(final float expireTime) {
		this.expireTime = expireTime;
	}

	public boolean isDead() {
		return dead;
	}

	/** Ages the particle, runs its entity's own update and moves it by its velocity; past its expiry time it is dead. */
	void onUpdate(final float secondsElapsed) {
		if (dead) {
			return;
		}
		lifeTime += secondsElapsed;
		entity.onUpdate(secondsElapsed);
		physicsHandler.onUpdate(secondsElapsed);
		if (expireTime >= 0 && lifeTime >= expireTime) {
			dead = true;
		}
	}
}
