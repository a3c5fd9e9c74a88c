/*
 * Plays whole games under Robolectric to test the boss fight. The first test flies to the Moon and
 * then back toward Earth, up to four times, until a journey brings the boss warning with its alarm
 * and then the boss. The ship, steered by hunt through touch events, then destroys the boss, and
 * the test checks the reward and that Earth is reached. The second test checks the warning's fade
 * and that the boss also comes on the way to Mars after supplies are requested.
 */
package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.movercomponent.BossSequenceMoverComponent;
import com.belsaro.xfleet.stage.Stage;
import com.belsaro.xfleet.util.ObjectUtils;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.camera.Camera;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BossTest {

	@Test
	public void onTheWayHomeThePlayerMeetsTheBossAndDestroysIt() {
		final Play play = Play.newGame();
		final Entropy entropy = play.entropy;
		play.untilReached("earth");
		play.flyJourney(0, "j_earth_moon", "moon", "earth");
		final GameObject warning = ReflectionHelpers.getField(entropy, "bossWarning");
		final Sound alarm = entropy.dynload.sounds.get("alarm.ogg");
		GameObject boss = null;
		// Each attempt is one return journey. The loop ends after four attempts or as soon as a
		// boss has been destroyed, so a journey that ends early is tried again.
		for (int attempt = 0; attempt < 4 && (boss == null || !boss.physicalComponent.isDestroyed()); attempt++) {
			play.chooseDestination(0); // Earth: a wave, a wait, then the boss
			play.untilReached("j_moon_earth");
			// The count taken before the warning, so the check below proves that the warning
			// brings exactly one more alarm.
			final int alarms = alarm.getPlayCount();
			// Either the warning shows or the journey stage ends first. In the second case the
			// play waits to be back at the Moon and tries again.
			play.flyUntil(() -> warning.isOnScene() || !play.isReached("j_moon_earth"));
			if (!play.isReached("j_moon_earth")) {
				play.untilReached("moon");
				continue;
			}
			assertEquals(alarms + 1, alarm.getPlayCount());
			final Stage journey = entropy.getState().getCurrentStage();
			play.flyUntil(() -> boss(journey) != null || !play.isReached("j_moon_earth"));
			boss = boss(journey);
			if (boss == null) {
				play.untilReached("moon");
				continue;
			}
			assertTrue(boss.movableComponent.getMover() instanceof BossSequenceMoverComponent);
			final float bossX = ObjectUtils.centreX(boss);
			final float bossY = ObjectUtils.centreY(boss);
			final long credits = entropy.getState().getCredits();
			final boolean fired = hunt(play, boss);
			if (boss.physicalComponent.isDestroyed()) {
				// The boss must have moved away from where it was first seen.
				assertTrue(ObjectUtils.centreX(boss) != bossX || ObjectUtils.centreY(boss) != bossY);
				assertTrue(fired);
				assertTrue(entropy.getState().getCredits() >= credits + 3400); // (200 + 30 x 50) x its size 2
			} else {
				play.untilReached("moon");
			}
		}
		assertNotNull(boss);
		assertTrue(boss.physicalComponent.isDestroyed());
		play.sturdyShip(); // the boss's last shots are random: the stage's end is what counts here
		play.flyUntilReached("earth", "moon");
		assertTrue(play.isReached("earth"));
	}

	@Test
	public void byWayOfMarsTheBossComesForAShipWithSupplies() {
		final Play play = Play.newGame();
		play.untilReached("earth");
		play.requestSupplies();
		JourneyTest.toMars(play);
		final GameObject warning = ReflectionHelpers.getField(play.entropy, "bossWarning");
		play.flyUntil(() -> warning.isOnScene());
		play.run(1.9f); // the warning fades out between 1.8 and 2 s
		final float alpha = warning.entityComponent.getEntity().getAlpha();
		assertTrue(String.valueOf(alpha), alpha > 0 && alpha < 1);
		final Stage journey = play.entropy.getState().getCurrentStage();
		play.flyUntil(() -> boss(journey) != null);
	}

	private static GameObject boss(Stage journey) {
		for (int i = 0; i < journey.pools.activeBadShips.count(); i++) {
			if (journey.pools.activeBadShips.getList().get(i).getId().equals("boss1")) {
				return journey.pools.activeBadShips.getList().get(i);
			}
		}
		return null;
	}

	/** Keeps the ship under the boss, weaving from side to side, until one of them is destroyed; tells whether the boss fired. */
	private static boolean hunt(Play play, GameObject boss) {
		final Entropy entropy = play.entropy;
		final Camera camera = entropy.getCamera();
		final GameObject ship = entropy.getGoodShip();
		boolean fired = false;
		float x = 360;
		float y = 760;
		// At most 1200 steps of 0.05 s, which is 60 s of game time. The loop ends early when the
		// boss is destroyed or the journey stage ends.
		for (int i = 0; i < 1200 && !boss.physicalComponent.isDestroyed() && play.isReached("j_moon_earth"); i++) {
			// Touch x in screen terms: the boss's centre minus the camera's left edge, shifted by
			// +50 for six steps and by -50 for the next six, then clamped to 140..580. For
			// example, a boss at screen x 560 gives 610 and then 580.
			x = Math.max(140, Math.min(580, ObjectUtils.centreX(boss) - camera.getXMin() + (i / 6 % 2 == 0 ? 50 : -50)));
			y = ObjectUtils.centreY(ship) - camera.getYMin() + 120;
			play.touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
			play.run(0.05f);
			fired |= entropy.getState().getCurrentStage().pools.activeBadShots.count() > 0;
		}
		play.touch(MotionEvent.ACTION_UP, x, y);
		return fired;
	}
}
