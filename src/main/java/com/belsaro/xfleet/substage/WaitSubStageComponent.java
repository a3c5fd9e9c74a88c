/*
 * Finishes its sub-stage after a fixed number of seconds. start() registers a TimerHandler with
 * the main scene, and the timer's callback calls finished(). stop() unregisters the timer on the
 * update thread.
 */
package com.belsaro.xfleet.substage;

import com.belsaro.xfleet.Entropy;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

public class WaitSubStageComponent extends SubStageComponent
{
	private final Entropy entropy;
	private final TimerHandler timerHandler;
	private final ITimerCallback callback = new ITimerCallback()
	{
		@Override public void onTimePassed(TimerHandler handler)
		{
			finished();
		}		
	};
	public WaitSubStageComponent(SubStage parent, int wait, Entropy entropy)
	{
		super(parent);
		// The int wait is used as seconds, so a wait of 5 fires after 5.0 s of scene updates.
		timerHandler = new TimerHandler(wait, callback);
		 this.entropy = entropy;
	}
	@Override 
	public void start()
	{
		super.start();
		entropy.getMainScene().registerUpdateHandler(timerHandler);
	}
	
	@Override
	public void stop()
	{
		super.stop();
		// Removed through the update thread, the same way the scene's other handlers are removed
		// in this package.
		entropy.runOnUpdateThread(new Runnable() { 
			@Override public void run()
			{
				entropy.getMainScene().unregisterUpdateHandler(timerHandler);
			}
		});
	}
}
