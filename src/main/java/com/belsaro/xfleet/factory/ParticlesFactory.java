/*
 * Loads a particle emitter description from an XML asset into a table of named numbers and builds
 * AndEngine sprite particle systems from it. During loadFromAsset, characters gathers text and
 * endElement stores it as the id, the texture asset, the current key, or a number under that key.
 * getParticlesObject then reads the table to set the system's count, angle, speed, lifespan, size,
 * colour and alpha. It wraps the system in a GameObject on the effects layer and records the
 * angle/velocity initializer it created. Loading must finish before any object is built.
 */
package com.belsaro.xfleet.factory;

import android.opengl.GLES20;
import android.util.Xml;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.EntityComponent;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.ParticlesComponent;
import com.belsaro.xfleet.stage.Stage;
import com.belsaro.xfleet.texture.TextureController;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.initializer.AngleVelocityInitializer;
import org.andengine.entity.particle.initializer.BlendFunctionParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ColorParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleModifier;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.StreamUtils;
import org.andengine.util.debug.Debug;
import org.andengine.util.math.MathUtils;
import org.xml.sax.SAXException;

public class ParticlesFactory extends Factory {

	private final Entropy entropy;
	private final DynamicLoader dynload;
	
	/**
	 * Cap on particles per system; the file's maxParticles is clamped to it.
	 */
	private static final int MAX_PARTICLES = 24;
	/**
	 * Fixed spawn rate range given to every system, whatever the file says.
	 */
	private static final int RATE_MIN = 24;
	private static final int RATE_MAX = 48;
	private static final int MAX_VALUES = 64;
	
	/**
	 * Every number from the file, keyed by the text of the preceding key element; integer and real
	 * values are both stored as Float.
	 */
	private final HashMap<String, Float> values = new HashMap<String, Float>(MAX_VALUES);
	private String asset;
	/**
	 * The key waiting for its value: set by a key element and used by the next integer or real
	 * element.
	 */
	private String currentKey;
	private StringBuilder builder;
	private AngleVelocityInitializer angleVelocityInitializer;

	// tags
	private static final String INTEGER = "integer";
	private static final String REAL = "real";
	private static final String STRING = "string";
	
	// attributes
	private static final String ASSET = "asset";
	private static final String KEY = "key";
	
	public ParticlesFactory(Entropy entropy, DynamicLoader dynload) {
		this.entropy = entropy;
		this.dynload = dynload;
	}

	public GameObject getParticlesObject(Entropy entropy, Stage stage, String objId) {
		GameObject go = getParticlesObject(entropy, stage.getTextcon(), objId);
		go.setStage(stage);
		return go;
	}
	
	/**
	 * Precondition: the parsed definition must contain an asset element, otherwise this throws and
	 * names the id.
	 */
	public GameObject getParticlesObject(Entropy entropy, TextureController textcon, String objId) {
		if (asset == null) {
			throw new RuntimeException("Have no asset property for particle "+id);
		}
		AssetFactory assetFactory = (AssetFactory) dynload.getFactory(AssetFactory.class, asset);
		ITextureRegion texture = assetFactory.getTextureRegion(textcon);
		GameObject go = new GameObject(entropy, objId);
		ParticlesComponent pc = new ParticlesComponent(go, (int)(texture.getWidth()/2));
		// Passes the component as the system's emitter. This call must come before the initializer
		// is fetched below, because it is what sets angleVelocityInitializer.
		SpriteParticleSystem sparticler = getParticleSystem(pc, texture);
		pc.setSystem(sparticler);
		go.addComponent(new EntityComponent(go, sparticler, entropy.getLayer(Entropy.LAYER_EFFECTS)));
		go.addComponent(pc);
		go.particlesComponent.setAngleVelocityInitializer(getAngleVelocityInitializer());
		return go;
	}
	
	private SpriteParticleSystem getParticleSystem( ParticlesComponent pc, ITextureRegion texture) {
		// maxParticles is truncated to int and capped, so 100 in the file gives 24 and 10 gives
		// 10.
		SpriteParticleSystem sparticler = new SpriteParticleSystem(pc,
				RATE_MIN,
				RATE_MAX,
				Math.min((int)getValue("maxParticles"), MAX_PARTICLES),
				texture,
				entropy.getVertexBufferObjectManager());
		// The GL_SRC_ALPHA, GL_ONE factors blend additively, so overlapping particles brighten.
		sparticler.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
		// Each range is the base value minus and plus its variance: angle 90 with angleVariance 30
		// gives 60 to 120 degrees, converted to radians.
		float aMin = MathUtils.degToRad(getMinValue("angle", "angleVariance"));
		float aMax = MathUtils.degToRad(getMaxValue("angle", "angleVariance"));
		float vMin = getMinValue("speed", "speedVariance");
		float vMax = getMaxValue("speed", "speedVariance");
		angleVelocityInitializer = new AngleVelocityInitializer(aMin, aMax, vMin, vMax); 
		sparticler.addParticleInitializer(angleVelocityInitializer);
		sparticler.addParticleModifier(new ExpireParticleModifier<Sprite>(getMinValue("particleLifespan", "particleLifespanVariance"),getMaxValue("particleLifespan", "particleLifespanVariance")));
		// Sizes become scales relative to the texture width over the clamped lifespan. With a
		// 32-pixel texture, startParticleSize 40 with variance 8 starts at 1.0, and
		// finishParticleSize 16 with variance 0 ends at 0.5.
		sparticler.addParticleModifier(new ScaleParticleModifier<Sprite>(0f, getLifeSpan(), getMinRatioValue("startParticleSize", "startParticleSizeVariance", texture.getWidth()), getMaxRatioValue("finishParticleSize", "finishParticleSizeVariance", texture.getWidth())));
		// Each colour channel picks one random start and finish within its variance when the
		// system is built. The fade runs over the longest lifespan rather than the clamped one.
		sparticler.addParticleModifier(new ColorParticleModifier<Sprite>(0f, getMaxValue("particleLifespan", "particleLifespanVariance"), 
				getRandomValue("startColorRed", "startColorVarianceRed"),  
				getRandomValue("finishColorRed", "finishColorVarianceRed"),
				getRandomValue("startColorGreen", "startColorVarianceGreen"),  
				getRandomValue("finishColorGreen", "finishColorVarianceGreen"),
				getRandomValue("startColorBlue", "startColorVarianceBlue"),  
				getRandomValue("finishColorBlue",  "finishColorVarianceBlue")));
		
		// Only the base alphas count here, not their variances; a sum below 0.1, such as 0.05 plus
		// 0.0, is rejected.
		float alphaSum = getValue("startColorAlpha") + getValue("finishColorAlpha");
		if (alphaSum < 0.1f) {
			throw new RuntimeException("Didn't get enough start and finish alpha (they sum to less than 0.1 - check the variance - we can't use it)");
		}
		sparticler.addParticleModifier(new AlphaParticleModifier<Sprite>(0f, getLifeSpan(), getValue("startColorAlpha"), getValue("finishColorAlpha")));
		return sparticler;
	}
	
