package com.belsaro.xfleet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.touchcomponent.TouchComponent;
import com.belsaro.xfleet.pool.EntropyPool;
import com.belsaro.xfleet.scene.MenuEntropyScene;
import com.belsaro.xfleet.stage.NpcStageComponent;
import com.belsaro.xfleet.stage.Stage;
import com.belsaro.xfleet.stage.StageComponent;
import com.belsaro.xfleet.util.ObjectUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.ITouchArea;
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

	/**
	 * Runs until the main scene shows with its loading dialog closed and its first stage started (both load on
	 * background threads).
	 */
	public void untilLoaded() {
		final long end = System.currentTimeMillis() + 120000; // the machine may be slow: wait by the clock, not by a count
		while (System.currentTimeMillis() < end && (scene() != entropy.getMainScene() || ShadowDialog.getLatestDialog().isShowing()
				|| entropy.getState().getCurrentStage() == null)) {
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

	/** The object with this id among the touch areas of the HUD that shows (buttons, toggles, the slider knob). */
	public GameObject onHud(String id) {
		for (ITouchArea area : entropy.getCamera().getHUD().getTouchAreas()) {
			if (area instanceof TouchComponent) {
				final GameObject object = ReflectionHelpers.getField(area, "object");
				if (object.getId().equals(id)) {
					return object;
				}
			}
		}
		throw new AssertionError("nothing named " + id + " on the HUD");
	}

	/** Leaves the app (pause, stop, destroy) and starts Entropy again, sharing the saved preferences, until the menu shows. */
	public Play restart() {
		controller.pause().stop().destroy();
		return toMenu();
	}

	/** Runs until the current stage is the given one and has been reached (its NPCs and buttons work from then). */
	public void untilReached(String stageId) {
		for (int i = 0; i < 1200; i++) {
			final com.belsaro.xfleet.stage.Stage stage = entropy.getState().getCurrentStage();
			if (stage != null && stage.getId().equals(stageId) && stage.getState() == com.belsaro.xfleet.stage.Stage.STATE_STAGE_REACHED) {
				run(0.3f);
				return;
			}
			run(0.1f);
			if (stage == null || !stage.getId().equals(stageId)) {
				waitForLoader(); // stages load on a background thread
			}
		}
		throw new AssertionError("stage not reached: " + stageId);
	}

	/** The NPC of the current stage with the given id. */
	public GameObject npc(String id) {
		final FixedSizeArray<StageComponent> components = ReflectionHelpers.getField(entropy.getState().getCurrentStage(), "components");
		for (int i = 0; i < components.getCount(); i++) {
			if (components.get(i) instanceof NpcStageComponent) {
				final GameObject npc = ReflectionHelpers.getField(components.get(i), "npc");
				if (npc.getId().equals(id)) {
					return npc;
				}
			}
		}
		throw new AssertionError("No NPC " + id + " at this stage");
	}

	/** Taps a HUD button and waits out its press feedback, after which it acts. */
	public void pressHud(GameObject button) {
		tapHud(button);
		run(0.3f);
	}

	/** Clicks the item of the latest dialog's list (options, upgrades, destinations or qmods) whose text starts with the given text. */
	public void choose(String text) {
		final android.app.Dialog dialog = shownDialog();
		android.widget.ListView list = dialog.findViewById(R.id.options_list);
		if (list == null) {
			list = dialog.findViewById(R.id.upgrade_list);
		}
		String all = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			final Object item = list.getAdapter().getItem(i);
			final String name = item instanceof com.belsaro.xfleet.factory.UpgradeFactory ? ((com.belsaro.xfleet.factory.UpgradeFactory) item).getName()
					: item instanceof Destination ? ((Destination) item).getName()
					: item instanceof com.belsaro.xfleet.qmod.Qmod ? ((com.belsaro.xfleet.qmod.Qmod) item).getName() : String.valueOf(item);
			if (name.startsWith(text)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				run(0.3f);
				return;
			}
			all += " [" + name + "]";
		}
		throw new AssertionError("no option " + text + " in" + all);
	}

	/** Clicks the close (or done) button of the latest dialog. */
	public void closeDialog() {
		final android.app.Dialog dialog = shownDialog();
		final View close = dialog.findViewById(R.id.close) != null ? dialog.findViewById(R.id.close) : dialog.findViewById(R.id.done);
		if (close.getVisibility() != View.VISIBLE) {
			throw new AssertionError("no close button shows");
		}
		close.performClick();
		run(0.3f);
	}

	/** The text the latest dialog shows (comm dialogs' received text). */
	public String dialogText() {
		final android.widget.TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.text_recv);
		return text == null ? "" : text.getText().toString();
	}

	/**
	 * From a free stage, takes the go button to the named destination and flies the journey until the
	 * given stage is reached. When the ship is destroyed on the way, the game goes back to the free
	 * stage and the flight is started again, as a player would.
	 */
	public void flyTo(String destinationName, String stageId) {
		for (int attempt = 0; attempt < 6; attempt++) {
			final String from = entropy.getState().getCurrentStage().getId();
			pressHud((GameObject) ReflectionHelpers.getField(entropy, "goButton"));
			choose(destinationName);
			if (ShadowDialog.getLatestDialog() instanceof com.belsaro.xfleet.dialog.QmodDialog && ShadowDialog.getLatestDialog().isShowing()) {
				closeDialog(); // no qmods this time
			}
			if (arrive(from, stageId)) {
				return;
			}
		}
		throw new AssertionError("never reached " + stageId);
	}

	/**
	 * Once a journey from the given free stage has been chosen, runs until the given stage is reached
	 * (true) or the ship has been destroyed and the game is back at the free stage (false).
	 */
	public boolean arrive(String from, String stageId) {
		boolean left = false;
		for (int i = 0; i < 1200; i++) {
			run(0.1f);
			final com.belsaro.xfleet.stage.Stage stage = entropy.getState().getCurrentStage();
			left |= !stage.getId().equals(from);
			if (!left) {
				waitForLoader(); // the journey loads on a background thread
			}
			if (left && stage.getState() == com.belsaro.xfleet.stage.Stage.STATE_STAGE_REACHED) {
				if (stage.getId().equals(stageId)) {
					run(0.3f);
					return true;
				}
				if (stage.getId().equals(from)) {
					return false;
				}
			}
		}
		throw new AssertionError("stuck on the way to " + stageId);
	}

	private static void waitForLoader() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs until the stage is the current one (stages load on a background thread). */
	public void untilStage(String stageId) {
		for (int i = 0; i < 900 && !stageId.equals(entropy.getState().getCurrentStage().getId()); i++) {
			run(0.1f);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		org.junit.Assert.assertEquals(stageId, entropy.getState().getCurrentStage().getId());
	}

	/** Gives the player's ship hit points enough that the waves (random) cannot end a journey. */
	public void sturdyShip() {
		entropy.getGoodShip().physicalComponent.changeMaxHitPoints(1e9f);
	}

	/** Runs until the current stage is reached (a free stage's NPCs can be touched from then on). */
	public void untilReached() {
		for (int i = 0; i < 300 && entropy.getState().getCurrentStage().getState() != com.belsaro.xfleet.stage.Stage.STATE_STAGE_REACHED; i++) {
			run(0.1f);
		}
		org.junit.Assert.assertEquals(com.belsaro.xfleet.stage.Stage.STATE_STAGE_REACHED, entropy.getState().getCurrentStage().getState());
		run(0.5f);
	}

	/** Asks the commander for supplies: credits, the three specials and supplies_given set. */
	public void requestSupplies() {
		talkTo("npc_commander");
		choose("Request supplies");
		choose("Thank you");
		closeDialog(); // "One moment."
		choose("Thank you");
		closeDialog(); // "Use them well."
	}

	/** Taps the NPC of the current stage that has the given id. */
	public void talkTo(String npcId) {
		tapInScene(npc(npcId));
		run(0.2f);
	}

	/** The dialog shown last, which must still be showing. */
	public android.app.Dialog shownDialog() {
		final android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		org.junit.Assert.assertTrue(dialog.isShowing());
		return dialog;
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

	/** The first object of the pool still in play (not dying or picked up), or null. */
	public static GameObject valid(EntropyPool pool) {
		for (int i = 0; i < pool.count(); i++) {
			if (!pool.getList().get(i).isInvalidTarget()) {
				return pool.getList().get(i);
			}
		}
		return null;
	}
}
