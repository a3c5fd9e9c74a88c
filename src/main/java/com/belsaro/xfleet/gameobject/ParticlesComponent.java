/*
 * Acts as a particle emitter whose position follows a spawn component while shown. Showing adds
 * the object to the scene and starts spawning. Hiding freezes the emit position at the last spawn
 * point, then the update loop stops spawning and later recycles the object. setSystem must run
 * before show, asNew or toString, because they use the system directly.
 */
package com.belsaro.xfleet.gameobject;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.AngleVelocityInitializer;
import org.andengine.entity.sprite.Sprite;

public class ParticlesComponent extends GameComponent implements IParticleEmitter, IUpdateHandler {
    private static final float DEFAULT_SECONDS_STOP = .3f;
    private static final float DEFAULT_SECONDS_RECYCLE = .5f;
    protected final int particleHalfWidth;
    private ParticleSpawnComponent spawnComponent;
    private ParticleSystem<Sprite> system;
    private AngleVelocityInitializer angleVelocityInitializer;
    private float timePassed = 0;
    private boolean hiding = false;
    private boolean spawning = false;
    private boolean notYetRecycled = false;
    /**
     * Frozen emit position used when there is no spawn component; it stays at 1000, 1000 until the
     * first hide.
     */
    private float offX = 1000;
    private float offY = 1000;
    private float stopSeconds = DEFAULT_SECONDS_STOP;
    private float recycleSeconds = DEFAULT_SECONDS_RECYCLE;

    public ParticlesComponent(GameObject object, int particleHalfWidth) {
        super(object);
        this.particleHalfWidth = particleHalfWidth;

        object.addUpdater(this);
    }

    public void reset() {

    }

    @Override
    public void asNew() {
        super.asNew();
        system.reset();
        timePassed = 0;
        hiding = false;
    }

    protected void show(ParticleSpawnComponent spawnComponent, String position) {
        this.spawnComponent = spawnComponent;
        object.addToScene();
        system.setParticlesSpawnEnabled(true);
        spawning = true;
        notYetRecycled = true;
        hiding = false;
    }

    /**
     * Ignored when already hiding or off the scene, so a second hide cannot restart the timers.
     */
    protected void hide(float secondsStop, float secondsRecycle) {
        if (!hiding && object.isOnScene()) {
            this.stopSeconds = secondsStop;
            this.recycleSeconds = secondsRecycle;
            // Position must be read before spawnComponent is cleared, because getX and getY read
            // from it.
            offX = getX();
            offY = getY();
            spawnComponent = null;
            hiding = true;
        }
    }

    @Override
    public void addToScene() {
        super.addToScene();
    }

    @Override
    public void removeFromScene() {
        super.removeFromScene();
    }

    public AngleVelocityInitializer getAngleVelocityInitializer() {
        return angleVelocityInitializer;
    }

    public void setAngleVelocityInitializer(AngleVelocityInitializer angleVelocityInitializer) {
        this.angleVelocityInitializer = angleVelocityInitializer;
    }

    /**
     * Time only counts while hiding, and it is added after the checks. With stop 0.3, recycle 0.5
     * and 0.25 s frames, the checks see 0, 0.25 and 0.5, so both actions fire on the third update.
     * The flags make each action run once.
     */
    public void onUpdate(float secondsElapsed) {
        if (hiding) {
            if (spawning && timePassed >= stopSeconds) {
                system.setParticlesSpawnEnabled(false);
                if (!spawning)
                    throw new RuntimeException(
                            "Tried to stop particle spawning but already not spawning");

                spawning = false;
            }

            if (notYetRecycled && timePassed >= recycleSeconds) {
                object.recycle();
                notYetRecycled = false;
            }

            timePassed += secondsElapsed;
        }
    }


    /**
     * The half width is subtracted so a particle drawn from this corner is centred on the spawn
     * point.
     */
    protected float getX() {
        return spawnComponent.getSpawnX() - particleHalfWidth;
    }

    protected float getY() {
        return spawnComponent.getSpawnY() - particleHalfWidth;
    }

    public void getPositionOffset(float[] out_position) {
        // once hidden, particles keep emitting from the last known spawn position
        if (spawnComponent == null) {
            out_position[0] = offX;
            out_position[1] = offY;
        } else {
            out_position[0] = getX();
            out_position[1] = getY();
        }
    }

    /**
     * Spawning starts off until show is called.
     */
    public void setSystem(ParticleSystem<Sprite> system) {
        this.system = system;
        system.setParticlesSpawnEnabled(false);
        spawning = false;
    }

    @Override
    public String toString() {
        return "(" + getClass().getName() + "@" + Integer.toHexString(hashCode()) + ": hiding=" + hiding
                + ", onScene=" + object.isOnScene() + ", particleSpawnEnabled=" + system.isParticlesSpawnEnabled() + ")"
                + object;
    }
}