	/**
	 * Returns the AngleVelocityInitializer created along with the particle system.
	 */
	public AngleVelocityInitializer getAngleVelocityInitializer() {
		if (angleVelocityInitializer != null) {
			return angleVelocityInitializer;
		}
		throw new RuntimeException("Tried to get AngleVelocityInitializer but particle system hasn't been created yet");
	}
	
	/**
	 * Every key read must be in the file: for an absent key, values.get returns null and
	 * floatValue throws NullPointerException.
	 */
	private float getValue(String key) {
		return values.get(key).floatValue();
	}
	
	private float getRandomValue(String base, String variance) {
		// Gives a value uniform in [base - variance, base + variance): startColorRed 0.5 with
		// variance 0.2 gives a value from 0.3 up to 0.7.
		double d = getMinValue(base, variance) + values.get(variance).floatValue() * Math.random() * 2;
		return (float)d;
	}
	
	private float getMinValue(String base, String variance) {
		return values.get(base).floatValue() - values.get(variance).floatValue();
	}

	private float getMaxValue(String base, String variance) {
		return values.get(base).floatValue() + values.get(variance).floatValue();
	}
	
	private float getMinRatioValue(String base, String variance, float width) {
		return (values.get(base).floatValue() - values.get(variance).floatValue()) / width;
	}
	
	private float getMaxRatioValue(String base, String variance, float width) {
		return (values.get(base).floatValue() + values.get(variance).floatValue()) / width;
	}

	private int getBlendFunction(String base) {
		float f = values.get(base).floatValue();
		if (f == GLES20.GL_SRC_ALPHA) {
			return GLES20.GL_SRC_ALPHA;
		} else if (f == GLES20.GL_ONE) {
			return GLES20.GL_ONE;
		} else {
			return GLES20.GL_ONE_MINUS_SRC_ALPHA;
		}
	}
	
	
	/**
	 * Constrain the length of a particle lifespan to at least 1 second.
	 */
	private float getLifeSpan() {
		// For example, particleLifespan 0.4 gives 1, and 2.5 stays 2.5.
		return Math.max(getValue("particleLifespan"), 1);
	}

	
	/**
	 * Load the particle definition from the XML asset.
	 */
	@Override
	public ParticlesFactory loadFromAsset(String particlesAssetFileName) {
		InputStream inputStream = null;
		try {
			inputStream = entropy.getAssets().open(particlesAssetFileName);
			try {
				Xml.parse(inputStream, Xml.Encoding.UTF_8, this);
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
	public void startDocument() throws SAXException {
		super.startDocument();
		// A new buffer is created for each document; endElement clears it after every element.
		builder = new StringBuilder();
	}

	@Override
	public void characters(char[] cbuf, int start, int length) throws SAXException {
		super.characters(cbuf, start,  length);
		// The parser can deliver an element's text in several chunks, so the pieces are appended
		// until the element closes.
		builder.append(cbuf, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equals("id")) {
			// Whitespace between tags is gathered too, so each value is trimmed: "\n  5" after a
			// key element becomes "5".
			id = builder.toString().trim();
		} else if (localName.equals(ASSET)) {
			asset = builder.toString().trim();
		} else if (localName.equals(KEY)) {
			currentKey = builder.toString().trim();
		} else if (localName.equals(REAL)) {
			// The value is stored under the last key read and replaces any earlier value for that
			// key. Non-numeric text makes Float.valueOf throw NumberFormatException.
			values.put(currentKey, Float.valueOf(builder.toString().trim()));
		} else if (localName.equals(INTEGER)) {
			// Integers are parsed as floats as well, so "500" is stored as 500.0.
			values.put(currentKey, Float.valueOf(builder.toString().trim()));
		}
		// Clearing the buffer after every closing tag keeps one element's text out of the next
		// value.
		builder.setLength(0);
	}
	
}
