/*
 * On destruction, passes the ship and its reward to the game state's bad ship handling.
 */
package com.belsaro.xfleet.gameobject;

public class ShipRewardComponent extends GameComponent {
    int reward;

    public ShipRewardComponent(GameObject object, int reward) {
        super(object);
        this.reward = reward;
    }

    public void destroyed() {
        object.entropy.getState().badShipDestroyed(object, reward);
    }
}
