/*
 * Robolectric tests that play journeys through the Play helpers on one Entropy activity, reading
 * its EntropyState, its pools and private fields by reflection. The first test takes the first
 * destination from Earth and checks the Moon option, moving and firing enemies, background scroll,
 * the arrival toast, the credits and the saved stage. The second shows a far destination refused
 * until two fuel upgrades are bought. The third reaches the Mars flyby node, and the fourth checks
 * shot damage, the health bar, explosions, kill rewards and loot.
 */
package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.belsaro.xfleet.dialog.InstructDialog;
import com.belsaro.xfleet.factory.UpgradeFactory;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.pool.EntropyPool;
import com.belsaro.xfleet.stage.Stage;
import com.belsaro.xfleet.util.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.scene.background.XyParallaxBackground;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class JourneyTest {

	@Test
	public void aPlayerFliesFromEarthToTheMoonAndArrivesWithMoreCredits() {
		final Play play = Play.newGame();
		final Entropy entropy = play.entropy;
		play.untilReached("earth");
		// Taken on arrival at Earth, so the final check counts only what the Moon journey paid.
		final long credits = entropy.getState().getCredits();
		play.tapHud((GameObject) ReflectionHelpers.getField(entropy, "goButton"));
		play.run(0.3f);
		// The destination dialog is read after 0.3 s of play; its first row names the Moon and the
		// fuel level it needs.
		final ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.options_list);
		assertEquals(2, list.getCount());
		assertEquals("The Moon\nRequired Fuel Upgrade: 1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());
		// A new row view for position 0 and id 0 stands in for a tapped row, so the first
		// destination is chosen as a player would choose it.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		play.untilReached("j_earth_moon");
		// The parallax Y offset is saved on entering the journey, so the comparison after the
		// enemies move shows that the background scrolled.
		final XyParallaxBackground background = ReflectionHelpers.getField(entropy, "parallaxBackground");
		final float scrolled = ReflectionHelpers.getField(background, "mParallaxValueY");
		final Stage journey = entropy.getState().getCurrentStage();
		play.flyUntil(() -> journey.pools.activeBadShips.count() > 0); // the first wave enters
		boolean moved = false;
		// At most 100 steps of 0.05 s, 5 s of game time. Each step saves a valid enemy's centre,
		// runs, then requires that the same enemy is still a valid target and has moved. With no
		// valid enemy, moved stays false and the loop goes on.
		for (int i = 0; i < 100 && !moved; i++) {
			final GameObject enemy = Play.valid(journey.pools.activeBadShips);
			final float x = enemy == null ? 0 : ObjectUtils.centreX(enemy);
			final float y = enemy == null ? 0 : ObjectUtils.centreY(enemy);
			play.run(0.05f);
			moved = enemy != null && !enemy.isInvalidTarget() && (ObjectUtils.centreX(enemy) != x || ObjectUtils.centreY(enemy) != y);
		}
		assertTrue(moved);
		assertTrue(journey.pools.activeGoodShots.count() > 0);
		assertTrue((float) ReflectionHelpers.getField(background, "mParallaxValueY") != scrolled);
		// Leaving the journey also ends the wait, so a journey that ends with no enemy shot fails
		// the next assert instead of waiting on.
		play.flyUntil(() -> journey.pools.activeBadShots.count() > 0 || !play.isReached("j_earth_moon")); // they fire
		assertTrue(journey.pools.activeBadShots.count() > 0);
		play.flyUntil(() -> Play.valid(journey.pools.activeBadShips) != null);
		Play.valid(journey.pools.activeBadShips).hit(1000); // one shot down for sure: the rest is random
		play.sturdyShip();
		play.flyUntilReached("moon");
		assertTrue(ShadowToast.showedToast("Approaching Moon Base"));
		assertTrue(entropy.getState().getCredits() > credits);
		// The reached stage must be in the "state" preferences, not only in memory.
		assertEquals("moon", entropy.getSharedPreferences("state", Context.MODE_PRIVATE).getString("currentStageId", null));
	}

	@Test
	public void aDestinationBeyondTheFuelUpgradeStartsNothingUntilTheFuelIsUpgraded() {
		final Play play = Play.newGame();
		final Entropy entropy = play.entropy;
		play.untilReached("earth");
		play.chooseDestination(1);
		// The second destination is refused with a toast naming the fuel level it needs.
		assertEquals("Fuel upgrade level 3 required.", ShadowToast.getTextOfLatestToast());
		// One more second of play shows that the refusal started no journey and the ship stays at
		// Earth.
		play.run(1f);
		assertTrue(play.isReached("earth"));
		// Enough credits are added to pay for both fuel upgrades that follow.
		entropy.getState().incrementCredits(10000);
		final UpgradeFactory fuel = (UpgradeFactory) entropy.dynload.getFactory(UpgradeFactory.class, "ship_fuel");
		entropy.upgradeChosen(fuel);
		entropy.upgradeChosen(fuel);
		// Two purchases bring the stored fuel level to 2, and with that the same choice starts the
		// far journey.
		assertEquals(2, entropy.getState().getUpgradeLevel("ship_fuel"));
		play.chooseDestination(1);
		play.untilReached("j_earth_moon_far");
		assertTrue(play.isReached("j_earth_moon_far"));
	}

	@Test
	public void homeByWayOfMarsTheFlybyNodeRunsAndWithoutSuppliesNoBossComes() {
		final Play play = Play.newGame();
		play.untilReached("earth");
		// The alarm sound is taken before the flight so that its play count can be compared across
		// the flyby.
		final Sound alarm = play.entropy.dynload.sounds.get("alarm.ogg");
		toMars(play);
		final int alarms = alarm.getPlayCount();
		play.flyUntil(() -> ShadowDialog.getLatestDialog() instanceof InstructDialog && ShadowDialog.getLatestDialog().isShowing());
		// An unchanged play count means no alarm sounded before the flyby dialog, as it should be
		// without supplies.
		assertEquals(alarms, alarm.getPlayCount());
		// The game engine is paused while the flyby instruction shows.
		assertFalse(play.entropy.getEngine().isRunning());
		final TextView text = play.shownDialog().findViewById(R.id.text);
		assertEquals("Mars flyby complete. Earth control clears you to land.", text.getText().toString());
		// A tap on the text ends the instruction, and the flight goes on to Earth.
		text.performClick();
		play.flyUntilReached("earth");
	}

	/** From Earth to the Moon, the fuel upgrade that the way home by Mars needs, and on to it. */
	static void toMars(Play play) {
		// First destination from Earth, landing at the Moon and then back at Earth, as the three
		// stage ids given show.
		play.flyJourney(0, "j_earth_moon", "moon", "earth");
		play.entropy.getState().incrementCredits(10000);
		// One fuel upgrade here, with 10000 added credits, lets the second destination from Earth
		// start the Mars route.
		play.entropy.upgradeChosen((UpgradeFactory) play.entropy.dynload.getFactory(UpgradeFactory.class, "ship_fuel"));
		play.chooseDestination(1);
		play.untilReached("j_moon_earth_mars");
		play.sturdyShip();
	}

	@Test
	public void shotsCostHitPointsShownOnTheHealthBarAndDestroyedEnemiesExplodeAndPayWithLoot() {
		final Play play = Play.newGame();
		final Entropy entropy = play.entropy;
		play.untilReached("earth");
		play.chooseDestination(0);
		play.untilReached("j_earth_moon");
		final Stage journey = entropy.getState().getCurrentStage();
		final GameObject ship = entropy.getGoodShip();
		play.flyUntil(() -> Play.valid(journey.pools.activeBadShots) != null);
		// an enemy shot on the ship
		final GameObject shot = Play.valid(journey.pools.activeBadShots);
		final float damage = shot.physicalComponent.getHitPoints();
		ship.physicalComponent.resetMaxHitPoints(); // earlier hits on the way may have left too few to take this one
		final float hitPoints = ship.physicalComponent.getHitPoints();
		// The shot keeps moving, so it is put back on the ship's centre before each of at most
		// five 0.02 s steps, until the hit points change.
		for (int i = 0; i < 5 && ship.physicalComponent.getHitPoints() == hitPoints; i++) {
			ObjectUtils.centreOn(shot, ObjectUtils.centreX(ship), ObjectUtils.centreY(ship));
			play.run(0.02f);
		}
		// The tolerance of 0.1 allows for float arithmetic in the hit-point drop.
		assertEquals(hitPoints - damage, ship.physicalComponent.getHitPoints(), 0.1f);
		final GameObject healthBar = ReflectionHelpers.getField(entropy, "healthBar");
		// The bar's Y scale follows the hit-point ratio: 75 of 100 hit points gives a scale of
		// 0.75.
		assertEquals(ship.physicalComponent.getHitPointRatio(), healthBar.spriteComponent.getSprite().getScaleY(), 0.01f);
		// an enemy shot down
		play.flyUntil(() -> Play.valid(journey.pools.activeBadShips) != null);
		final GameObject enemy = Play.valid(journey.pools.activeBadShips);
		// A fixed loot id makes the drop from this kill known.
		enemy.shipLootComponent.setLootId("loot1");
		final long credits = entropy.getState().getCredits();
		// The expected pay is the wave reward times the enemy's dimensions, rounded. The check
		// below uses >= because the kill may pay more than this.
		final int reward = Math.round(entropy.getWaveController().getReward(enemy, 0) * enemy.getDimensions());
		final List<GameObject> explosions = new ArrayList<GameObject>();
		// Every explosion in the inactive pools is recorded before the kill. One of them on the
		// scene afterwards shows that the kill took an explosion from a pool.
		for (EntropyPool pool : ((HashMap<String, EntropyPool>) ReflectionHelpers.getField(entropy.dynload.keepPools.inactiveExplosions, "set")).values()) {
			for (int i = 0; i < pool.count(); i++) {
				explosions.add(pool.getList().get(i));
			}
		}
		enemy.hit(1000);
		assertTrue(enemy.physicalComponent.isDestroyed());
		assertTrue(entropy.getState().getCredits() >= credits + reward);
		boolean exploded = false;
		for (GameObject explosion : explosions) {
			exploded |= explosion.isOnScene();
		}
		assertTrue(exploded);
		// the loot it dropped, flown into
		GameObject loot = null;
		for (int i = 0; i < entropy.dynload.keepPools.activePickups.count(); i++) {
			final GameObject pickup = entropy.dynload.keepPools.activePickups.getList().get(i);
			// The drop is the pickup within 1 unit of the enemy's Y centre; if several match, the
			// last one is kept.
			if (Math.abs(ObjectUtils.centreY(pickup) - ObjectUtils.centreY(enemy)) < 1f) {
				loot = pickup;
			}
		}
		assertNotNull(loot);
		final long beforeLoot = entropy.getState().getCredits();
		ObjectUtils.centreOn(loot, ObjectUtils.centreX(ship), ObjectUtils.centreY(ship));
		// One 0.05 s step with the loot on the ship's centre is enough to collect it: it becomes
		// an invalid target and pays at least 25 credits.
		play.run(0.05f);
		assertTrue(loot.isInvalidTarget());
		assertTrue(entropy.getState().getCredits() >= beforeLoot + 25);
	}
}
