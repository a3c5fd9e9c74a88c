/*
 * Tests the buy-credits and buy-qmods scenes with the game's billing helper swapped for a subclass
 * set on entropy.mHelper. NotingBilling records each purchase flow and then runs the inherited
 * one, which the first test expects to end unpaid. PaidBilling holds the flow, so the second test
 * can leave the wait scene by back or cancel and pay later through pay(). Buttons are found by id
 * among the HUD's touch areas.
 */
package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.belsaro.billing.utils.IabHelper;
import com.belsaro.billing.utils.IabResult;
import com.belsaro.billing.utils.Purchase;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.touchcomponent.TouchComponent;
import com.belsaro.xfleet.scene.BuyCreditsEntropyScene;
import com.belsaro.xfleet.scene.BuyQmodsEntropyScene;
import com.belsaro.xfleet.scene.BuyWaitEntropyScene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BuyCreditsTest {

	/** The billing stand-in, noting each purchase flow started and the scene shown as it starts. */
	private static class NotingBilling extends IabHelper {
		final Play play;
		final List<String> launched = new ArrayList<String>();

		NotingBilling(Play play) {
			super(play.entropy, "");
			this.play = play;
		}

		@Override
		public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
			// Records the sku together with the scene shown at launch time, so the test can check
			// that the flow starts from the wait scene.
			launched.add(sku + " from " + play.scene().getClass().getSimpleName());
			super.launchPurchaseFlow(activity, sku, requestCode, listener, extraData);
		}
	}

	/** The billing stand-in set to paid, from the test: it holds each purchase flow until the test pays it. */
	private static class PaidBilling extends IabHelper {
		final Play play;
		String sku;
		OnIabPurchaseFinishedListener listener;

		PaidBilling(Play play) {
			super(play.entropy, "");
			this.play = play;
		}

		@Override
		public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
			// Only the last flow is kept: a new launch replaces the sku and the listener. The wait
			// scene stays up, since no result comes until pay.
			this.sku = sku;
			this.listener = listener;
		}

		/**
		 * Must follow a launch. It answers the stored listener with an OK result for the stored
		 * sku, then runs the game 0.1 s so the reward is applied.
		 */
		void pay() {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "paid"), new Purchase(sku));
			play.run(0.1f);
		}
	}

	@Test
	public void buyCreditsAndQmodsAnswersUnpaid() {
		final Play play = Play.newGame();
		final EntropyState state = play.entropy.getState();
		final NotingBilling billing = new NotingBilling(play);
		play.entropy.mHelper = billing;

		openBuyCredits(play);
		assertEquals("Credits: €564", ((Text) ReflectionHelpers.getField(play.scene(), "creditsText")).getText().toString());
		// button throws when an id is missing, so this loop asserts that all four packs are shown.
		for (String pack : new String[] {"c_1", "c_2", "c_3", "c_4"}) {
			button(play, pack);
		}
		play.tapHud(button(play, "c_4"));
		play.run(0.3f);
		// Only one launch, for the sku of c_4, made while the wait scene was shown.
		assertEquals(List.of("ncredits_4 from BuyWaitEntropyScene"), billing.launched);
		assertEquals(play.entropy.getMainScene(), play.scene()); // unpaid: the wait scene closed
		assertEquals(564, state.getCredits());

		openBuyCredits(play);
		play.tapHud(button(play, "no_thanks"));
		play.run(0.3f);
		assertEquals(play.entropy.getMainScene(), play.scene());

		// with qmods enabled, the qmod dialog before a journey leads to the buy-qmods scene
		state.setQmodsEnabled(true);
		play.tapHud((GameObject) ReflectionHelpers.getField(play.entropy, "goButton"));
		play.run(0.3f);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.options_list)).performItemClick(null, 0, 0);
		play.run(0.1f);
		ShadowDialog.getLatestDialog().findViewById(R.id.get_qmods).performClick();
		play.run(0.1f);
		assertTrue(play.scene() instanceof BuyQmodsEntropyScene);
		assertEquals("Qmods: 8", ((Text) ReflectionHelpers.getField(play.scene(), "qmodsText")).getText().toString());
		button(play, "buy_qmods_low");
		play.tapHud(button(play, "buy_qmods_high"));
		play.run(0.3f);
		// Index 1, because the c_4 flow is still at index 0.
		assertEquals("nqmods_2 from BuyWaitEntropyScene", billing.launched.get(1));
		assertEquals(play.entropy.getMainScene(), play.scene());
		assertEquals(8, state.getQmods());
	}

	@Test
	public void paidPacksAddCreditsAndQmodsAndTheWaitSceneLeavesByBackOrCancel() {
		final Play play = Play.newGame();
		final EntropyState state = play.entropy.getState();
		final PaidBilling billing = new PaidBilling(play);
		play.entropy.mHelper = billing;

		openBuyCredits(play);
		play.tapHud(button(play, "c_1"));
		play.run(0.3f);
		assertTrue(play.scene() instanceof BuyWaitEntropyScene);
		play.back();
		assertEquals(play.entropy.getMainScene(), play.scene());
		// Paid after the wait scene was left: the stored listener still adds the pack, 564 + 5000
		// = 5564, and saves it to the credits preferences.
		billing.pay();
		assertEquals("You received 5000 credits.", ShadowToast.getTextOfLatestToast());
		assertEquals(5564, state.getCredits());
		assertEquals(5564, play.entropy.getSharedPreferences("credits", Context.MODE_PRIVATE).getLong("credits", 0));

		openBuyCredits(play);
		play.tapHud(button(play, "c_2"));
		play.run(0.3f);
		play.tapHud(button(play, "cancel_button"));
		play.run(0.3f);
		assertEquals(play.entropy.getMainScene(), play.scene());
		billing.pay();
		// The c_2 pack adds 10000: 5564 + 10000.
		assertEquals(15564, state.getCredits());

		state.setQmodsEnabled(true);
		// Reuses the listener of the c_2 flow with a qmods sku. The qmods rise from 8 by 20, so
		// the reward follows the purchase's sku, not the button that began the flow.
		billing.listener.onIabPurchaseFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "paid"), new Purchase("nqmods_1"));
		play.run(0.1f);
		assertEquals(8 + 20, state.getQmods());
	}

	private static void openBuyCredits(Play play) {
		UpgradesTest.openUpgrades(play);
		ShadowDialog.getLatestDialog().findViewById(R.id.get_credits).performClick();
		play.run(0.1f);
		assertTrue(play.scene() instanceof BuyCreditsEntropyScene);
	}

	/** A button of the HUD shown, by its id. */
	private static GameObject button(Play play, String id) {
		for (ITouchArea area : play.entropy.getCamera().getHUD().getTouchAreas()) {
			if (area instanceof TouchComponent) {
				final GameObject object = ReflectionHelpers.getField(area, "object");
				if (object.getId().equals(id)) {
					return object;
				}
			}
		}
		throw new AssertionError("No button " + id);
	}
}
