/*
 * Gives a game object a trail of particles from a pooled particle object. Adding the owner to the
 * scene fetches fresh particles and shows them with this component as their spawn point. Player
 * particles come from a keep pool, and all others come from the owner's stage pool. Removing the
 * owner asks the particles to stop after secondsStop and recycle after secondsRecycle.
 */
package com.belsaro.xfleet.gameobject;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.util.ObjectUtils;

public class ParticleSpawnComponent extends GameComponent {
    private final String id;
    private final DynamicLoader dynload;
    private final float secondsStop;
    private final float secondsRecycle;
    private final String position;
    private final float spawnOffsetY;
    private GameObject currentParticles;
    private boolean shown = false;

    public ParticleSpawnComponent(GameObject object, String particleId, DynamicLoader dynload, float secondsStop,
                                  float secondsRecycle, final String particlePosition) {
        super(object);
        this.id = particleId;
        this.dynload = dynload;
        this.secondsStop = secondsStop;
        this.secondsRecycle = secondsRecycle;
        this.position = particlePosition;

        // Only the position "stern" shifts spawning down by half the owner's height; any other
        // value spawns at the centre.
        if (particlePosition.equals("stern"))
            spawnOffsetY = ObjectUtils.halfHeight(object);
        else
            spawnOffsetY = 0;
    }

    protected void showParticles() {
        setUpNewParticles();
        currentParticles.particlesComponent.show(this, position);
        shown = true;
    }

    protected void hideParticles() {
        // Nothing is hidden if particles were never shown. After a first show, the flag stays
        // true.
        if (shown)
            currentParticles.particlesComponent.hide(secondsStop, secondsRecycle);
    }

    private void setUpNewParticles() {
        if (object.isPlayer())
            currentParticles = dynload.getKeepPooledParticles(id);
        else
            currentParticles = dynload.getPooledParticles(object.getStage(), id);

        // A pooled object already on the scene is still in use by another spawner, so it fails
        // fast here.
        if (currentParticles.isOnScene())
            throw new RuntimeException("Got new particles but they're already on scene! "
                    + currentParticles + currentParticles.particlesComponent);
    }

    @Override
    public void addToScene() {
        super.addToScene();
        showParticles();
    }

    @Override
    public void removeFromScene() {
        super.removeFromScene();

        hideParticles();
    }

    public GameObject getCurrentParticles() {
        return currentParticles;
    }

    public float getSpawnX() {
        return ObjectUtils.centreX(object);
    }

    public float getSpawnY() {
        return ObjectUtils.centreY(object) + spawnOffsetY;
    }

}
