/*
 * Reads one asset description from an XML asset through SAX callbacks and turns it into texture
 * regions, sprites, bitmaps, touch areas and ready-built game objects. loadFromAsset drives the
 * parse, and startElement stores the asset_texture attributes in fields and collects each
 * animation element as an AnimationData, so every other method depends on a finished parse. Sizes
 * and touch offsets are multiplied by the performance settings' texture size multiplier each time
 * they are used. getObject ties the parts together: it builds a sprite, wraps it in entity and
 * sprite components on the effects layer, then attaches one frame component per animation.
 */
package com.belsaro.xfleet.factory;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Xml;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.PerformanceSettings;
import com.belsaro.xfleet.gameobject.EntityComponent;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.SpriteComponent;
import com.belsaro.xfleet.gameobject.framecomponent.AnimationComponent;
import com.belsaro.xfleet.gameobject.framecomponent.FrameComponent;
import com.belsaro.xfleet.gameobject.framecomponent.IFrameComponent;
import com.belsaro.xfleet.gameobject.touchcomponent.TouchComponent;
import com.belsaro.xfleet.texture.TextureController;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.vbo.HighPerformanceSpriteVertexBufferObject;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.SAXUtils;
import org.andengine.util.StreamUtils;
import org.andengine.util.debug.Debug;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AssetFactory extends Factory {
	// ===========================================================
	// Constants
	// ===========================================================
	public static final String PATH = "path";
	public static final String DESTROYED = "destroyed";
	public static final String FROM_LEFT = "from_left";
	public static final String NORMAL = "normal";
	public static final String TO_RIGHT = "to_right";
	public static final String FROM_RIGHT = "from_right";
	public static final String TO_LEFT = "to_left";
	public static final String COLS = "cols";
	public static final String STATE = "state";
	public static final String END = "end";
	public static final String START = "start";
	public static final String LOOP_COUNT = "loopCount";
	public static final String ROWS = "rows";
	public static final String RIGHT_OFFSET = "right_offset";
	public static final String LEFT_OFFSET = "left_offset";
	public static final String TOP_OFFSET = "top_offset";
	public static final String BOTTOM_OFFSET = "bottom_offset";
	public static final String ANIMATION = "animation";
	public static final String TILED = "tiled";
	public static final String ASSET_TEXTURE = "asset_texture";
	public static final String HEIGHT = "height";
	public static final String WIDTH = "width";
	public static final String STORE_BITMAP = "storeBitmap";
	public static final String ON = "on";
	public static final String ID = "id";

	public static final int DEFAULT_ANIMATION_DURATION = 100;

	/**
	 * Capacity of the animation list, which gets one entry per parsed animation element.
	 */
	private static final int MAX_ANIMATIONS = 8;

	// ===========================================================
	// Fields
	// ===========================================================

	private int height;
	private int width;
	private String path;
	private int cols;
	private int rows;
	private boolean tiled;
	private int topOffset;
	private int bottomOffset;
	private int leftOffset;
	private int rightOffset;
	/**
	 * Grows as animation elements are parsed and is never cleared here, so parsing a second file
	 * into the same instance appends to the animations of the first.
	 */
	private final FixedSizeArray<AnimationData> animationData = new FixedSizeArray<AnimationData>(MAX_ANIMATIONS);
	private final BaseGameActivity bga;
	/**
	 * Handed to every non-tiled sprite built with batching allowed, so those sprites share this
	 * one static buffer instead of each allocating its own.
	 */
	private final ISpriteVertexBufferObject sharedVertexBuffer;
	private final PerformanceSettings perfset;

	// ===========================================================
	// Methods
	// ===========================================================

	public AssetFactory(final BaseGameActivity bga, PerformanceSettings perfset) {
		super();
		this.sharedVertexBuffer = new HighPerformanceSpriteVertexBufferObject(bga.getVertexBufferObjectManager(), 20, DrawType.STATIC, true, Sprite.VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT);
		this.bga = bga;
		this.perfset = perfset;

	}

	/**
	 * An asset that cannot be opened or parsed throws a RuntimeException. The stream is closed on
	 * every path.
	 */
	public AssetFactory loadFromAsset(final String pSetupDataFileAssetPath) {
		// Declared outside the try so that the finally block can close it even when opening fails
		// and it is still null.
		InputStream in = null;
		try {
			in = this.bga.getAssets().open(pSetupDataFileAssetPath);
			// Parse failures are rethrown at once as RuntimeException, which the outer IOException
			// catch does not take, so only a failure to open the asset is logged through Debug.e.
			try {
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
		// Missing required attributes throw through SAXUtils; tiled defaults to false and the four
		// touch offsets default to 0. A later asset_texture element overwrites all of these
		// fields.
		if (pLocalName.equals(ASSET_TEXTURE)) {
			id = SAXUtils.getAttributeOrThrow(pAttributes, ID);
			width = SAXUtils.getIntAttributeOrThrow(pAttributes, WIDTH);
			height = SAXUtils.getIntAttributeOrThrow(pAttributes, HEIGHT);
			path = SAXUtils.getAttributeOrThrow(pAttributes, PATH);
			cols = SAXUtils.getIntAttributeOrThrow(pAttributes, COLS);
			rows = SAXUtils.getIntAttributeOrThrow(pAttributes, ROWS);
			tiled = SAXUtils.getBooleanAttribute(pAttributes, TILED, false);
			leftOffset = SAXUtils.getIntAttribute(pAttributes, LEFT_OFFSET, 0);
			rightOffset = SAXUtils.getIntAttribute(pAttributes, RIGHT_OFFSET, 0);
			topOffset = SAXUtils.getIntAttribute(pAttributes, TOP_OFFSET, 0);
			bottomOffset = SAXUtils.getIntAttribute(pAttributes, BOTTOM_OFFSET, 0);

		} else if (pLocalName.equals(ANIMATION)) {
			animationData.add(new AssetFactory.AnimationData(pAttributes));
		}

	}

	/**
	 * Linear scan for an animation in the destroyed state; animations declared as normal then
	 * destroyed return true on the second entry.
	 */
	public boolean hasExplosion() {
		for (int i = 0, n = animationData.getCount(); i < n; i++) {
			if (animationData.get(i).state == GameObject.ANI_STATE_DESTROYED) {
				return true;
			}
		}
		return false;
	}

	public Sprite getSprite(TextureController textureController) {
		return getSprite(textureController, false);
	}

	/**
	 * Every path builds at position 0,0 with the scaled width and height. Tiled regions become
	 * AnimatedSprites with a buffer from the activity's manager whatever the flag says; the flag
	 * only changes the plain-sprite case, where false picks the shared vertex buffer and true a
	 * buffer of its own.
	 */
	public Sprite getSprite(TextureController textureController, boolean doNotBatch) {

		ITextureRegion textureRegion = getTextureRegion(textureController);
		if (doNotBatch) {
			// The test is on the exact class, so a subclass of TiledTextureRegion would take the
			// plain Sprite branch.
			if (textureRegion.getClass() == TiledTextureRegion.class) {
				return new AnimatedSprite(0, 0, width * this.perfset.getTextureSizeMultiplier(), height * this.perfset.getTextureSizeMultiplier(), (TiledTextureRegion) textureRegion, this.bga.getVertexBufferObjectManager());
			} else {
				return new Sprite(0, 0, width * this.perfset.getTextureSizeMultiplier(), height * this.perfset.getTextureSizeMultiplier(), textureRegion, this.bga.getVertexBufferObjectManager());
			}
		} else {
			if (textureRegion.getClass() == TiledTextureRegion.class) {
				return new AnimatedSprite(0, 0, width * this.perfset.getTextureSizeMultiplier(), height * this.perfset.getTextureSizeMultiplier(), (TiledTextureRegion) textureRegion, this.bga.getVertexBufferObjectManager());
			} else {
				return new Sprite(0, 0, width * this.perfset.getTextureSizeMultiplier(), height * this.perfset.getTextureSizeMultiplier(), textureRegion, sharedVertexBuffer);

			}
		}

	}

	/**
	 * A single region is requested only when rows and cols are both at most 1 and tiled is false;
	 * a 1x1 asset marked tiled still asks for a tiled region of one column and one row. Scaled
	 * sizes are cast to int, so width 64 with multiplier 2 requests 128. The controller also
	 * receives this factory.
	 */
	public ITextureRegion getTextureRegion(TextureController textureController) {
		if (rows <= 1 && cols <= 1 && !tiled) {
			return textureController.getTextureRegion((int) (width * this.perfset.getTextureSizeMultiplier()), (int) (height * this.perfset.getTextureSizeMultiplier()), path, this);
		} else {
			return textureController.getTiledTextureRegion((int) (width * this.perfset.getTextureSizeMultiplier()), (int) (height * this.perfset.getTextureSizeMultiplier()), path, cols, rows, this);
		}

	}

	/**
	 * One frame component per parsed animation, added in declaration order, each given the same
	 * duration.
	 */
	public void addAnimations(GameObject newItem, int duration) {
		int max = this.animationData.getCount();
		for (int i = 0; i < max; i++) {
			newItem.addFrameComponent(animationData.get(i).getAnimation(newItem, duration));
		}
	}

	/**
	 * The path is resolved under the gfx/ asset folder, so a path of ship.png opens gfx/ship.png.
	 * The result is whatever BitmapFactory.decodeStream returns, which is null for data it cannot
	 * decode; a missing asset throws RuntimeException, and the stream is closed either way.
	 */
	public Bitmap getBitmap() {
		InputStream is = null;
		try {
			AssetManager am = bga.getAssets();
			is = new BufferedInputStream(am.open("gfx/" + path));
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			StreamUtils.close(is);
		}
	}

	/**
	 * Offsets are scaled by the same multiplier as the sprite so the touch margins follow the
	 * drawn size; a left_offset of 5 with multiplier 2 becomes 10.
	 */
	public TouchComponent getTouchComponent(GameObject go, Scene scene) {
		return new TouchComponent(go, scene, leftOffset * perfset.getTextureSizeMultiplier(), rightOffset * perfset.getTextureSizeMultiplier(), topOffset * perfset.getTextureSizeMultiplier(), bottomOffset * perfset.getTextureSizeMultiplier());
	}

	@Override
	public String getId() {
		return id;
	}

	/**
	 * Must follow a parse. One sprite instance backs both the entity and the sprite component, and
	 * duration is passed unchanged to every animation that is not a single frame.
	 */
	public GameObject getObject(Entropy entropy, TextureController textureController, int duration) {
		Sprite sprite = getSprite(textureController);
		GameObject newItem = new GameObject(entropy, id);
		newItem.addComponent(new EntityComponent(newItem, sprite, entropy.getLayer(Entropy.LAYER_EFFECTS)));
		newItem.addComponent(new SpriteComponent(newItem, sprite));
		addAnimations(newItem, duration);
		return newItem;
	}

	/**
	 * One parsed animation element: the game-object state it belongs to and the frame range it
	 * plays.
	 */
	public class AnimationData {

		// ===========================================================
		// Fields
		// ===========================================================

		private int state;
		private final int start;
		private final int end;
		private final int loopCount;

		// ===========================================================
		// Constructors
		// ===========================================================

		public AnimationData(final Attributes pAttributes) {
			// Only the seven listed state names are accepted, compared case-sensitively; any other
			// value throws, and a missing state attribute throws inside SAXUtils.
			String stateString = SAXUtils.getAttributeOrThrow(pAttributes, STATE);
			if (stateString.equals(DESTROYED)) {

				state = GameObject.ANI_STATE_DESTROYED;
			} else if (stateString.equals(FROM_LEFT)) {
				state = GameObject.ANI_STATE_FROM_LEFT;
			} else if (stateString.equals(NORMAL)) {
				state = GameObject.ANI_STATE_NORMAL;
			} else if (stateString.equals(TO_RIGHT)) {
				state = GameObject.ANI_STATE_TO_RIGHT;
			} else if (stateString.equals(FROM_RIGHT)) {
				state = GameObject.ANI_STATE_FROM_RIGHT;
			} else if (stateString.equals(TO_LEFT)) {
				state = GameObject.ANI_STATE_TO_LEFT;
			} else if (stateString.equals(ON)) {
				state = GameObject.ANI_STATE_ON;
			} else {
				throw new RuntimeException("Unknown animation state");
			}
			start = SAXUtils.getIntAttributeOrThrow(pAttributes, START);
			end = SAXUtils.getIntAttributeOrThrow(pAttributes, END);
			// Optional, defaulting to 0 when the attribute is absent; start and end are required.
			loopCount = SAXUtils.getIntAttribute(pAttributes, LOOP_COUNT, 0);
		}

		// ===========================================================
		// Methods
		// ===========================================================
		public IFrameComponent getAnimation(GameObject newItem, int duration) {

			// Equal bounds, such as start 3 and end 3, give a FrameComponent fixed on frame 3 that
			// ignores loopCount and duration; any other pair becomes an AnimationComponent.
			if (start == end) {
				return new FrameComponent(newItem, state, start);

			} else {
				return new AnimationComponent(newItem, state, start, end, loopCount, duration);
			}
		}
	}
}
