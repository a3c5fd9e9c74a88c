package com.belsaro.xfleet.factory;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of every factory that DynamicLoader keeps: a template read from one XML asset, with the
 * factory itself as the SAX handler. Subclasses parse their elements in startElement and set id
 * and name; DynamicLoader stores each factory under its id.
 */
public abstract class Factory extends DefaultHandler {
	protected String id;
	protected String name;

	public Factory() {
	}

	/** Copies id and name, for the looped copies that DynamicLoader makes. */
	public Factory(final Factory copy) {
		this.id = copy.id;
		this.name = copy.name;
	}

	/** Parses the asset at path into this factory and returns it. */
	public abstract Factory loadFromAsset(String path);

	/** Throws when the asset gave this factory no id. */
	public void checkForErrors() {
		if (this.id == null) {
			throw new RuntimeException("Factory " + getClass().getSimpleName() + " has no id");
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
