package com.belsaro.xfleet;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.gameobject.movercomponent.ControlMoverComponent;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

/**
 * the idea is you can add listeners to listen to touches, and if they
 * return true for an event then it wont be passed on.
 * It should probably be a chain, but for now it'll do.
 *
 */
public class TouchDistributor implements IOnSceneTouchListener
{
	/**
	 * Listeners are asked in the order they were added, up to this many.
	 */
	private static final int MAX_TOUCH_LISTENERS = 8;
	private final FixedSizeArray<IOnSceneTouchListener> touchListeners  = new FixedSizeArray<IOnSceneTouchListener>(MAX_TOUCH_LISTENERS);
	private boolean enabled = true;

	private ControlMoverComponent controlMover;
	private int count = 0;
	private boolean controlMoverEnabled = true;
	
	public void addTouchListener(IOnSceneTouchListener listener)
	{
		touchListeners.add(listener);
	}

	public void removeTouchListener(IOnSceneTouchListener listener)
	{
		touchListeners.remove(listener, true);
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
	{
		if (enabled)
		{
			// The count is read once per event.
			count = touchListeners.getCount();
	
			for (int i = 0; i < count; i++)
			{
				// The first listener to return true consumes the event; later listeners and the
				// control mover never see it.
				if (touchListeners.get(i).onSceneTouchEvent(pScene, pSceneTouchEvent))
				{
					return true;
				}
			}
	
			// The control mover only gets events no listener consumed, and its answer becomes the
			// result here.
			if (controlMover != null && controlMoverEnabled)
			{ return controlMover.onSceneTouchEvent(pScene, pSceneTouchEvent); }
		}
		// While disabled, every event is reported as unhandled.
		return false;
	}

	/**
	 * Forwarded even when the distributor or the control mover is disabled.
	 */
	public void actionUp(float x, float y)
	{
		if (controlMover != null)
		{
			controlMover.actionUp(x,y);
		}
	}
	
	public void setControlMover(ControlMoverComponent controlMover)
	{
		this.controlMover = controlMover;
	}

	public void setControlMoverEnabled(boolean c)
	{
		this.controlMoverEnabled = c;
	}
	
	public void setEnabled(boolean b) 
	{
		this.enabled = b;
	}
	
}
