/*
 * Hires wingman1 from npc_ace, first with too few credits and then with enough, and gets wingman2
 * from npc_rookie. It then flies to the Moon with both, has the officer reassign Kestrel, which
 * removes wingman1, and flies home with wingman2 only. flying reads the entropy's currentWingmen
 * by reflection and requires each wingman to be on the scene, inside the camera's height, within
 * half a screen width of the ship, and to have a shot of its first weapon on the scene. It returns
 * the ids sorted and joined by spaces.
 */
package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.util.ObjectUtils;

import java.util.TreeSet;

import org.andengine.engine.camera.Camera;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WingmenTest {
	/**
	 * Set at the start of the test and used by the helpers.
	 */
	private Play play;

	@Test
	public void hiredAndGivenWingmenFlyAndFireUntilOneIsLost() {
		play = Play.newGame();
		play.untilReached();
		final EntropyState state = play.entropy.getState();
		final long credits = state.getCredits();

		state.incrementCredits(50 - credits);
		talk("npc_ace", "JOIN - 100 credits"); // 50 credits: refused
		assertTrue(ShadowToast.showedToast("Not enough credits."));
		assertFalse(state.acquiredWingmen.got("wingman1"));
		state.incrementCredits(credits - 50);
		talk("npc_ace", "JOIN - 100 credits");
		assertEquals(credits - 100, state.getCredits());
		assertTrue(ShadowToast.showedToast("A wingman joined you."));
		talk("npc_rookie", "Welcome aboard");
		assertTrue(state.acquiredWingmen.got("wingman1") && state.acquiredWingmen.got("wingman2"));

		play.talkTo("npc_commander");
		play.choose("Launch for the Moon");
		play.untilStage("j_earth_moon");
		play.sturdyShip();
		assertEquals("wingman1 wingman2", flying());

		play.untilStage("moon");
		play.untilReached();
		// At the free stage no wingmen are held, so the joined ids are empty.
		assertEquals("", flying()); // cleared at the free stage
		talk("npc_officer", "Reassign Kestrel", "Understood");
		assertTrue(ShadowToast.showedToast("A wingman left you."));
		assertFalse(state.acquiredWingmen.got("wingman1"));

		play.talkTo("npc_planet_moon");
		play.choose("Fly home to Earth");
		play.untilStage("j_moon_earth");
		play.sturdyShip();
		assertEquals("wingman2", flying());
	}

	/** Waits for the journey stage to be reached, then gives the ids of the wingmen that fly beside the ship and fire. */
	private String flying() {
		play.untilReached();
		play.run(1.5f); // they catch up from below
		final GameObject ship = play.entropy.getGoodShip();
		final Camera camera = play.entropy.getCamera();
		final FixedSizeArray<GameObject> wingmen = ReflectionHelpers.getField(play.entropy, "currentWingmen");
		// The TreeSet sorts the ids, so the result does not depend on the order in the array.
		final TreeSet<String> ids = new TreeSet<String>();
		for (int i = 0; i < wingmen.getCount(); i++) {
			final GameObject wingman = wingmen.get(i);
			assertTrue(wingman.isOnScene());
			assertTrue(ObjectUtils.centreY(wingman) > camera.getYMin() && ObjectUtils.centreY(wingman) < camera.getYMax());
			// The tolerance is half the camera width on either side of the ship's centre.
			assertEquals(ObjectUtils.centreX(ship), ObjectUtils.centreX(wingman), camera.getWidth() / 2);
			final FixedSizeArray<?> weapons = ReflectionHelpers.getField(wingman.weaponsComponent, "weapons");
			// The shot is read from the launcher of the wingman's first weapon.
			final GameObject shot = ReflectionHelpers.getField(ReflectionHelpers.getField(weapons.get(0), "launcher"), "currentShot");
			assertTrue(shot != null && shot.isOnScene()); // it fired
			ids.add(wingman.getId());
		}
		return String.join(" ", ids);
	}

	private void talk(String npcId, String... options) {
		play.talkTo(npcId);
		for (String option : options) {
			play.choose(option);
		}
		play.closeDialog();
	}
}
