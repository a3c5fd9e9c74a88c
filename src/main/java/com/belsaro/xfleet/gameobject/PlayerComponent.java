/*
 * Sends damage and destruction of the player's object to the game state and to vibration and
 * screen feedback. On destruction, weapons and movement are disabled.
 */
package com.belsaro.xfleet.gameobject;

import com.belsaro.xfleet.EntropyState;

public class PlayerComponent extends GameComponent {
    private static final int MAX_HIT_VIBRATE = 200;
    private final EntropyState state;

    public PlayerComponent(GameObject object, EntropyState state) {
        super(object);
        this.state = state;
    }

    @Override
    public void addToScene() {
        super.addToScene();
    }

    public void hit(float damage) {
        state.playerHit(damage);

        // notify player they're getting hurt
        object.entropy.vibrate((long) Math.min(damage * 10, MAX_HIT_VIBRATE));
        object.entropy.fadeQuickOuch(object.physicalComponent.getHitPointRatio());
    }

    public void destroyed() {
        object.entropy.vibrate(300);
        state.playerDestroyed();
        object.weaponsComponent.setEnabled(false);
        object.setMovementEnabled(false);
    }
}
