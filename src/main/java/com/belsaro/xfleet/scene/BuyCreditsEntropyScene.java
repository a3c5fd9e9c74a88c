/*
 * Credit-purchase screen: doSetup builds a credits counter and five buttons on the HUD, and pushed
 * turns each button id into an Entropy.purchase call or closes the screen. Each activation
 * refreshes the counter from the game state, so it shows the current credits whenever the screen
 * reappears.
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

public class BuyCreditsEntropyScene extends EntropyScene implements IButtonListener {
    private Text creditsText;
    /**
     * Same object as this; handed to hideScreen when the screen closes.
     */
    private final EntropyScene scene = this;
    private final Font font;

    public BuyCreditsEntropyScene(String id, Entropy entropy, Engine engine, PerformanceSettings perfset,
            EntropyScene backScene, Font font) {
        super(id, entropy, engine, perfset, backScene);
        this.font = font;
    }

    @Override
    public void pushed(String id) {
        // Button ids c_1 to c_4 map in order to products ncredits_1 to ncredits_4; any id other
        // than these and no_thanks is ignored.
        if (id.equals("c_1")) {
            entropy.purchase("ncredits_1");
        } else if (id.equals("c_2")) {
            entropy.purchase("ncredits_2");
        } else if (id.equals("c_3")) {
            entropy.purchase("ncredits_3");
        } else if (id.equals("c_4")) {
            entropy.purchase("ncredits_4");
        } else if (id.equals("no_thanks")) {
            entropy.hideScreen(scene);
        }
    }

    @Override
    public void doSetup() {
        setBackground(new Background(0.11f, 0.11f, 0.11f));

        // The capacity of 48 characters bounds every later setText; after the 10-character prefix
        // "Credits: €" that leaves 38 characters for the number.
        creditsText = new Text(entropy.getCamera().getWidth() - 200, 138, font, "Credits: €0123456789",
                48, entropy.getVertexBufferObjectManager());
        // Runs before attaching, so the counter shows the real balance from the start instead of
        // the template text.
        updateCreditsDisplay();
        hud.attachChild(creditsText);

        ObjectFactory.getObject(entropy, perfset, textcon, "buy_credits", "ui/buy_credits", hud, 50, 178, true)
                .addToScene();

        ObjectFactory.getButton(entropy, perfset, textcon, "c_1", "ui/c_5000", hud, 55, 228, true, hud, this)
                .addToScene();
        ObjectFactory.getButton(entropy, perfset, textcon, "c_2", "ui/c_10000", hud, 255, 228, true, hud, this)
                .addToScene();
        ObjectFactory.getButton(entropy, perfset, textcon, "c_3", "ui/c_25000", hud, 55, 328, true, hud, this)
                .addToScene();
        ObjectFactory.getButton(entropy, perfset, textcon, "c_4", "ui/c_50000", hud, 255, 328, true, hud, this)
                .addToScene();
        ObjectFactory.getButton(entropy, perfset, textcon, "no_thanks", "ui/no_thanks", hud, 100, 678, true, hud, this)
                .addToScene();
    }

    @Override
    public void activate(EntropyScene caller) {
        // creditsText is created only in doSetup, and super.activate runs setup after this line,
        // so setup must already have run before the first activation.
        updateCreditsDisplay();
        super.activate(caller);
    }

    public void updateCreditsDisplay() {
        creditsText.setText("Credits: €" + entropy.getState().getCredits());
    }
}
