/* Plain stand-in for AndEngine's BlendFunctionParticleInitializer: gives each new particle sprite a blend function. */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.particle.Particle;
import org.andengine.entity.sprite.Sprite;

public class BlendFunctionParticleInitializer<T extends Sprite> implements IParticleInitializer<T> {
	private final int sourceBlendFunction;
	private final int destinationBlendFunction;

	public BlendFunctionParticleInitializer(final int sourceBlendFunction, final int destinationBlendFunction) {
		this.sourceBlendFunction = sourceBlendFunction;
		this.destinationBlendFunction = destinationBlendFunction;
	}

	@Override
	public void onInitializeParticle(final Particle<T> particle) {
		particle.getEntity().setBlendFunction(sourceBlendFunction, destinationBlendFunction);
	}
}
