/*
 * Runs one enemy wave. start() enables shooting, starts the controller's wave and registers this
 * object with the main scene. Each frame advances the controller until it reports finished. A 2 s
 * timer then runs, after which done is set and the sub-stage finishes. stop() ends the wave on the
 * controller and unregisters on the update thread. launchBadShip takes a pooled ship, configures
 * it and places it.
 */
package com.belsaro.xfleet.substage;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.Mechanics;
import com.belsaro.xfleet.factory.LauncherFactory;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.movercomponent.MoverInstantiator;
import com.belsaro.xfleet.stage.Stage;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

public class WaveSubStageComponent extends SubStageComponent implements IUpdateHandler
{
	private final Entropy entropy;
	private final Camera camera;
	private final WaveController controller;
	private final Stage stage;
	/**
	 * Holds the most recently launched ship; each launch overwrites it.
	 */
	private GameObject tmpBadShip;
	/**
	 * Used as seconds by the end-of-wave timer.
	 */
	private final static int END_WAVE_WAIT = 2;	
	private boolean done = false;
	private boolean endingWave = false;
	private final WaveSubStageComponent thisSubStage = this;
	private final TimerHandler timer;
	private final ITimerCallback timerCallback;
	public WaveSubStageComponent(SubStage parent, Entropy entropy, Camera camera, WaveController controller, Stage stage)
	{
		super(parent);
		this.entropy = entropy;
		this.camera = camera;
		this.controller = controller;
		this.stage = stage;
		timerCallback = new ITimerCallback()
		{
			@Override
			public void onTimePassed(TimerHandler handler)
			{
				done = true;
				finished();
			}
		};
		timer = new TimerHandler(END_WAVE_WAIT, timerCallback);

	}
	@Override
	public void start()
	{
		super.start();
		entropy.setShootingEnabled(true);

		controller.startWave(this);
		// Timer and flags are cleared so a restarted wave waits the full 2 s again after it ends.
		timer.reset();
		endingWave  = false;
		done = false;
		entropy.getMainScene().registerUpdateHandler(this);

	}
	@Override
	public void onUpdate(float secondsElapsed)
	{
		// After the timer fires, done blocks further updates, so finished() runs once per start.
		if (done) return;
		if (endingWave)
		{
			timer.onUpdate(secondsElapsed);
			return;
		}
		else if (controller.isFinished())
		{
			endingWave = true;
			return;
		}
		else
		{
			// The controller advances only while its wave is unfinished.
			controller.onUpdate(secondsElapsed);
		}
	}
	/**
	 * Part of IUpdateHandler; it resets only the end-of-wave timer, not the flags.
	 */
	@Override
	public void reset()
	{
		timer.reset();
		
	}
	@Override
	protected void finished()
	{
		super.finished();
	}
	@Override
	public void stop()
	{
		super.stop();
		controller.stopWave(this);
		entropy.runOnUpdateThread(new Runnable() { 
			@Override public void run()
			{
				entropy.getMainScene().unregisterUpdateHandler(thisSubStage);
			}
		});
	}
	protected void launchBadShip(String shipId, String shotId, LauncherFactory factory, String moveId, float size, String lootId)
	{
		// Same launch with toughness 1.0, so hit points scale by size alone.
		launchBadShip(shipId, shotId, factory, moveId, size, lootId,1.0f);
	}
	protected void launchBadShip(String shipId,
			String shotId,
			LauncherFactory factory,
			String moveId, float size, String lootId, float toughness)
	{
		{
			tmpBadShip = entropy.dynload.getPooledBadShip(stage, shipId);

			tmpBadShip.movableComponent.setMover(MoverInstantiator.getMover(tmpBadShip, entropy, moveId));
			tmpBadShip.weaponsComponent.setShotId(shotId);
			tmpBadShip.shipLootComponent.setLootId(lootId);
			tmpBadShip.weaponsComponent.changeLaunchers(factory);
			tmpBadShip.weaponsComponent.setLauncherRateMultiplier(Mechanics.BAD_SHIP_LAUNCHER_RATE_MULT);
			tmpBadShip.weaponsComponent.setEnabled(true);
			tmpBadShip.setMovementEnabled(true);
			tmpBadShip.setDimensions(size);
			// Max hit points are base × size × toughness. For example, a base of 10, size 1.5 and
			// toughness 2 give 30.
			tmpBadShip.physicalComponent.changeMaxHitPoints( tmpBadShip.physicalComponent.getBaseHitPoints() * size * toughness);
			tmpBadShip.addToScene();
			controller.badShipLaunched(tmpBadShip);
			
			// After addToScene the pooled ship must be in the active bad ship list. If it is not,
			// this throws rather than leave a launched ship the stage does not track.
			if (stage.pools.activeBadShips.getList().find(tmpBadShip, true) == -1)
			{
				throw new RuntimeException("Got bad ship from pool but it isn't in active bad ships");
			}
			// Placement comes last, after the ship is configured, added to the scene and checked.
			tmpBadShip.movableComponent.getMover().place();
		}
	}

}
