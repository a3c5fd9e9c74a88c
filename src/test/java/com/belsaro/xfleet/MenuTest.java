/*
 * Drives the menu's slider knob with touch events and checks the top panel, the button states and
 * what Back does. Values written to preferences first stand for a saved game, which the menu shows
 * as a continue button. Private scene fields are read by reflection through the three small
 * helpers at the end.
 */
package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;

import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.scene.MenuEntropyScene;
import com.belsaro.xfleet.util.ObjectUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void dragOpensTheMenuWithContinueForASaveAndBackClosesItThenFinishes() {
		final Context context = RuntimeEnvironment.getApplication();
		// A saved main sequence is what makes the menu offer a continue button; the second test
		// has none and finds that field null.
		context.getSharedPreferences("values", Context.MODE_PRIVATE).edit().putString(EntropyState.MAIN_SEQUENCE_ID, "_BEGIN").commit();
		context.getSharedPreferences("difficulty", Context.MODE_PRIVATE).edit().putFloat("difficulty", 1.2f).commit();
		final Play play = Play.toMenu();
		final MenuEntropyScene menu = (MenuEntropyScene) play.scene();
		final GameObject knob = field(menu, "sliderKnob");
		final float x = ObjectUtils.centreX(knob), y = ObjectUtils.centreY(knob);

		play.touch(MotionEvent.ACTION_DOWN, x, y);
		play.touch(MotionEvent.ACTION_MOVE, x + 200, y);
		play.run(0.05f);
		final float alpha = alpha(field(menu, "sliderText"));
		// A 200-unit drag only partly fades the hint text, so its alpha must lie strictly between
		// 0 and 1.
		assertTrue("text fades with the drag: " + alpha, alpha > 0f && alpha < 1f);
		play.touch(MotionEvent.ACTION_MOVE, x + 600, y);
		play.touch(MotionEvent.ACTION_UP, x + 600, y);
		play.run(1.5f);

		// A drag to 600 units opens the panel: after 1.5 s its bottom edge rests at
		// TOP_PANEL_SLIDE_STOP and the knob has moved above the screen.
		assertEquals(MenuEntropyScene.TOP_PANEL_SLIDE_STOP, ObjectUtils.maxY(field(menu, "topPanel")), 0.01f);
		assertTrue(ObjectUtils.minY(knob) < 0);
		for (String button : new String[] { "continueButton", "newButton", "settingsButton" }) {
			assertTrue(button, field(menu, button).isOnScene());
			assertTrue(button, enabled(field(menu, button)));
		}

		// The first Back closes the open panel and disables its buttons without finishing the
		// activity. Only a second Back with the panel closed finishes it.
		play.back();
		play.run(1.5f);
		assertEquals(0f, ObjectUtils.minY(field(menu, "topPanel")), 0.01f);
		assertFalse(enabled(field(menu, "newButton")));
		assertFalse(play.entropy.isFinishing());

		play.back();
		assertTrue(play.entropy.isFinishing());
	}

	@Test
	public void releasingEarlyLeavesThePanelClosedAndBackWhileSlidingDoesNothing() {
		final Play play = Play.toMenu();
		final MenuEntropyScene menu = (MenuEntropyScene) play.scene();
		assertNull("no continue without a save", field(menu, "continueButton"));
		final GameObject knob = field(menu, "sliderKnob");
		final float startX = ObjectUtils.minX(knob);
		final float x = ObjectUtils.centreX(knob), y = ObjectUtils.centreY(knob);

		// A 250-unit drag is too short: the knob returns to its start, the text is fully shown
		// again and the panel stays shut.
		play.drag(x, y, x + 250, y);
		play.run(1f);
		assertEquals(startX, ObjectUtils.minX(knob), 0.01f);
		assertEquals(1f, alpha(field(menu, "sliderText")), 0.01f);
		assertEquals(0f, ObjectUtils.minY(field(menu, "topPanel")), 0.01f);
		assertFalse(enabled(field(menu, "newButton")));

		play.drag(x, y, x + 600, y);
		// Back while the panel is still sliding open is ignored: the activity goes on and the
		// panel still opens fully.
		play.back();
		assertFalse(play.entropy.isFinishing());
		play.run(1.5f);
		assertEquals(MenuEntropyScene.TOP_PANEL_SLIDE_STOP, ObjectUtils.maxY(field(menu, "topPanel")), 0.01f);
		assertTrue(enabled(field(menu, "newButton")));
	}

	private static GameObject field(Object owner, String name) {
		return ReflectionHelpers.getField(owner, name);
	}

	private static float alpha(GameObject object) {
		return object.entityComponent.getEntity().getAlpha();
	}

	private static boolean enabled(GameObject button) {
		// A button's enabled state is read from a private field of its button component by
		// reflection.
		return ReflectionHelpers.getField(button.buttonComponent, "enabled");
	}
}
