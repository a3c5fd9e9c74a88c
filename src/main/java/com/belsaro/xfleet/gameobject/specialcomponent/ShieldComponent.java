/*
 * A shield special. It owns a separate shield object with a PhysicalComponent built from 93.5f,
 * and while enabled drains the owner's energy at 11.5 per second. It switches off when energy
 * reaches 0, when hits destroy the shield object, or when stages switch. A destroyed shield cannot
 * be enabled again.
 */
package com.belsaro.xfleet.gameobject.specialcomponent;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.PhysicalComponent;
import com.belsaro.xfleet.texture.TextureController;

public class ShieldComponent extends SpecialComponent{

	/**
	 * Stays null until the first add. asNew, hit and canEnable all dereference it, so add must run
	 * before any of them.
	 */
	private GameObject shield;
	
	public ShieldComponent(GameObject object) {
		super(object);
	}
	
	@Override
	public void add(Entropy entropy, DynamicLoader loader, TextureController textureController){
        super.add(entropy, loader, textureController);
        // A repeated add keeps the existing shield.
        if(shield != null)
        	return;

        shield = new GameObject(entropy, "shield");
        shield.addComponent(new PhysicalComponent(shield, 93.5f));
	}
	
    @Override
    public void onUpdate(float secondsElapsed) {
    	object.energyComponent.deplete(secondsElapsed*11.5f);
    	if(object.energyComponent.getEnergy() == 0){
    		setEnabled(false);
    	}
    }
    
    @Override
	public void asNew() {
		// Delegates to the shield object's asNew.
		shield.asNew();
	}
    
    public void hit(float amount){
    	// Damage goes to the shield object rather than the owner.
    	shield.hit(amount);
    	if(shield.physicalComponent.isDestroyed()){
    		setEnabled(false);
    		// Setting the state here means the owner shows shield-off even when the special was
    		// already disabled and setEnabled(false) skipped doDisable.
    		object.setState(GameObject.STATE_SHIELD_OFF);
    	}
    }
    
    public void stagesSwitched(){
    	// Has the same effect as the STATE_STAGE_SWITCHED handling in the base class.
    	setEnabled(false);
    }
    
    @Override
	public void reset() {
    	//noop	
	}

	@Override
	protected boolean canEnable() {
		// The shield must still be intact and energy must exceed one second's drain of 11.5.
		return !shield.physicalComponent.isDestroyed() && (object.energyComponent.getEnergy() > 11.5f);
	}

	@Override
	protected void doDisable() {
		object.entropy.playSfx("overload_off.ogg");
    	object.setState(GameObject.STATE_SHIELD_OFF);
        object.removeUpdater(this);
	}

	@Override
	protected void doEnable() {
		object.entropy.playSfx("overload.ogg");
    	object.setState(GameObject.STATE_SHIELD_ON);
        object.addUpdater(this);
	}

}
