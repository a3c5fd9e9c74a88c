package com.belsaro.xfleet;

public interface IStateListener {
    /**
     * Notified after a state has been set; passes no details.
     */
    public void stateSet();
}
