/* Plain stand-in for AndEngine's ColorParticleModifier: changes a particle's red, green and blue over part of its life. */
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class ColorParticleModifier<T extends IEntity> extends BaseSpanParticleModifier<T> {
	private final float fromRed;
	private final float toRed;
	private final float fromGreen;
	private final float toGreen;
	private final float fromBlue;
	private final float toBlue;

	/**
	 * Changes linearly; AndEngine's version also accepts an ease function.
	 */
	public ColorParticleModifier(final float fromTime, final float toTime, final float fromRed, final float toRed, final float fromGreen, final float toGreen, final float fromBlue, final float toBlue) {
		super(fromTime, toTime);
		this.fromRed = fromRed;
		this.toRed = toRed;
		this.fromGreen = fromGreen;
		this.toGreen = toGreen;
		this.fromBlue = fromBlue;
		this.toBlue = toBlue;
	}

	@Override
	protected void onSetValues(final Particle<T> particle, final float progress) {
		particle.getEntity().setColor(between(fromRed, toRed, progress), between(fromGreen, toGreen, progress), between(fromBlue, toBlue, progress));
	}
}
