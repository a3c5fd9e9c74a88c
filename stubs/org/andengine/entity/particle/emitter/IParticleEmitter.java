/* Plain stand-in for AndEngine's IParticleEmitter: tells a particle system where the next particle starts. */
package org.andengine.entity.particle.emitter;

public interface IParticleEmitter {
	/** Writes the spawn position (in the particle system's space) into out_position[0] and [1]. */
	void getPositionOffset(float[] out_position);
}
