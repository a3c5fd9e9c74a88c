/* Plain stand-in for AndEngine's AlphaParticleModifier: fades a particle's alpha over part of its life. */
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class AlphaParticleModifier<T extends IEntity> extends BaseSpanParticleModifier<T> {
	private final float fromAlpha;
	private final float toAlpha;

	public AlphaParticleModifier(final float fromTime, final float toTime, final float fromAlpha, final float toAlpha) {
		super(fromTime, toTime);
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
	}

	@Override
	protected void onSetValues(final Particle<T> particle, final float progress) {
		particle.getEntity().setAlpha(between(fromAlpha, toAlpha, progress));
	}
}
