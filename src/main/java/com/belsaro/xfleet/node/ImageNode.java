/*
 * Base for nodes shown with a portrait; getPortraitAsset may return null, as HireNode and
 * OptionsNode do.
 */
package com.belsaro.xfleet.node;

public abstract class ImageNode extends Node {

    public ImageNode(String pId) {
        super(pId);
    }

    public abstract String getPortraitAsset();
}
