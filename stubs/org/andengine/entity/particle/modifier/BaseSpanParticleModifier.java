/* Plain stand-in for AndEngine's span particle modifiers: a value goes from its start to its end between fromTime and toTime
 * of a particle's life (linear); on spawn it is set to its start, after toTime it stays at its end. */
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public abstract class BaseSpanParticleModifier<T extends IEntity> implements IParticleModifier<T> {
	protected final float mFromTime;
	protected final float mToTime;

	public BaseSpanParticleModifier(final float fromTime, final float toTime) {
		mFromTime = fromTime;
		mToTime = toTime;
	}

	/** Sets the values at the given progress, 0 at fromTime to 1 at toTime. */
	protected abstract void onSetValues(Particle<T> particle, float progress);

	@Override
	public void onInitializeParticle(final Particle<T> particle) {
		onSetValues(particle, 0);
	}

	@Override
	public void onUpdateParticle(final Particle<T> particle) {
		final float lifeTime = particle.getLifeTime();
		if (lifeTime < mFromTime) {
			return;
		}
		final float progress = mToTime > mFromTime ? Math.min(1f, (lifeTime - mFromTime) / (mToTime - mFromTime)) : 1f;
		onSetValues(particle, progress);
	}

	protected static float between(final float from, final float to, final float progress) {
		return from + (to - from) * progress;
	}
}
