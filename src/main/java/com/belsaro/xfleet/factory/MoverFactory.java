/*
 * Holds one mover definition read from an XML asset: id, name, price, weight and type.
 * loadFromAsset parses the asset with this object as the SAX handler, and startElement copies the
 * attributes of the mover element. The getters, isBoss and compareTo then expose those values, so
 * movers can be ordered by price and boss movers told apart.
 */
package com.belsaro.xfleet.factory;

import android.util.Xml;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.util.StreamUtils;
import org.andengine.util.debug.Debug;

public class MoverFactory extends Factory implements Comparable<MoverFactory> {
    private static final String MOVER = "mover";
    private static final String PRICE = "price";
    private static final String WEIGHT = "weight";
    private static final String TYPE_BOSS = "boss";
    private static final String TYPE = "type";
    /**
     * Used only to open the asset stream.
     */
    private final Entropy entropy;
    private final DynamicLoader dynload;
    private int price;
    /**
     * Defaults to 1 when the mover element has no weight attribute.
     */
    private int weight;
    /**
     * Null until parsed, so isBoss throws NullPointerException if called before a load.
     */
    private String type;

    public MoverFactory(Entropy entropy, DynamicLoader dynload){
        this.entropy = entropy;
        this.dynload = dynload;
    }

    @Override
    public MoverFactory loadFromAsset(final String pAssetPath) {
        InputStream inputStream = null;
        try {
            // A failure to open is logged and rethrown unchecked; parse failures are wrapped
            // without logging, and the stream is closed on every path.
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
            StreamUtils.close(inputStream);
        }

        return this;
    }


    @Override
    public void startElement( String uri, String localName, String name, org.xml.sax.Attributes attributes) throws org.xml.sax.SAXException {
        super.startElement(uri, localName, name, attributes);
        // Each mover element overwrites the fields, so only the last one in the asset remains;
        // price and type are required and throw if absent.
        if (localName.equals(MOVER)) {
            this.id = org.andengine.util.SAXUtils.getAttributeOrThrow(attributes, "id");
            this.name = org.andengine.util.SAXUtils.getAttributeOrThrow(attributes, "name");
            this.price = org.andengine.util.SAXUtils.getIntAttributeOrThrow(attributes, PRICE);
            this.weight = org.andengine.util.SAXUtils.getIntAttribute(attributes, WEIGHT, 1);
            this.type = org.andengine.util.SAXUtils.getAttributeOrThrow(attributes, TYPE);
        }
    }

    @Override
    public String getId() {
        return super.getId();
    }

    public boolean isBoss() {
        // Exact, case-sensitive match against "boss"; any other type value counts as not a boss.
        return type.equals(TYPE_BOSS);
    }

    @Override
    public int compareTo(MoverFactory another) {
        // Sorts ascending by price, with the int prices widened to float; prices 100 and 250 give
        // a negative result, and equal prices give 0.
        return Float.compare(price, another.price);
    }

    public int getWeight() {
        return weight;
    }

    public int getBadPrice() {
        return 0;
    }
}
