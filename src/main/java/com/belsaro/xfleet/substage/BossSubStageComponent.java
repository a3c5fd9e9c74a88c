/*
 * Runs a boss fight as one step of a sub-stage. start() checks an optional state condition, and if
 * it fails the step finishes at once. Otherwise it resets the boss, tells the controller and
 * registers this object as a scene update handler. onUpdate() advances two timers by hand, one at
 * a time: startTimer adds the boss after 8 s, nothing ticks while the boss lives, and once
 * stateSet() reports it destroyed, finishTimer waits 3 s, then sets done and finishes. stop()
 * removes the handler on the update thread.
 */
package com.belsaro.xfleet.substage;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.IStateListener;
import com.belsaro.xfleet.Mechanics;
import com.belsaro.xfleet.factory.ShipFactory;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.stage.Stage;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

public class BossSubStageComponent extends SubStageComponent implements IStateListener, IUpdateHandler
{
	private final Entropy entropy;
	private final Camera camera;
	private final WaveController controller;
	private final Stage stage;
	private final ShipFactory factory;
	private final GameObject boss;
	private final String ifVar, ifVal;
	private boolean spawned = false;
	private boolean bossDestroyed = false;
	private boolean done = false;
	private final static float BEFORE_BOSS_WAIT = 8.0f;
	private final static float AFTER_BOSS_DEATH_WAIT = 3.0f;
	
	private final TimerHandler startTimer = new TimerHandler(BEFORE_BOSS_WAIT, new ITimerCallback()
	{
		@Override
		public void onTimePassed(TimerHandler handler)
		{
			spawnBoss();
		}
	});
	private final TimerHandler finishTimer = new TimerHandler(AFTER_BOSS_DEATH_WAIT, new ITimerCallback()
	{
		@Override
		public void onTimePassed(TimerHandler handler)
		{
			done = true;
			finished();
		}
	});
	/**
	 * Lets the anonymous Runnable in stop() unregister this component, since `this` there means
	 * the Runnable.
	 */
	private final BossSubStageComponent thisSubStage = this;
	public BossSubStageComponent(SubStage parent, Entropy entropy, Camera camera, WaveController controller, Stage stage,
			GameObject boss, ShipFactory factory, String ifVar, String ifVal)
	{
		super(parent);
		this.entropy = entropy;
		this.camera = camera;
		this.controller = controller;
		this.stage = stage;
		this.factory = factory;
		this.boss = boss;
		this.ifVar = ifVar;
		this.ifVal = ifVal;
	}

	@Override
	public void load(DynamicLoader loader)
	{
		super.load(loader);
		loader.loadShipsThings(stage,factory,null,1);
	}
	
	@Override
	public void start()
	{
		super.start();
		// The fight is skipped only when ifVar and ifVal are both set and the stored value
		// differs; if either is null, the boss always runs. For example, with ifVal "x" and no
		// stored value, "x".equals(null) is false, so the step finishes.
		if ((this.ifVar!=null && ifVal!=null) && !ifVal.equals(entropy.getState().getValue(ifVar)))
		{
			// Returns before the update handler is registered, so neither timer runs on this path.
			done = true;
			finished();
			return;
		}
		entropy.setShootingEnabled(true);
		entropy.showBossWarning();
		controller.startBoss(stage,boss);


		// The same boss object is kept for the component's life, so it is reset on every start.
		boss.asNew();
		// state 3 is reported back through stateSet() once the boss is destroyed
		boss.addStateListener(GameObject.STATE_DESTROYED,this);
		boss.weaponsComponent.setEnabled(true);
		boss.setActivePool(stage.pools.activeBadShips);
		boss.setDimensions(Mechanics.BOSS_DIMENSIONS);
		// Flags and both timers are reset so a restarted fight again waits the full 8 s before the
		// boss appears and 3 s after it dies.
		bossDestroyed = false;
		spawned = false;
		done = false;
		startTimer.reset();
		finishTimer.reset();
		// Registered last, so the first onUpdate sees the cleared flags.
		entropy.getMainScene().registerUpdateHandler(this);
	}
		
	private void spawnBoss()
	{
		boss.addToScene();
		spawned = true;
	}
	protected void finished()
	{
		super.finished();
	}

	@Override
	public void reset() {}

	/**
	 * Called through the listener added in start(); it only sets a flag, and onUpdate reacts to it
	 * on the next frame.
	 */
	@Override
	public void stateSet()
	{
		bossDestroyed = true;
	}

	@Override
	public void stop()
	{
		super.stop();
		
		// Deferred to the update thread so the scene's handler list is changed from the thread
		// that runs the handlers.
		entropy.runOnUpdateThread(new Runnable() { 
			@Override public void run()
			{
				entropy.getMainScene().unregisterUpdateHandler(thisSubStage);
			}
		});
	}

	@Override
	public void onUpdate(float secondsElapsed)
	{
		// Once finishTimer has fired, done stops any further ticking, so finished() is called only
		// once per start.
		if (done) return;
		// The destroyed check comes first, so after the boss dies only finishTimer advances. While
		// the boss is alive and already spawned, neither branch runs.
		if (bossDestroyed)
		{
			finishTimer.onUpdate(secondsElapsed);
		}
		else if (!spawned)
		{
			startTimer.onUpdate(secondsElapsed);
		}
	}

}
