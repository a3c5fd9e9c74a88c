/* Plain stand-in for AndEngine's ParticleSystem (no drawing): while spawning is enabled it spawns particles at a random rate between
 * its minimum and maximum per second, up to its maximum alive, at the emitter's position; runs the initializers on each new particle
 * and the modifiers on every update; moves particles by their velocity and removes the expired ones. */
package org.andengine.entity.particle;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;

public abstract class ParticleSystem<T extends IEntity> extends Entity {
	private final IParticleEmitter emitter;
	private final float minRate;
	private final float maxRate;
	private final int maxParticles;
	private boolean spawnEnabled = true;
	/** Fraction of a particle carried over to the next update. */
	private float particlesDue;
	private final float[] position = new float[2];
	private final ArrayList<Particle<T>> particles = new ArrayList<Particle<T>>();
	private final ArrayList<IParticleInitializer<T>> initializers = new ArrayList<IParticleInitializer<T>>();
	private final ArrayList<IParticleModifier<T>> modifiers = new ArrayList<IParticleModifier<T>>();

	public ParticleSystem(final IParticleEmitter emitter, final float minRate, final float maxRate, final int maxParticles) {
		this.emitter = emitter;
		this.minRate = minRate;
		this.maxRate = maxRate;
		this.maxParticles = maxParticles;
	}

	/** Makes the entity of a new particle at x, y. */
	protected abstract T onCreateParticleEntity(float x, float y);

	public boolean isParticlesSpawnEnabled() {
		return spawnEnabled;
	}

	public void setParticlesSpawnEnabled(final boolean enabled) {
		spawnEnabled = enabled;
	}

	public void addParticleInitializer(final IParticleInitializer<T> initializer) {
		initializers.add(initializer);
	}

	public void addParticleModifier(final IParticleModifier<T> modifier) {
		modifiers.add(modifier);
	}

	/** Number of particles alive. */
	public int getParticleCount() {
		return particles.size();
	}

	public Particle<T> getParticle(final int index) {
		return particles.get(index);
	}

	@Override
	protected void onManagedUpdate(final float secondsElapsed) {
		super.onManagedUpdate(secondsElapsed);
		for (int i = particles.size() - 1; i >= 0; i--) {
			final Particle<T> particle = particles.get(i);
			particle.onUpdate(secondsElapsed);
			if (!particle.isDead()) {
				for (int j = 0; j < modifiers.size(); j++) {
					modifiers.get(j).onUpdateParticle(particle);
				}
			}
			if (particle.isDead()) {
				particles.remove(i);
			}
		}
		if (spawnEnabled) {
			final float rate = minRate + (float) Math.random() * (maxRate - minRate);
			particlesDue += rate * secondsElapsed;
			final int due = (int) particlesDue;
			particlesDue -= due;
			final int count = Math.min(due, maxParticles - particles.size());
			for (int i = 0; i < count; i++) {
				spawnParticle();
			}
		}
	}

	private void spawnParticle() {
		emitter.getPositionOffset(position);
		final Particle<T> particle = new Particle<T>(onCreateParticleEntity(position[0], position[1]));
		for (int i = 0; i < initializers.size(); i++) {
			initializers.get(i).onInitializeParticle(particle);
		}
		for (int i = 0; i < modifiers.size(); i++) {
			modifiers.get(i).onInitializeParticle(particle);
		}
		particles.add(particle);
	}

	/** Also removes every particle. */
	@Override
	public void reset() {
		super.reset();
		particles.clear();
		particlesDue = 0;
	}
}
