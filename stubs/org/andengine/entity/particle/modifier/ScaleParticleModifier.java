/* Plain stand-in for AndEngine's ScaleParticleModifier: scales a particle over part of its life. */
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class ScaleParticleModifier<T extends IEntity> extends BaseSpanParticleModifier<T> {
	private final float fromScale;
	private final float toScale;

	/**
	 * Uniform scale only; AndEngine also accepts separate x and y scales.
	 */
	public ScaleParticleModifier(final float fromTime, final float toTime, final float fromScale, final float toScale) {
		super(fromTime, toTime);
		this.fromScale = fromScale;
		this.toScale = toScale;
	}

	@Override
	protected void onSetValues(final Particle<T> particle, final float progress) {
		particle.getEntity().setScale(between(fromScale, toScale, progress));
	}
}
