/*
 * Confirmation screen reached from the menu when a saved game exists: a warning text with ok and
 * cancel buttons over the main background, and the top panel at the menu's slid-up height. Ok
 * reports STATE_OK to whatever handles this scene's state changes, while cancel uses the inherited
 * goBack.
 */
package com.belsaro.xfleet.scene;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.ObjectFactory;
import com.belsaro.xfleet.PerformanceSettings;
import com.belsaro.xfleet.factory.AssetFactory;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.IButtonListener;
import com.belsaro.xfleet.util.ObjectUtils;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;

public class ProgressWarningEntropyScene extends EntropyScene implements IButtonListener {

	public static final int STATE_OK = 0;

	public ProgressWarningEntropyScene(String key, Entropy entropy, Engine engine, PerformanceSettings perfset,
			EntropyScene screen) {
		super(key, entropy, engine, perfset, screen);
	}

	public void pushed(String key) {
		// Only these two button keys are handled; other keys change nothing.
		if (key.equals("ok_button")) {
			setState(STATE_OK);
		} else if (key.equals("cancel_button")) {
			goBack();
		}
	}

	@Override
	public void doSetup() {
		AssetFactory factory = new AssetFactory(entropy, perfset);
		Sprite sprite = factory.loadFromAsset("asset_texture/ui/bg_main.xml").getSprite(textcon);
		// Fitted here, whereas the main menu stretches the same background.
		perfset.fitScreen(sprite);
		setBackground(new SpriteBackground(sprite));

		ObjectFactory.getObject(entropy, perfset, textcon, "progress_warning_text", "ui/progress_warning_text", hud, 15, 190,
				true).addToScene();

		ObjectFactory
				.getButton(entropy, perfset, textcon, "ok_button", "ui/ok_button", hud, 20, 350, true, hud, this)
				.addToScene();

		ObjectFactory
				.getButton(entropy, perfset, textcon, "cancel_button", "ui/cancel_button", hud, 20, 500, true, hud,
						this).addToScene();

		GameObject topPanel = ObjectFactory.getObject(entropy, perfset, textcon, "top_panel", "ui/top_panel", hud, 0, 0);
		// Same resting spot as the menu's slid-up top panel: the panel's bottom edge lands at
		// TOP_PANEL_SLIDE_STOP.
		perfset.uiPlace(topPanel, 0, (int) (-ObjectUtils.height(topPanel) + MenuEntropyScene.TOP_PANEL_SLIDE_STOP));
		topPanel.addToScene();
	}

}
