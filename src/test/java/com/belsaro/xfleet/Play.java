package com.belsaro.xfleet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.pool.EntropyPool;
import com.belsaro.xfleet.scene.MenuEntropyScene;
import com.belsaro.xfleet.stage.Stage;
import com.belsaro.xfleet.util.ObjectUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: plays Entropy on the host as a player does, by game time, touches on the render
 * view and the back key.
 */
public class Play {
	public final ActivityController<Entropy> controller;
	public final Entropy entropy;

	public Play() {
		controller = Robolectric.buildActivity(Entropy.class).setup();
		entropy = controller.get();
	}

	/** Starts Entropy and runs it until the menu shows. */
	public static Play toMenu() {
		final Play play = new Play();
		for (int i = 0; i < 100 && !(play.scene() instanceof MenuEntropyScene); i++) {
			play.run(0.1f);
		}
		return play;
	}

	/** Starts a new game from the menu at the difficulty shown, and waits until the main scene has loaded. */
	public static Play newGame() {
		final Play play = toMenu();
		play.openMenu();
		play.tapHud((GameObject) ReflectionHelpers.getField(play.scene(), "newButton"));
		play.run(0.5f);
		play.tap(360, 960); // the difficulty scene's confirm button
		play.untilLoaded();
		return play;
	}

	/** Drags the menu's slider knob to the end of its track and lets the panel slide up. */
	public void openMenu() {
		final GameObject knob = ReflectionHelpers.getField(scene(), "sliderKnob");
		drag(ObjectUtils.centreX(knob), ObjectUtils.centreY(knob), ObjectUtils.centreX(knob) + 600, ObjectUtils.centreY(knob));
		run(1.5f);
	}

	/** Runs until the main scene shows with its loading dialog closed (the loading runs on a background thread). */
	public void untilLoaded() {
		for (int i = 0; i < 300 && (scene() != entropy.getMainScene() || ShadowDialog.getLatestDialog().isShowing()); i++) {
			run(0.1f);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		run(0.5f);
	}

	/** Lets the main Looper run the engine for the given game time. */
	public void run(float seconds) {
		for (long ms = 0; ms < seconds * 1000; ms += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	public Scene scene() {
		return entropy.getEngine().getScene();
	}

	/** A touch at camera coordinates (what the HUD sees), given to the render view as a MotionEvent. */
	public void touch(int action, float x, float y) {
		final View view = entropy.findViewById(R.id.renderSurfaceView);
		final Camera camera = entropy.getCamera();
		final float vx = view.getWidth() > 0 ? x * view.getWidth() / camera.getCameraSceneWidth() : x;
		final float vy = view.getHeight() > 0 ? y * view.getHeight() / camera.getCameraSceneHeight() : y;
		final long now = SystemClock.uptimeMillis();
		final MotionEvent event = MotionEvent.obtain(now, now, action, vx, vy, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(0.05f);
		touch(MotionEvent.ACTION_UP, x, y);
		run(0.05f);
	}

	public void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= 10; i++) {
			run(0.02f);
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
		}
		touch(MotionEvent.ACTION_UP, x1, y1);
		run(0.05f);
	}

	/** Taps a HUD object at its centre. */
	public void tapHud(GameObject object) {
		tap(ObjectUtils.centreX(object), ObjectUtils.centreY(object));
	}

	/** Taps an object of the scene at its centre, seen through the camera. */
	public void tapInScene(GameObject object) {
		final Camera camera = entropy.getCamera();
		tap(ObjectUtils.centreX(object) - camera.getXMin(), ObjectUtils.centreY(object) - camera.getYMin());
	}

	public void back() {
		entropy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		run(0.05f);
	}

	/** Runs until the given stage is the current one and reached (stages load on a background thread). */
	public void untilReached(String stageId) {
		for (int i = 0; i < 600 && !isReached(stageId); i++) {
			run(0.1f);
			sleepWhileLoading();
		}
	}

	public boolean isReached(String stageId) {
		final Stage stage = entropy.getState().getCurrentStage();
		return stage != null && stage.getId().equals(stageId) && stage.getState() == Stage.STATE_STAGE_REACHED;
	}

	/** Taps the go button and picks the destination at the given position of the destination dialog. */
	public void chooseDestination(int position) {
		tapHud((GameObject) ReflectionHelpers.getField(entropy, "goButton"));
		run(0.3f); // buttons answer 0.2 s after the touch
		final ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.options_list);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		run(0.05f);
	}

	/**
	 * Flies to the destination at the given position of the destination dialog; destroyed on the way,
	 * the player is back at the origin and flies again.
	 */
	public void flyJourney(int position, String journeyId, String destinationId, String originId) {
		for (int attempt = 0; attempt < 4 && !isReached(destinationId); attempt++) {
			chooseDestination(position);
			untilReached(journeyId);
			flyUntilReached(destinationId, originId);
		}
	}

	/** Flies a journey as a player does (see flyUntil) until one of the given stages is reached. */
	public void flyUntilReached(final String... stageIds) {
		flyUntil(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				for (String id : stageIds) {
					if (isReached(id)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * Flies as a player does until done: while a journey is reached it keeps a finger on the screen and
	 * steers the ship, every 0.05 s, to the place across the screen farthest from the enemy ships and
	 * shots near it; then it lifts the finger.
	 */
	public void flyUntil(BooleanSupplier done) {
		boolean down = false;
		float x = 0;
		float y = 0;
		for (int i = 0; i < 4000 && !done.getAsBoolean(); i++) {
			final Stage stage = entropy.getState().getCurrentStage();
			if (stage != null && stage.isJourney() && stage.getState() == Stage.STATE_STAGE_REACHED) {
				x = safestX(stage);
				y = ObjectUtils.centreY(entropy.getGoodShip()) - entropy.getCamera().getYMin() + 120;
				touch(down ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_DOWN, x, y);
				down = true;
			} else if (down) {
				touch(MotionEvent.ACTION_UP, x, y);
				down = false;
			}
			run(0.05f);
			sleepWhileLoading();
		}
		if (down) {
			touch(MotionEvent.ACTION_UP, x, y);
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("not done flying");
		}
	}

	/**
	 * The place across the screen farthest from the enemy ships and shots near the ship (up to 150
	 * px counts), preferring one under an enemy ship further up, in the line of fire.
	 */
	private float safestX(Stage stage) {
		final GameObject ship = entropy.getGoodShip();
		final float sy = ObjectUtils.centreY(ship);
		final float xMin = entropy.getCamera().getXMin();
		float bestX = ObjectUtils.centreX(ship) - xMin;
		float bestScore = -1;
		for (float x = 140; x <= 580; x += 20) {
			float gap = 150;
			float aim = 0;
			for (EntropyPool pool : new EntropyPool[] {stage.pools.activeBadShips, stage.pools.activeBadShots}) {
				for (int i = 0; i < pool.getList().getCount(); i++) {
					final GameObject o = pool.getList().get(i);
					final float dy = sy - ObjectUtils.centreY(o);
					final float dx = Math.abs(ObjectUtils.centreX(o) - xMin - x);
					if (dy > -250 && dy < 450) {
						gap = Math.min(gap, dx);
					} else if (dy >= 450 && dy < 1200 && dx < 50 && pool == stage.pools.activeBadShips) {
						aim = 50;
					}
				}
			}
			if (gap + aim > bestScore) {
				bestScore = gap + aim;
				bestX = x;
			}
		}
		return bestX;
	}

	private void sleepWhileLoading() {
		if ((Boolean) ReflectionHelpers.getField(entropy.getState(), "loadingAndStarting")) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
