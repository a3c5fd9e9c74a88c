/* Plain stand-in for AndEngine's BaseDoubleValueParticleInitializer: draws two values, each uniform between its minimum and maximum,
 * for every new particle and hands them to the subclass. */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public abstract class BaseDoubleValueParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	protected final float mMinValueA;
	protected final float mMaxValueA;
	protected final float mMinValueB;
	protected final float mMaxValueB;

	public BaseDoubleValueParticleInitializer(final float minValueA, final float maxValueA, final float minValueB, final float maxValueB) {
		mMinValueA = minValueA;
		mMaxValueA = maxValueA;
		mMinValueB = minValueB;
		mMaxValueB = maxValueB;
	}

	protected abstract void onInitializeParticle(Particle<T> particle, float valueA, float valueB);

	@Override
	public void onInitializeParticle(final Particle<T> particle) {
		final float valueA = mMinValueA + (float) Math.random() * (mMaxValueA - mMinValueA);
		final float valueB = mMinValueB + (float) Math.random() * (mMaxValueB - mMinValueB);
		onInitializeParticle(particle, valueA, valueB);
	}
}
