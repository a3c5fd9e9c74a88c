/*
 * Gives each new particle a velocity from an angle and a speed, which arrive as the two values the
 * base class passes in.
 */
package org.andengine.entity.particle.initializer;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.particle.Particle;

public class AngleVelocityInitializer extends BaseDoubleValueParticleInitializer {

	// ===========================================================
	// Constructors
	// ===========================================================

	public AngleVelocityInitializer(final float pMinAngle, final float pMaxAngle, final float pMinVelocity, final float pMaxVelocity) {
		super(pMinAngle, pMaxAngle, pMinVelocity, pMaxVelocity);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onInitializeParticle(final Particle pParticle, final float pValueA, final float pValueB) {
		final PhysicsHandler physicsHandler = pParticle.getPhysicsHandler();
		// The angle is in radians; sine feeds x and cosine feeds y, so angle 0 points along y.
		// Example: angle π/2 and speed 10 give about (10, 0).
		physicsHandler.setVelocity((float)Math.sin(pValueA) * pValueB, (float)(Math.cos(pValueA) * pValueB));
	}
}
