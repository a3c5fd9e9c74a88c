package com.belsaro.xfleet;

import com.belsaro.xfleet.gameobject.GameObject;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.handler.IUpdateHandler;

/**
 * Update handler that keeps the camera on one object. Subclasses read the mode flags below on each
 * frame.
 */
public abstract class BgScroller implements IUpdateHandler {
	protected GameObject object;
	protected final SmoothCamera camera;
	protected final Entropy entropy;
	protected Float stopY = null;	//specific Y to stop at
	protected boolean offsetEnabled = true;	//should we offset player to respect personal boundaries

	protected boolean suspended = false;
	protected boolean journey = false;	//should we be scrolling for avoiding asteroids
	protected boolean approachingFree = false;	//should we be scrolling for direction completely unhindered?
	
	public BgScroller(GameObject follow, SmoothCamera camera, Entropy entropy)
	{
		this.object = follow;
		this.camera = camera;
		this.entropy = entropy;
		
	}
	
	public void setJourney(boolean enabled)
	{
		this.journey = enabled;
		// Turning journey on clears the stop height and turns approach mode off, so these setters
		// never leave both modes on.
		if(enabled)
		{
			offsetEnabled = true;	//offset enables only during flight
			stopY = null;
			approachingFree = false;
		}
		else
		{
			offsetEnabled = false;
		}
	}
	
	/**
	 * Enabling approach mode turns journey off. Disabling it leaves journey as it is.
	 */
	public void setApproachingFree(boolean enabled)
	{
		this.approachingFree = enabled;
		if(enabled)
		{
			journey = false;
		}
	}
	
	public void setStopY(Float y)
	{
		this.stopY = y;
	}
	

	public void suspend()
	{
		suspended = true;
	}
	
	public void resume()
	{
		suspended = false;
	}

	public void setObject(GameObject obj)
	{
		this.object = obj;
	}
	
	
	@Override
	public abstract void reset();

	@Override
	public abstract void onUpdate(float pSecondsElapsed);

}
