/*
 * Button listener that ignores which button id was pushed and sends the given scene back through
 * goBack.
 */
package com.belsaro.xfleet.scene;

import com.belsaro.xfleet.gameobject.IButtonListener;

public class BackButtonListener implements IButtonListener {
    private final EntropyScene eScene;

    public BackButtonListener(EntropyScene eScene) {
        this.eScene = eScene;
    }

    @Override
    public void pushed(String id) {
        eScene.goBack();
    }
}
