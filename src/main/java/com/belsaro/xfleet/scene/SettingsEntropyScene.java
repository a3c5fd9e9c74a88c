/*
 * Settings screen with mfx, sfx and vibrate toggles plus a back button. The Settings object passed
 * in only supplies each toggle's starting state. Changes go straight to entropy through its
 * setters, chosen by the toggle key, and back uses the inherited goBack.
 */
package com.belsaro.xfleet.scene;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.ObjectFactory;
import com.belsaro.xfleet.PerformanceSettings;
import com.belsaro.xfleet.Settings;
import com.belsaro.xfleet.factory.AssetFactory;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.IButtonListener;
import com.belsaro.xfleet.gameobject.IToggleListener;
import com.belsaro.xfleet.util.ObjectUtils;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;

public class SettingsEntropyScene extends EntropyScene implements IToggleListener, IButtonListener {

	/**
	 * Read only in doSetup, to seed the toggles.
	 */
	private final Settings settings;

	public SettingsEntropyScene(String key, Entropy entropy, Engine engine,
			PerformanceSettings perfset, EntropyScene screen, Settings setup) {
		super(key, entropy, engine, perfset, screen);
		settings = setup;
	}

	public void pushed(String key) {
		if (key.equals("back_button")) {
			goBack();
		}
	}

	@Override
	public void toggled(String key, boolean on) {
		if (key.equals("mfx_toggle")) {
			entropy.setPlayMfx(on);
		} else if (key.equals("sfx_toggle")) {
			entropy.setPlaySfx(on);
		} else if (key.equals("vibrate_toggle")) {
			entropy.setVibrate(on);
		}
	}

	@Override
	public void doSetup() {
		AssetFactory factory = new AssetFactory(entropy, perfset);
		Sprite sprite = factory.loadFromAsset("asset_texture/ui/bg_main.xml").getSprite(textcon);
		perfset.fitScreen(sprite);
		setBackground(new SpriteBackground(sprite));

		// Music
		ObjectFactory.getObject(entropy, perfset, textcon, "mfx_text", "ui/mfx_text", hud, 40, 270, true).addToScene();
		// Each row puts its label at x 40 and its toggle at x 235, with the toggle set a little
		// higher than the label's y; dividers sit between rows.
		ObjectFactory.getToggle(entropy, perfset, textcon, "mfx_toggle", "ui/toggle", hud, 235, 255, true, hud, this,
				settings.isPlayMfx()).addToScene();
		// Divider
		ObjectFactory.getObject(entropy, perfset, textcon, "divider1", "ui/divider", hud, 40, 340, true).addToScene();

		// SFX
		ObjectFactory.getObject(entropy, perfset, textcon, "sfx_text", "ui/sfx_text", hud, 40, 385, true).addToScene();
		ObjectFactory.getToggle(entropy, perfset, textcon, "sfx_toggle", "ui/toggle", hud, 235, 370, true, hud, this,
				settings.isPlaySfx()).addToScene();
		// Divider
		ObjectFactory.getObject(entropy, perfset, textcon, "divider2", "ui/divider", hud, 40, 460, true).addToScene();

		// Vibrate
		ObjectFactory.getObject(entropy, perfset, textcon, "vibrate_text", "ui/vibrate_text", hud, 40, 500, true).addToScene();
		ObjectFactory.getToggle(entropy, perfset, textcon, "vibrate_toggle", "ui/toggle", hud, 235, 480, true, hud, this,
				settings.isVibrate()).addToScene();

		// Placed at x 0, below the last row.
		ObjectFactory
				.getButton(entropy, perfset, textcon, "back_button", "ui/back_button", hud, 0, 590, true, hud, this)
				.addToScene();

		GameObject topPanel = ObjectFactory.getObject(entropy, perfset, textcon, "top_panel", "ui/top_panel", hud, 0, 0);
		// The panel's bottom edge rests at TOP_PANEL_SLIDE_STOP, matching the menu's slid-up
		// panel.
		perfset.uiPlace(topPanel, 0, (int) (-ObjectUtils.height(topPanel) + MenuEntropyScene.TOP_PANEL_SLIDE_STOP));
		topPanel.addToScene();
	}
}
