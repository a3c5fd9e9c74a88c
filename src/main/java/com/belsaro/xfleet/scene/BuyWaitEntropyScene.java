/*
 * Screen with the main background fitted to the screen, a fixed message image, a cancel button
 * that closes it through Entropy.hideScreen, and the top panel shifted up by its own height.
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

public class BuyWaitEntropyScene extends EntropyScene implements IButtonListener {
    private final EntropyScene scene = this;

    public BuyWaitEntropyScene(String id, Entropy entropy, Engine engine, PerformanceSettings perfset,
            EntropyScene backScene) {
        super(id, entropy, engine, perfset, backScene);
    }

    @Override
    public void pushed(String id) {
        if (id.equals("cancel_button")) {
            entropy.hideScreen(this);
        }
    }

    @Override
    public void doSetup() {
        AssetFactory factory = new AssetFactory(entropy, perfset);
        final Sprite background = factory.loadFromAsset("asset_texture/ui/bg_main.xml").getSprite(textcon);
        perfset.fitScreen(background);
        setBackground(new SpriteBackground(background));

        // The message object reuses this scene's id as its own id.
        ObjectFactory.getObject(entropy, perfset, textcon, id, "ui/buy_wait_text", hud, 15, 190, true)
                .addToScene();

        ObjectFactory.getButton(entropy, perfset, textcon, "cancel_button", "ui/cancel_button", hud, 20, 500,
                true, hud, this).addToScene();

        // Created at 0,0 and then moved: y is minus the panel height plus TOP_PANEL_SLIDE_STOP, so
        // a 120-pixel panel with a stop of 40 lands at -80; the int cast truncates any fraction.
        GameObject topPanel = ObjectFactory.getObject(entropy, perfset, textcon, "top_panel", "ui/top_panel", hud, 0, 0);
        perfset.uiPlace(topPanel, 0, (int) (-ObjectUtils.height(topPanel) + MenuEntropyScene.TOP_PANEL_SLIDE_STOP));
        topPanel.addToScene();
    }
}
