/*
 * Difficulty picker: four difficulty images are stacked at the same spot and only the one for
 * selectedDiffPosition is shown. The arrow buttons cycle that position through 1 to 4 with
 * wraparound, and selectDiff keeps the position, the visible image and the multiplier selectedDiff
 * in step. Confirm starts a new game with that multiplier and opens the main scene.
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

public class DiffEntropyScene extends EntropyScene implements IButtonListener {
    private GameObject diff1;
    private GameObject diff2;
    private GameObject diff3;
    private GameObject diff4;

    /**
     * Starts at position 2, matching the 1.2f multiplier that selectDiff assigns to case 2.
     */
    private int selectedDiffPosition = 2;
    private float selectedDiff = 1.2f;

    public DiffEntropyScene(String id, Entropy entropy, Engine engine, PerformanceSettings perfset,
            EntropyScene backScene) {
        super(id, entropy, engine, perfset, backScene);
    }

    @Override
    public void pushed(String id) {
        if (id.equals("left_arrow")) {
            // Wraps left from the first difficulty to the fourth, so pressing left at 1 selects 4
            // with multiplier 2.0f.
            if (selectedDiffPosition == 1) {
                selectDiff(4);
            } else {
                selectDiff(selectedDiffPosition - 1);
            }
        } else if (id.equals("right_arrow")) {
            // Wraps right from 4 back to 1, which selects multiplier 0.8f.
            if (selectedDiffPosition == 4) {
                selectDiff(1);
            } else {
                selectDiff(selectedDiffPosition + 1);
            }
        } else if (id.equals("confirm_button")) {
            // The multiplier passed is the one stored by the last selectDiff call.
            entropy.getState().newGame(selectedDiff);
            entropy.startMainScene();
        }
    }

    @Override
    public void doSetup() {
        AssetFactory factory = new AssetFactory(entropy, perfset);
        final Sprite background = factory.loadFromAsset("asset_texture/ui/bg_main.xml").getSprite(textcon);
        perfset.fitScreen(background);
        setBackground(new SpriteBackground(background));

        ObjectFactory.getObject(entropy, perfset, textcon, "difficulty_text", "ui/difficulty_text", hud, 70, 215, true)
                .addToScene();

        ObjectFactory.getButton(entropy, perfset, textcon, "left_arrow", "ui/left_arrow", hud, 30, 390, true, hud, this)
                .addToScene();
        ObjectFactory.getButton(entropy, perfset, textcon, "right_arrow", "ui/right_arrow", hud, 400, 390, true, hud,
                this).addToScene();

        // All four images are created at 90,265 and overlap; the selectDiff call after the last
        // one decides which is visible.
        diff1 = ObjectFactory.getObject(entropy, perfset, textcon, "diff_1", "ui/diff_1", hud, 90, 265, true);
        diff1.addToScene();

        diff2 = ObjectFactory.getObject(entropy, perfset, textcon, "diff_2", "ui/diff_2", hud, 90, 265, true);
        diff2.addToScene();

        diff3 = ObjectFactory.getObject(entropy, perfset, textcon, "diff_3", "ui/diff_3", hud, 90, 265, true);
        diff3.addToScene();

        diff4 = ObjectFactory.getObject(entropy, perfset, textcon, "diff_4", "ui/diff_4", hud, 90, 265, true);
        diff4.addToScene();
        // Must come after all four fields are assigned, since selectDiff hides each of them.
        selectDiff(selectedDiffPosition);

        ObjectFactory.getObject(entropy, perfset, textcon, "divider", "ui/divider", hud, 35, 570, true).addToScene();

        ObjectFactory.getButton(entropy, perfset, textcon, "confirm_button", "ui/confirm_button", hud, 90, 590, true,
                hud, this).addToScene();

        GameObject topPanel = ObjectFactory.getObject(entropy, perfset, textcon, "top_panel", "ui/top_panel", hud, 0, 0);
        perfset.uiPlace(topPanel, 0, (int) (-ObjectUtils.height(topPanel) + MenuEntropyScene.TOP_PANEL_SLIDE_STOP));
        topPanel.addToScene();
    }

    /**
     * Hides every image first, then shows only the chosen one; a position outside 1 to 4 leaves
     * all four hidden and selectedDiff unchanged while still storing the position.
     */
    private void selectDiff(int position) {
        ObjectUtils.hide(diff1);
        ObjectUtils.hide(diff2);
        ObjectUtils.hide(diff3);
        ObjectUtils.hide(diff4);
        selectedDiffPosition = position;
        switch (position) {
            case 1:
                selectedDiff = 0.8f;
                ObjectUtils.show(diff1);
                break;
            case 2:
                selectedDiff = 1.2f;
                ObjectUtils.show(diff2);
                break;
            case 3:
                selectedDiff = 1.7f;
                ObjectUtils.show(diff3);
                break;
            case 4:
                selectedDiff = 2.0f;
                ObjectUtils.show(diff4);
                break;
        }
    }
}
