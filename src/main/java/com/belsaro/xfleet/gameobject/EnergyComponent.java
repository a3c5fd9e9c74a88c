/*
 * Tracks an object's energy from zero up to its maximum. Below the maximum it regains 4.5 units
 * per second, and each change sends the new ratio to an optional bar object.
 */
package com.belsaro.xfleet.gameobject;

import org.andengine.engine.handler.IUpdateHandler;

public class EnergyComponent extends GameComponent  implements IUpdateHandler {
	
	private float energy, maxEnergy;
	private GameObject bar;
	public EnergyComponent(GameObject object, float maxEnergy) {
		super(object);
		this.maxEnergy = maxEnergy;
		energy = maxEnergy;
		object.addUpdater(this);
	}
	
	@Override
	public void asNew() {
		setEnergy(maxEnergy);
	}
	
	public void deplete(float amount) {
		setEnergy(energy-amount);
	}
	
	public float getEnergyRatio() {
		return energy/maxEnergy;
	}
	
	public float getEnergy() {
		return energy;
	}
	
	private void setEnergy(float energy) {
		// Values are floored at zero; no upper clamp is applied here.
		if (energy <= 0) {
			this.energy = 0;	
		} else {
			this.energy = energy;	
		}
		
		if (bar != null) {
			bar.barComponent.valueChanged(getEnergyRatio());
		}
	}

	public float getMaxEnergy() {
		return maxEnergy;
	}

	public void setBar(GameObject bar) {
		this.bar = bar;
	}

	public void changeMaxEnergy(float maxEnergy) {
		this.maxEnergy = maxEnergy;
		this.energy = maxEnergy;
	}
	
	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (energy < maxEnergy) {
			// A negative depletion adds energy: a 0.1 s frame adds 0.45.
			deplete(pSecondsElapsed * -4.5f);
		}
	}

	@Override
	public void reset() {
		
	}
}
