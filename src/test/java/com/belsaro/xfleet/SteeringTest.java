package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SteeringTest {

	@Test
	public void touchesSteerTheShipAtTheFreeStageAndWithinTheScreenOnAJourney() {
		final Play play = Play.newGame();
		final Entropy entropy = play.entropy;
		final GameObject ship = entropy.getGoodShip();
		final Camera camera = entropy.getCamera();
		play.untilReached("earth");
		// free stage: the ship heads for the finger and stops when it is lifted
		final float freeX = ObjectUtils.centreX(ship);
		final float freeY = ObjectUtils.centreY(ship);
		play.touch(MotionEvent.ACTION_DOWN, 660, 640);
		play.run(0.5f);
		assertEquals(freeX + 235 * 0.5f, ObjectUtils.centreX(ship), 10f);
		assertEquals(freeY, ObjectUtils.centreY(ship), 10f);
		play.touch(MotionEvent.ACTION_UP, 660, 640);
		final float stoppedX = ObjectUtils.centreX(ship);
		play.run(0.3f);
		assertEquals(stoppedX, ObjectUtils.centreX(ship), 0.1f);

		play.chooseDestination(0);
		play.untilReached("j_earth_moon");
		// journey: a drag to the right moves the ship there at its control speed, up the scrolling screen
		final float left = ObjectUtils.centreX(ship) - camera.getXMin();
		final float y = ObjectUtils.centreY(ship) - camera.getYMin();
		play.touch(MotionEvent.ACTION_DOWN, left, y + 120);
		play.touch(MotionEvent.ACTION_MOVE, left + 200, y + 120);
		play.run(0.1f);
		assertEquals(left + 900 * 0.1f, ObjectUtils.centreX(ship) - camera.getXMin(), 10f);
		play.run(0.5f);
		assertEquals(left + 200, ObjectUtils.centreX(ship) - camera.getXMin(), 40f);
		assertEquals(y, ObjectUtils.centreY(ship) - camera.getYMin(), 40f);
		// dragged off the screen, it stops at the bounds of the screen
		play.touch(MotionEvent.ACTION_MOVE, 3000, y + 120);
		play.run(1f);
		assertEquals(camera.getWidth() + 128, ObjectUtils.minX(ship) - camera.getXMin(), 1f);
		// released, it only keeps pace with the screen
		play.touch(MotionEvent.ACTION_UP, 3000, y + 120);
		play.run(0.1f);
		assertEquals(0f, ship.movableComponent.getHorizontalVelocity(), 0f);
		assertEquals(-entropy.getJourneySpeed(), ship.movableComponent.getVerticalVelocity(), 0f);
		// a double tap reaches the double-tap listeners
		final List<float[]> doubleTaps = new ArrayList<float[]>();
		entropy.addDoubleTapListener(new IDoubleTapListener() {
			@Override
			public void doubleTapped(float x, float y) {
				doubleTaps.add(new float[] {x, y});
			}
		});
		play.tap(360, 900);
		play.tap(360, 900);
		assertEquals(1, doubleTaps.size());
		assertTrue(doubleTaps.get(0)[0] != 0);
	}
}
