/*
 * A special that, while enabled, keeps the game in hack mode and drains the owner's energy at 32
 * per second, turning itself off when energy reaches 0. doEnable and doDisable start and stop the
 * sound, the hack mode and its updater registration together.
 */
package com.belsaro.xfleet.gameobject.specialcomponent;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.texture.TextureController;

public class HackComponent extends SpecialComponent{

	public HackComponent(GameObject object) {
		super(object);
	}
	
	@Override
	public void add(Entropy entropy, DynamicLoader loader, TextureController textureController){
        super.add(entropy, loader, textureController);
	}
	
    @Override
    public void onUpdate(float secondsElapsed) {
    	object.energyComponent.deplete(secondsElapsed*32);
    	if(object.energyComponent.getEnergy() == 0){
    		setEnabled(false);
    	}
    }
    
    @Override
	public void reset() {
    	//noop
	}

	@Override
	protected boolean canEnable() {
		// Enabling needs more than one second's worth of drain.
		return (object.energyComponent.getEnergy() > 32);
	}

	@Override
	protected void doDisable() {
		object.entropy.playSfx("overload_off.ogg");
		object.entropy.dehackMode();
        object.removeUpdater(this);
	}

	@Override
	protected void doEnable() {
		object.entropy.playSfx("overload.ogg");
		object.entropy.hackMode();
        // Paired with removeUpdater in doDisable, so onUpdate drains energy only between an enable
        // and the next disable.
        object.addUpdater(this);
	}

}
