package com.belsaro.xfleet.gameobject.movercomponent;

/**
 * One step of a SequenceMoverComponent: run mover for time seconds, then go to the next step.
 */
public class MoverSequence
{
	// Time to stay with this mover
	protected final float time;
	protected final MoverComponent mover;
	
	public MoverSequence(float time, MoverComponent mover)
	{
		this.time = time;
		this.mover = mover;
	}
}
