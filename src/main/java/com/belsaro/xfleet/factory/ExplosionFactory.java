/*
 * Holds the settings of one explosion read from an XML asset: its id, the asset it uses, a size
 * type and whether it is preloaded. loadFromAsset parses the file with this object as the SAX
 * handler, and startElement fills the fields from the explosion element. The getters and the size
 * tests only read those fields afterwards, so they need a finished parse.
 */
package com.belsaro.xfleet.factory;

import android.util.Xml;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.util.SAXUtils;
import org.andengine.util.StreamUtils;
import org.andengine.util.debug.Debug;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ExplosionFactory extends Factory {
	// ===========================================================
	// Constants
	// ===========================================================
	private static final String ASSET = "asset";
	private static final String TYPE = "type";
	private static final String TYPE_SMALL = "small";
	private static final String TYPE_MEDIUM = "medium";
	private static final String TYPE_LARGE = "large";
	private static final String EXPLOSION = "explosion";
	private static final String PRELOAD = "preload";

	// ===========================================================
	// Fields
	private final Entropy entropy;
	private final DynamicLoader dynload;
	private String asset;
	private String type;
	private boolean preload;
	// ===========================================================

	// ===========================================================
	// Methods
	// ===========================================================

	public ExplosionFactory(final Entropy context, DynamicLoader dynload) {
		super();
		this.entropy = context;
		this.dynload = dynload;

	}

	/**
	 * Open and parse failures throw.
	 */
	public ExplosionFactory loadFromAsset(final String pSetupDataFileAssetPath) {
		InputStream in = null;
		try {
			in = this.entropy.getAssets().open(pSetupDataFileAssetPath);
			try {
				// Parse failures are rethrown as RuntimeException without logging; only a failure
				// to open the asset is logged before it is rethrown.
				Xml.parse(in, Xml.Encoding.UTF_8, this);
			} catch (IOException e) {
				throw new RuntimeException(e);
			} catch (SAXException e) {
				throw new RuntimeException(e);
			}

		} catch (final IOException e) {
			Debug.e(e);
			throw new RuntimeException(e);
		} finally {

			StreamUtils.close(in);
		}
		return this;
	}

	@Override
	public void startElement(final String pUri, final String pLocalName, final String pQualifiedName, final Attributes pAttributes) throws SAXException {
		super.startElement(pUri, pLocalName, pQualifiedName, pAttributes);
		if (EXPLOSION.equals(pLocalName)) {

			// id, asset and type are required and throw inside SAXUtils when missing; preload
			// defaults to true. A later explosion element overwrites all four fields.
			this.id = SAXUtils.getAttributeOrThrow(pAttributes, "id");
			this.asset = SAXUtils.getAttributeOrThrow(pAttributes, ASSET);
			this.type = SAXUtils.getAttributeOrThrow(pAttributes, TYPE);
			this.preload = SAXUtils.getBooleanAttribute(pAttributes, PRELOAD, true);

		}
	}

	@Override
	public String getId() {
		// Returns the id that startElement stored in the inherited field.
		return super.getId();
	}

	public String getAsset() {
		return asset;
	}

	public String getType() {
		return type;
	}

	/**
	 * The size tests compare type case-sensitively, so a type other than small, medium or large
	 * makes all three false.
	 */
	public boolean isSmall() {
		return type.equals(TYPE_SMALL);
	}

	public boolean isMedium() {
		return type.equals(TYPE_MEDIUM);
	}

	public boolean isLarge() {
		return type.equals(TYPE_LARGE);
	}

	public boolean isPreload() {
		return preload;

	}

}
