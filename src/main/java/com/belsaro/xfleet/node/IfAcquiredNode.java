/*
 * Checks whether a wingman id is in the acquired set, runs its child chain with "true" or "false"
 * as the value, then finishes itself.
 */
package com.belsaro.xfleet.node;

import com.belsaro.xfleet.Entropy;

public class IfAcquiredNode extends Node {

    private final String wingmanId;
    /**
     * Stored so that executeNextNode gives every later child the same value the first child got.
     */
    private String tmpValue;

    public IfAcquiredNode(String pId, String pWingmanId) {
        super(pId);
        this.wingmanId = pWingmanId;
    }

    @Override
    public void execute(Entropy pEntropy, String pValue) {
        super.execute(pEntropy, pValue);

        // Boolean.toString yields exactly "true" or "false", the strings the child nodes receive.
        this.tmpValue = Boolean.toString(pEntropy.getState().acquiredWingmen.got(wingmanId));
        if (getFirstChild() != null) {
            getFirstChild().execute(pEntropy, tmpValue);
        }

        finished(pEntropy, true);
    }

    @Override
    public void executeNextNode(Entropy pEntropy, Node pNode) {
        pNode.execute(pEntropy, tmpValue);
    }

    public String getWingmanId() {
        return wingmanId;
    }
}
