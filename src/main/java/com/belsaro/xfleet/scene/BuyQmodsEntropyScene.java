/*
 * Qmod-purchase screen laid out like the credits screen: a HUD counter of owned qmods, two
 * purchase buttons and a close button, with pushed mapping button ids to Entropy.purchase or
 * hideScreen. The counter is refreshed from the game state on every activation.
 */
package com.belsaro.xfleet.scene;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.ObjectFactory;
import com.belsaro.xfleet.PerformanceSettings;
import com.belsaro.xfleet.gameobject.IButtonListener;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

public class BuyQmodsEntropyScene extends EntropyScene implements IButtonListener {
    private Text qmodsText;
    private final EntropyScene scene = this;
    private final Font font;

    public BuyQmodsEntropyScene(String id, Entropy entropy, Engine engine, PerformanceSettings perfset,
            EntropyScene backScene, Font font) {
        super(id, entropy, engine, perfset, backScene);
        this.font = font;
    }

    @Override
    public void pushed(String id) {
        // buy_qmods_low buys product nqmods_1 and buy_qmods_high buys nqmods_2; unknown ids do
        // nothing.
        if (id.equals("buy_qmods_low")) {
            entropy.purchase("nqmods_1");
        } else if (id.equals("buy_qmods_high")) {
            entropy.purchase("nqmods_2");
        } else if (id.equals("no_thanks")) {
            entropy.hideScreen(scene);
        }
    }

    @Override
    public void doSetup() {
        setBackground(new Background(0.11f, 0.11f, 0.11f));

        // Capacity 11 equals the template's length: "Qmods: " takes 7 characters and leaves 4 for
        // the count, so values up to 9999 fit.
        qmodsText = new Text(entropy.getCamera().getWidth() - 200, 138, font, "Qmods: 0123", 11,
                entropy.getVertexBufferObjectManager());
        updateQmodsDisplay();
        hud.attachChild(qmodsText);

        ObjectFactory.getObject(entropy, perfset, textcon, "buy_qmods", "ui/buy_qmods", hud, 50, 178, true)
                .addToScene();

        ObjectFactory.getButton(entropy, perfset, textcon, "buy_qmods_low", "ui/buy_qmods_low", hud, 100, 228, true,
                hud, this).addToScene();
        ObjectFactory.getButton(entropy, perfset, textcon, "buy_qmods_high", "ui/buy_qmods_high", hud, 100, 348,
                true, hud, this).addToScene();
        ObjectFactory.getButton(entropy, perfset, textcon, "no_thanks", "ui/no_thanks", hud, 100, 688, true, hud, this)
                .addToScene();

    }

    @Override
    public void activate(EntropyScene caller) {
        // qmodsText exists only after doSetup, and super.activate runs setup only after this line,
        // so setup must have run before the first activation.
        updateQmodsDisplay();
        super.activate(caller);
    }

    public void updateQmodsDisplay() {
        qmodsText.setText("Qmods: " + entropy.getState().getQmods());
    }
}
