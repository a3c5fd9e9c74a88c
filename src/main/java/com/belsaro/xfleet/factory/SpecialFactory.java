/*
 * Defines one special ability, read from an XML asset, and attaches the matching component to a
 * game object. loadFromAsset runs a SAX parse with this object as the handler, and startElement
 * records the special's id and name. activate then maps that id to a shield, hack or overload
 * component and adds it at most once per object.
 */
package com.belsaro.xfleet.factory;

import android.util.Xml;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.specialcomponent.HackComponent;
import com.belsaro.xfleet.gameobject.specialcomponent.OverloadComponent;
import com.belsaro.xfleet.gameobject.specialcomponent.ShieldComponent;
import com.belsaro.xfleet.gameobject.specialcomponent.SpecialComponent;
import com.belsaro.xfleet.texture.TextureController;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.util.SAXUtils;
import org.andengine.util.StreamUtils;
import org.andengine.util.debug.Debug;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SpecialFactory extends Factory {
	private static final String SPECIAL = "special";
	private final Entropy entropy;
	private final DynamicLoader dynload;

	public SpecialFactory(Entropy entropy, DynamicLoader dynload) {
		this.entropy = entropy;
		this.dynload = dynload;
	}

	@Override
	public SpecialFactory loadFromAsset(String fileName) {
		InputStream inputStream = null;
		try {
			inputStream = entropy.getAssets().open(fileName);
			try {
				android.util.Xml.parse(inputStream, Xml.Encoding.UTF_8, this);
			} catch (final IOException e) {
				throw new RuntimeException(e);
			} catch (final SAXException e) {
				throw new RuntimeException(e);
			}
		} catch (final IOException e) {
			Debug.e(e);
			throw new RuntimeException(e);
		} finally {
			StreamUtils.close(inputStream);
		}
		return this;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals(SPECIAL)) {
			this.id = SAXUtils.getAttributeOrThrow(attributes, "id");
			this.name = SAXUtils.getAttributeOrThrow(attributes, "name");
		}
	}

	public boolean activate(GameObject object, TextureController texController) {
		// The object's record of added specials guards against stacking, so a second activate with
		// the same id returns false and changes nothing.
		if (!object.hasSpecial(id)) {
			SpecialComponent component = getComponent(object);
			// The component is given the game, loader and texture controller before it is attached
			// to the object.
			component.add(entropy, dynload, texController);
			object.addComponent(component);
			// Recording the id here is what makes the next activate for this id return false.
			object.addedSpecial(id);
			return true;
		}
		return false;
	}

	private SpecialComponent getComponent(GameObject gameObject) {
		if (id.equals("shield"))
			return new ShieldComponent(gameObject);
		if (id.equals("hack"))
			return new HackComponent(gameObject);
		if (id.equals("overload"))
			return new OverloadComponent(gameObject);
		// Any id other than the three known ones fails here, so an unknown special in the XML is
		// only detected on first activation.
		throw new RuntimeException("Unknown special component: " + id);
	}
}
