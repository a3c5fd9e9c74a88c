/*
 * Plays a new game to Earth, asks the commander for supplies, and checks that the overload, hack
 * and shield buttons appear with one toast each. It then flies the Earth to Moon journey and
 * presses each special in turn: the shield is tested with a bad shot moved onto the ship, overload
 * by the weapons component's flag, and hack by an enemy destroyed while it is on coming back as a
 * good ship with the same id. press taps a button and runs the game past the buttons' delay; sound
 * reads a sound's play count.
 */
package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.pool.EntropyPool;
import com.belsaro.xfleet.stage.NpcStageComponent;
import com.belsaro.xfleet.stage.Stage;
import com.belsaro.xfleet.util.ObjectUtils;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.primitive.Rectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SpecialsTest {

	@Test
	public void theCommandersSuppliesGiveOverloadHackAndShieldThatWorkInAJourney() {
		final Play play = Play.newGame();
		final Entropy entropy = play.entropy;
		play.untilReached("earth");
		final GameObject overload = ReflectionHelpers.getField(entropy, "overloadButton");
		final GameObject hack = ReflectionHelpers.getField(entropy, "hackButton");
		final GameObject shield = ReflectionHelpers.getField(entropy, "shieldButton");
		// Before the supplies none of the three buttons is on the scene.
		assertFalse(overload.isOnScene() || hack.isOnScene() || shield.isOnScene());
		// the commander's supplies
		play.requestSupplies();
		assertTrue(ShadowToast.showedToast("Special received: Overload"));
		assertTrue(ShadowToast.showedToast("Special received: Hack"));
		assertTrue(ShadowToast.showedToast("Special received: Shield"));
		assertTrue(overload.isOnScene() && hack.isOnScene() && shield.isOnScene());

		play.chooseDestination(0);
		play.untilReached("j_earth_moon");
		final GameObject ship = entropy.getGoodShip();
		final GameObject energyBar = ReflectionHelpers.getField(entropy, "energyBar");
		final Stage journey = entropy.getState().getCurrentStage();
		// shield: it takes the hits instead of the ship, until pressed again
		play.flyUntil(() -> Play.valid(journey.pools.activeBadShots) != null);
		press(play, shield);
		assertTrue(ship.shieldComponent.isEnabled());
		// Switching the shield on plays overload.ogg once; switching it off plays overload_off.ogg
		// once.
		assertEquals(1, sound(entropy, "overload.ogg"));
		play.flyUntil(() -> Play.valid(journey.pools.activeBadShots) != null);
		final GameObject shot = Play.valid(journey.pools.activeBadShots);
		final float hitPoints = ship.physicalComponent.getHitPoints();
		// The shot is put on the ship's centre and a single 0.02 s step runs, so the collision is
		// handled before the shot moves off.
		ObjectUtils.centreOn(shot, ObjectUtils.centreX(ship), ObjectUtils.centreY(ship));
		play.run(0.02f);
		assertTrue(shot.isInvalidTarget());
		// Hit points stay the same within 0.1 while energy drops below 100, so the shield took the
		// hit and paid for it in energy.
		assertEquals(hitPoints, ship.physicalComponent.getHitPoints(), 0.1f);
		assertTrue(ship.energyComponent.getEnergy() < 100);
		// The energy bar is the sprite scaled in Y to the energy ratio.
		assertEquals(ship.energyComponent.getEnergyRatio(), energyBar.spriteComponent.getSprite().getScaleY(), 0.01f);
		press(play, shield);
		assertFalse(ship.shieldComponent.isEnabled());
		assertEquals(1, sound(entropy, "overload_off.ogg"));
		// overload: the weapons overload until pressed again
		press(play, overload);
		assertTrue(ship.weaponsComponent.isOverload());
		press(play, overload);
		assertFalse(ship.weaponsComponent.isOverload());
		// hack: the screen flashes white, an enemy destroyed comes back as a wingman, until its energy runs out
		play.flyUntil(() -> Play.valid(journey.pools.activeBadShips) != null);
		press(play, hack);
		assertTrue(ship.hackComponent.isEnabled());
		// The white flash is the rectangle being attached to a parent.
		assertTrue(((Rectangle) ReflectionHelpers.getField(entropy, "whiteRectangle")).hasParent());
		play.flyUntil(() -> Play.valid(journey.pools.activeBadShips) != null);
		final GameObject enemy = Play.valid(journey.pools.activeBadShips);
		// A hit of 1000 destroys the enemy; the 0.05 s step lets the hack turn it before the
		// active good ships are scanned.
		enemy.hit(1000); // as if shot down
		play.run(0.05f);
		boolean turned = false;
		// Looks for a good ship with the enemy's id whose alignment is no longer bad.
		for (int i = 0; i < journey.pools.activeGoodShips.count(); i++) {
			final GameObject wingman = journey.pools.activeGoodShips.getList().get(i);
			turned |= wingman.getId().equals(enemy.getId()) && !wingman.alignmentComponent.isBad();
		}
		assertTrue(turned);
		// The hack stays on until the ship's energy is spent, so energy ends within 0.5 of zero.
		play.flyUntil(() -> !ship.hackComponent.isEnabled());
		assertEquals(0f, ship.energyComponent.getEnergy(), 0.5f);
	}



	/** Buttons answer 0.2 s after the touch. */
	private static void press(Play play, GameObject button) {
		play.tapHud(button);
		play.run(0.3f);
	}

	private static int sound(Entropy entropy, String sfx) {
		final Sound sound = entropy.dynload.sounds.get(sfx);
		return sound.getPlayCount();
	}
}
