/* Plain stand-in for AndEngine's ExpireParticleModifier: gives each new particle a lifetime uniform between a minimum and a maximum. */
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class ExpireParticleModifier<T extends IEntity> implements IParticleModifier<T> {
	private final float minLifeTime;
	private final float maxLifeTime;

	public ExpireParticleModifier(final float minLifeTime, final float maxLifeTime) {
		this.minLifeTime = minLifeTime;
		this.maxLifeTime = maxLifeTime;
	}

	@Override
	public void onInitializeParticle(final Particle<T> particle) {
		particle.setExpireTime(minLifeTime + (float) Math.random() * (maxLifeTime - minLifeTime));
	}

	@Override
	public void onUpdateParticle(final Particle<T> particle) {
	}
}
