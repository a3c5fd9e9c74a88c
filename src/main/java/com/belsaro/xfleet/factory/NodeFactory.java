package com.belsaro.xfleet.factory;

import android.util.Xml;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.util.StreamUtils;
import org.xml.sax.SAXException;

/**
 * Loads one dialog XML asset into nodes. NodeContentHandler builds the node tree and registers its
 * root nodes with entropy; nothing is kept here.
 */
public class NodeFactory {

	/** A missing asset or a parse error throws a RuntimeException naming the asset. */
	public static void loadFromAsset(Entropy entropy, DynamicLoader dynload, String assetPath) {
		InputStream in = null;
		try {
			in = entropy.getAssets().open(assetPath);
			Xml.parse(in, Xml.Encoding.UTF_8, new NodeContentHandler(entropy, dynload));
		} catch (IOException e) {
			throw new RuntimeException("Could not load nodes from " + assetPath, e);
		} catch (SAXException e) {
			throw new RuntimeException("Could not parse nodes in " + assetPath, e);
		} finally {
			StreamUtils.close(in);
		}
	}
}
