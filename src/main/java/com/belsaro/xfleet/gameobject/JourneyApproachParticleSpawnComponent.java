/*
 * Particle spawner driven only by the object's state. Its addToScene does nothing, so particles
 * appear when GameObject passes on STATE_JOURNEY_APPROACH and disappear on STATE_FREE_REACHED. Any
 * other state is ignored.
 */
package com.belsaro.xfleet.gameobject;

import com.belsaro.xfleet.DynamicLoader;

public class JourneyApproachParticleSpawnComponent extends ParticleSpawnComponent {

	public JourneyApproachParticleSpawnComponent(GameObject object, String particleId, DynamicLoader dynload, float secondsStop, float secondsRecycle, String particlePosition){
		super(object, particleId, dynload, secondsStop, secondsRecycle, particlePosition);
	}
	
	@Override
	public void addToScene(){
		
	}
	
	@Override
	public void stateChanged(int newState) {
		switch (newState) {
			case GameObject.STATE_JOURNEY_APPROACH:
				showParticles();
				break;
			case GameObject.STATE_FREE_REACHED:
				hideParticles();
				break;
		}
	}

}
