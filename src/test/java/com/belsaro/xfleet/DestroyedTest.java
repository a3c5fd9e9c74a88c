package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.stage.Stage;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DestroyedTest {

	@Test
	public void destroyedShipLosesStageCreditsAndGoesBackToTheLastStage() {
		final Play play = Play.newGame();
		play.untilReached("earth");
		final EntropyState state = play.entropy.getState();
		final GameObject ship = play.entropy.getGoodShip();
		final long start = state.getCredits();
		// On the journey, an enemy shot down pays its reward.
		play.pressHud((GameObject) ReflectionHelpers.getField(play.entropy, "goButton"));
		play.choose("The Moon");
		play.untilReached("j_earth_moon");
		final Stage journey = state.getCurrentStage();
		play.flyUntil(() -> Play.valid(journey.pools.activeBadShips) != null);
		Play.valid(journey.pools.activeBadShips).hit(1000);
		assertTrue(state.getCredits() > start);
		assertFalse(ship.physicalComponent.isDestroyed());
		final long credits = state.getCredits();

		// A hit takes the rest of its hit points.
		ship.physicalComponent.hit(ship.physicalComponent.getHitPoints());
		final long lost = credits - state.getCredits();
		play.run(0.1f);
		// It explodes (the explosion frames of its sheet) and stops firing.
		final AnimatedSprite sprite = (AnimatedSprite) ship.spriteComponent.getSprite();
		assertEquals(GameObject.STATE_DESTROYED, ship.getState());
		assertTrue(sprite.getCurrentTileIndex() > 0);
		assertFalse((boolean) ReflectionHelpers.getField(ship.weaponsComponent, "enabled"));
		// The credits drop by a share of those picked up in this stage, which the toast tells.
		assertTrue(lost >= 0 && lost <= credits - start);
		assertEquals(lost == 0 ? "Your ship was destroyed!" : "Your ship was destroyed! You lost " + lost + " credits.",
				ShadowToast.getTextOfLatestToast());
		final java.util.List<org.robolectric.shadows.ShadowLog.LogItem> events = org.robolectric.shadows.ShadowLog.getLogsForTag("FirebaseAnalytics");
		assertEquals("playerDestroyed difficulty=1.2 level_name=j_earth_moon sequenceCore=_BEGIN", events.get(events.size() - 1).msg);
		// The screen fades to black, then the game goes back to Earth Station.
		final Rectangle black = ReflectionHelpers.getField(play.entropy, "blackRectangle");
		play.run(1.9f);
		assertTrue(black.hasParent());
		play.untilReached("earth");
		assertEquals(ship.physicalComponent.getBaseHitPoints(), ship.physicalComponent.getHitPoints(), 0f);
		assertEquals(0, sprite.getCurrentTileIndex());
		assertEquals(state.getCredits(), prefs().getLong("credits", -1));
		assertFalse(black.hasParent());
		// On the next journey the ship fires again.
		play.pressHud((GameObject) ReflectionHelpers.getField(play.entropy, "goButton"));
		play.choose("The Moon");
		for (int i = 0; i < 1200 && !(boolean) ReflectionHelpers.getField(ship.weaponsComponent, "enabled"); i++) {
			play.run(0.1f);
		}
		play.run(1);
		assertTrue(state.getCurrentStage().pools.activeGoodShots.count() > 0);
	}

	private static android.content.SharedPreferences prefs() {
		return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("credits", android.content.Context.MODE_PRIVATE);
	}
}
