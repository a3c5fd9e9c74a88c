/*
 * Firing sends the particle object along the given angle at its own speeds, offset vertically by
 * minus the journey speed.
 */
package com.belsaro.xfleet.gameobject;

public class ParticleFireComponent extends FireComponent {

    public ParticleFireComponent(GameObject object) {
        super(object);
    }

    @Override
    public void fire(double angle, GameObject launcher) {
        object.movableComponent.freeMoveX(angle, -object.entropy.getJourneySpeed());
    }

}
