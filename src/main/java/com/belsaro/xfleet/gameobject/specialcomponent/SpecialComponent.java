/*
 * Base for specials that the player toggles. buttonPressed flips the enabled flag through
 * setEnabled, which asks the subclass's canEnable before calling doEnable and disables without any
 * check. A stage switch always forces the special off.
 */
package com.belsaro.xfleet.gameobject.specialcomponent;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameComponent;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.texture.TextureController;

import org.andengine.engine.handler.IUpdateHandler;

public abstract class SpecialComponent extends GameComponent implements IUpdateHandler{

	/**
	 * Set by the first add so that repeated add calls return early. Subclasses run their own setup
	 * after calling super.add.
	 */
	private boolean added = false;
	private boolean enabled = false;
	
	public SpecialComponent(GameObject object) {
		super(object);
	}
	
	public void add(Entropy entropy, DynamicLoader loader, TextureController textureController){
		if(added){
    		return;
    	}
    	added = true;
	}
	
	@Override
	public void stateChanged(int state){
		super.stateChanged(state);
		// A stage switch always turns the special off.
		if(state == GameObject.STATE_STAGE_SWITCHED){
			setEnabled(false);
		}
	}
	
	protected final void toggle(){
		setEnabled(!enabled);
	}
	
	protected final void setEnabled(boolean enable){
		// Only a real transition does anything, so disabling twice calls doDisable once.
		if(enable != enabled){
			if(enable){
				if(canEnable()){
					// The flag is set only after canEnable agrees, so a refusal leaves the special
					// off with no side effects.
					enabled = true;
					doEnable();
				}
			} else {
				// The flag is cleared before doDisable runs, so a setEnabled(false) reached again
				// during doDisable does nothing.
				enabled = false;
        		doDisable();
			}
		}
	}
	
	protected abstract boolean canEnable();
	protected abstract void doEnable();
	protected abstract void doDisable();

	public final void buttonPressed(){
		toggle();
	}

	public boolean isEnabled() {
		return enabled;
	}
}
