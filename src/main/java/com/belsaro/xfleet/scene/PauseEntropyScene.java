/*
 * Pause overlay with continue, settings and exit buttons over the main background, and the top
 * panel held at the menu's slid-up position. Continue hides this scene and tells entropy the game
 * is unpaused, settings switches to STATE_SETTINGS, and exit asks entropy to confirm leaving.
 */
package com.belsaro.xfleet.scene;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.ObjectFactory;
import com.belsaro.xfleet.PerformanceSettings;
import com.belsaro.xfleet.factory.AssetFactory;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.IButtonListener;
import com.belsaro.xfleet.gameobject.IToggleListener;
import com.belsaro.xfleet.util.ObjectUtils;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.debug.Debug;

public class PauseEntropyScene extends EntropyScene implements IButtonListener,
		IToggleListener {

	public static final int STATE_SETTINGS = 2;

	/**
	 * Holds this scene so pushed can pass it to hideScreen.
	 */
	private final EntropyScene scene;

	public PauseEntropyScene(String key, Entropy entropy, Engine engine,
			PerformanceSettings perfset, EntropyScene parentScene) {
		super(key, entropy, engine, perfset, parentScene);
		scene = this;
	}

	public void pushed(String key) {
		Debug.v("Pause.pushed " + key);
		// Keys match the names given to the buttons in doSetup; any other key does nothing.
		if (key.equals("continue_button")) {
			entropy.hideScreen(scene);
			entropy.unpaused();
		} else if (key.equals("settings_button")) {
			setState(STATE_SETTINGS);
		} else if (key.equals("exit_button")) {
			entropy.confirmExit();
		}
	}

	@Override
	public void toggled(String key, boolean on) {

	}

	@Override
	public void doSetup() {
		AssetFactory factory = new AssetFactory(entropy, perfset);
		Sprite sprite = factory.loadFromAsset("asset_texture/ui/bg_main.xml").getSprite(textcon);
		perfset.fitScreen(sprite);
		setBackground(new SpriteBackground(sprite));
		ObjectFactory.getButton(entropy, perfset, textcon, "continue_button", "ui/continue_button", hud, 15, 80, true, hud,
				this).addToScene();

		ObjectFactory.getButton(entropy, perfset, textcon, "settings_button", "ui/settings_button", hud, 15, 300, true, hud,
				this).addToScene();

		ObjectFactory.getButton(entropy, perfset, textcon, "exit_button", "ui/exit_button", hud, 15, 450, true, hud,
				this).addToScene();

		GameObject topPanel = ObjectFactory.getObject(entropy, perfset, textcon, "top_panel", "ui/top_panel", hud, 0, 0);
		// Placed through uiPlace so the panel's bottom edge sits at
		// MenuEntropyScene.TOP_PANEL_SLIDE_STOP, where the menu's panel stops after sliding up.
		perfset.uiPlace(topPanel, 0, (int) (-ObjectUtils.height(topPanel) + MenuEntropyScene.TOP_PANEL_SLIDE_STOP));
		topPanel.addToScene();
	}
}
