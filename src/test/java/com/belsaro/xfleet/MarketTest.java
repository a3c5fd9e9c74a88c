package com.belsaro.xfleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.scene.PauseEntropyScene;
import com.belsaro.xfleet.stage.NpcStageComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {

	@Test
	public void theMarketOptionOpensTheStorePageAndPauses() {
		final Play play = Play.newGame();
		play.untilReached();
		final FixedSizeArray<?> components = ReflectionHelpers.getField(play.entropy.getState().getCurrentStage(), "components");
		for (int i = 0; i < components.getCount(); i++) {
			if (components.get(i) instanceof NpcStageComponent && ((GameObject) ReflectionHelpers.getField(components.get(i), "npc")).getId().equals("npc_shipyard")) {
				play.tapInScene((GameObject) ReflectionHelpers.getField(components.get(i), "npc"));
				play.run(0.2f);
			}
		}
		final ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.options_list);
		final ListAdapter adapter = list.getAdapter();
		assertEquals("Rate X Fleet", adapter.getItem(3).toString());
		list.performItemClick(adapter.getView(3, null, list), 3, 3);
		play.run(0.2f);

		final Intent intent = shadowOf(play.entropy).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.belsaro.xfleet", intent.getDataString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(PauseEntropyScene.class, play.scene().getClass());
	}
}
