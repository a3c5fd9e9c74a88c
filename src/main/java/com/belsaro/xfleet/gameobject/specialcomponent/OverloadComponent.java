/*
 * A special that sets the weapons overload flag and the owner's overload state while enabled. It
 * drains energy at 14 per second and switches itself off when energy reaches 0. Enable and disable
 * also play a sound and add or remove the updater.
 */
package com.belsaro.xfleet.gameobject.specialcomponent;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.texture.TextureController;

public class OverloadComponent extends SpecialComponent{

	public OverloadComponent(GameObject object) {
		super(object);
	}
	
	@Override
	public void add(Entropy entropy, DynamicLoader loader, TextureController textureController){
        super.add(entropy, loader, textureController);
	}
	
    @Override
    public void onUpdate(float secondsElapsed) {
    	object.energyComponent.deplete(secondsElapsed*14);
    	// An exact comparison with 0 is what triggers the shutdown, which goes through setEnabled
    	// and so reaches doDisable.
    	if(object.energyComponent.getEnergy() == 0){
    		setEnabled(false);
    	}
    }
    
    @Override
	public void asNew() {
		//noop
	}

	@Override
	public void reset() {
    	//noop	
	}

	@Override
	protected boolean canEnable() {
		// Enabling needs more than 14 energy, which is one second's drain.
		return (object.energyComponent.getEnergy() > 14);
	}

	@Override
	protected void doDisable() {
		object.entropy.playSfx("overload_off.ogg");
		object.weaponsComponent.setOverload(false);
    	// These states pair with the weapons overload flag in disable and enable; change them
    	// together.
    	object.setState(GameObject.STATE_OVERLOAD_OFF);
        // Removing the updater stops the energy drain in onUpdate.
        object.removeUpdater(this);
	}

	@Override
	protected void doEnable() {
		object.entropy.playSfx("overload.ogg");
		object.weaponsComponent.setOverload(true);
    	object.setState(GameObject.STATE_OVERLOAD_ON);
        object.addUpdater(this);
	}

}
