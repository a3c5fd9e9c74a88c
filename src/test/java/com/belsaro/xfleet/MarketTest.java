/*
 * Opens the shipyard NPC's rate option. It then checks that a VIEW intent for the app's market
 * page was started, that the dialog closed and that the game went to the pause scene.
 */
package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belsaro.xfleet.scene.PauseEntropyScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {

	@Test
	public void theMarketOptionOpensTheStorePageAndPauses() {
		final Play play = Play.newGame();
		play.untilReached();
		play.talkTo("npc_shipyard");
		play.choose("Rate X Fleet");

		// Robolectric records the activities started, so the intent can be read back without
		// leaving the test.
		final Intent intent = shadowOf(play.entropy).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.belsaro.xfleet", intent.getDataString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(PauseEntropyScene.class, play.scene().getClass());
	}
}
