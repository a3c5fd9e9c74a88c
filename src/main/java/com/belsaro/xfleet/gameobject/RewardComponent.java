/*
 * On destruction, credits reward times the object's dimensions, truncated to a whole number;
 * reward 10 and dimensions 3 give 30.
 */
package com.belsaro.xfleet.gameobject;

public class RewardComponent extends GameComponent {
    private final int reward;

    public RewardComponent(GameObject object, int reward) {
        super(object);
        this.reward = reward;
    }

    public void destroyed() {
        object.entropy.getState().incrementCredits((long) (reward * object.getDimensions()));
    }
}
