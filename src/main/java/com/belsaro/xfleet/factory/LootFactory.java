/*
 * Reads one loot definition from an XML asset, then builds pickup game objects from it.
 * loadFromAsset opens the asset through entropy's asset manager and runs the SAX parser with this
 * object as the handler. startElement fills id, name, asset, reward and weight from the loot
 * element, and looks up the matching AssetFactory through the dynamic loader. getLoot needs that
 * AssetFactory for its sprite, so it must only be called after a successful load. The copy
 * constructor carries the parsed values across and shares the same entropy, loader and
 * AssetFactory.
 */
package com.belsaro.xfleet.factory;

import android.util.Xml;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.Mechanics;
import com.belsaro.xfleet.gameobject.AlignmentComponent;
import com.belsaro.xfleet.gameobject.CullableComponent;
import com.belsaro.xfleet.gameobject.EntityComponent;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.LootComponent;
import com.belsaro.xfleet.gameobject.RecycleComponent;
import com.belsaro.xfleet.gameobject.SpinComponent;
import com.belsaro.xfleet.gameobject.SpriteComponent;
import com.belsaro.xfleet.texture.TextureController;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.entity.sprite.Sprite;
import org.andengine.util.SAXUtils;
import org.andengine.util.StreamUtils;
import org.andengine.util.debug.Debug;

public class LootFactory extends Factory {
    private static final String ASSET = "asset";
    private static final String REWARD = "reward";
    private static final String LOOT = "loot";
    private static final String WEIGHT = "weight";
    /**
     * Source of the AssetFactory named by the loot element's asset attribute.
     */
    private final DynamicLoader dynload;
    private Entropy entropy;

    private String asset;
    private int reward;
    /**
     * Read from the loot element and exposed through getWeight; getLoot does not use it.
     */
    private int weight;
    /**
     * Null until a loot element has been parsed; getLoot dereferences it without a check.
     */
    private AssetFactory assetFactory;

    public LootFactory(Entropy entropy, DynamicLoader dynload){
        this.entropy = entropy;
        this.dynload = dynload;
    }

    /**
     * Copies parsed state field by field; the AssetFactory reference is shared, so both factories
     * draw sprites from the same one.
     */
    public LootFactory(LootFactory factory) {
        super(factory);
        this.entropy = factory.entropy;
        this.dynload = factory.dynload;
        this.asset = factory.asset;
        this.reward = factory.reward;
        this.weight = factory.weight;
        this.assetFactory = factory.assetFactory;
    }

    /**
     * The entropy argument, not the field, owns the new object and supplies the weapons layer;
     * each call asks assetFactory for a new sprite and tags the object with this factory's id.
     */
    public GameObject getLoot(Entropy entropy, TextureController textureController){
        Sprite sprite = assetFactory.getSprite(textureController);
        GameObject go = new GameObject(entropy, id);
        go.addComponent(new EntityComponent(go, sprite, entropy.getLayer(Entropy.LAYER_WEAPONS)));
        go.addComponent(new SpriteComponent(go, sprite));
        go.addComponent(new AlignmentComponent(go, Entropy.ALIGNMENT_PICKUP));
        go.addComponent(new CullableComponent(go, true, 7.0F));
        go.addComponent(new RecycleComponent(go));
        // The stored reward is only an input to Mechanics.getLootReward; the pickup carries that
        // method's result.
        go.addComponent(new LootComponent(go, Mechanics.getLootReward(reward)));
        go.addComponent(new SpinComponent(go));

        return go;
    }

    @Override
    public LootFactory loadFromAsset(final String pAssetPath) {
        InputStream inputStream = null;
        try {
            // Only a failure to open the asset reaches the outer catch, where it is logged and
            // rethrown unchecked; parse errors, including IOException raised while parsing, are
            // wrapped by the inner catches without logging.
            inputStream = entropy.getAssets().open(pAssetPath);
            try {
                android.util.Xml.parse(inputStream, Xml.Encoding.UTF_8, this);
            } catch (org.xml.sax.SAXException e) {
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } catch (final IOException e) {
            Debug.e(e);
            throw new RuntimeException(e);
        } finally {
            // Runs on every path, including when open failed and inputStream was never assigned.
            StreamUtils.close(inputStream);
        }

        return this;
    }



    @Override
    public void startElement( String uri, String localName, String name, org.xml.sax.Attributes attributes) throws org.xml.sax.SAXException {
        super.startElement(uri, localName, name, attributes);
        // Every loot element overwrites all fields, so if an asset holds several, the last one
        // wins; a missing attribute, or a non-integer reward or weight, throws and aborts the
        // parse.
        if (localName.equals(LOOT)) {
            this.id = org.andengine.util.SAXUtils.getAttributeOrThrow(attributes, "id");
            this.name = SAXUtils.getAttributeOrThrow(attributes, "name");
            this.asset = org.andengine.util.SAXUtils.getAttributeOrThrow(attributes, ASSET);
            this.reward = org.andengine.util.SAXUtils.getIntAttributeOrThrow(attributes, REWARD);
            this.weight  = org.andengine.util.SAXUtils.getIntAttributeOrThrow(attributes, WEIGHT);
            // The lookup happens during parsing, so the loader must already be able to serve the
            // AssetFactory for this asset id.
            this.assetFactory = (AssetFactory) dynload.getFactory(AssetFactory.class, asset);
        }
    }

    public int getWeight() {
        return weight;
    }

    public String getAsset() {
        return asset;
    }
}
