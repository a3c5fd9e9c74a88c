/*
 * Holds one purchasable upgrade read from an XML asset and applies purchases to the game state.
 * loadFromAsset parses the asset, and startElement copies the upgrade element's attributes and
 * resolves an asset factory for its portrait. doPurchase stores the new level in state and then
 * tells the player which stat changed, chosen by the upgrade's type string.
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

public class UpgradeFactory extends Factory{

	private static final String UPGRADE = "upgrade";
	private static final String PRICE = "price";
	private static final String TYPE = "type";
	private static final String MAX = "max";

    /**
     * Possible values of the type attribute, compared by exact, case-sensitive string equality in
     * the is* checks below.
     */
    public static final String TYPE_NUM_LAUNCHERS = "num_launchers";
    public static final String TYPE_SHIP_ARMOUR = "ship_armour";
    public static final String TYPE_SHIP_FUEL = "ship_fuel";
    public static final String TYPE_SHOT_DAMAGE = "shot_damage";
    public static final String TYPE_SHOT_FIRE_RATE = "shot_fire_rate";
    private static final String PORTRAIT_ASSET = "portraitAsset";

    private float price;
	private String type;
	private int max;
    private String portraitAsset;
    private AssetFactory assetFactory;
    private final DynamicLoader dynload;

    public UpgradeFactory(Entropy entropy, DynamicLoader dynload)
    {
        super();
        this.entropy = entropy;
        this.dynload = dynload;
    }

	@Override
	public UpgradeFactory loadFromAsset(String assetName) {
		InputStream in = null;
		try {
			in = this.entropy.getAssets().open(assetName);
			try {
				// The parser calls back into startElement, so the upgrade fields are set once this
				// returns.
				Xml.parse(in, Xml.Encoding.UTF_8, this);
			} catch (IOException e) {
				throw new RuntimeException(e);
			} catch (SAXException e) {
				throw new RuntimeException(e);
			}
		} catch (IOException e) {
			Debug.e(e);
			throw new RuntimeException(e);
		} finally {
			StreamUtils.close(in);
		}
		return this;
	}

	@Override
	public void startElement(String pUri, String pLocalName, String pQualifiedName, Attributes pAttributes) throws SAXException
	{
		super.startElement(pUri, pLocalName, pQualifiedName, pAttributes);
		if(pLocalName.equals(UPGRADE)){
			// id and name are not declared in this class, so these writes go to fields inherited
			// from Factory.
			this.id = SAXUtils.getAttributeOrThrow(pAttributes, "id");
			this.name = SAXUtils.getAttributeOrThrow(pAttributes, "name");
			this.portraitAsset = SAXUtils.getAttributeOrThrow(pAttributes, PORTRAIT_ASSET);
			// All six attributes are required; price must parse as a float and max as an int, or
			// parsing fails.
			this.price = SAXUtils.getFloatAttributeOrThrow(pAttributes, PRICE);
			this.type = SAXUtils.getAttributeOrThrow(pAttributes, TYPE);
			this.max = SAXUtils.getIntAttributeOrThrow(pAttributes, MAX);
            // Resolved as soon as the upgrade element is read, through the same DynamicLoader that
            // was given to the constructor.
            this.assetFactory = (AssetFactory) dynload.getFactory(AssetFactory.class, this.portraitAsset);
		}

	}

    private Entropy entropy;
    public String getPortraitAsset() {
        return this.portraitAsset;
    }
    public float getPrice() {
        return this.price;
    }

	public int getMax() {
		return this.max;
	}

    /**
     * Static, so a level can be read from state by id without loading an upgrade asset.
     */
    public static int getUpgradeLevel(Entropy entropy, String id) {
        return entropy.getState().getUpgradeLevel(id);
    }

    /**
     * newVal is stored as given; a ship_fuel upgrade, or any unrecognised type, updates only the
     * state and notifies nobody.
     */
    public void doPurchase(int newVal) {
		this.entropy.getState().setUpgrade(this.id, newVal);

        // Notify the player of the changed upgrade; ship fuel needs no update.
		if (this.isNumLaunchers()) {
			this.entropy.getPlayer().numLaunchersUpdated();
        } else if (this.isShipArmour()) {
            this.entropy.getPlayer().shipArmourUpdated();
        } else if (!this.isShipFuel()) {
            if (this.isShotDamage()) {
                this.entropy.getPlayer().shotDamageUpdated();
            } else if (this.isShotFireRate()) {
                this.entropy.getPlayer().shotFireRateUpdated();
            }
        }
	}

	private boolean isNumLaunchers() {
		return this.type.equals(TYPE_NUM_LAUNCHERS);
	}

    private boolean isShipArmour() {
        return this.type.equals(TYPE_SHIP_ARMOUR);
    }

    public boolean isShipFuel() {
        return this.type.equals(TYPE_SHIP_FUEL);
    }

    private boolean isShotDamage() {
        return this.type.equals(TYPE_SHOT_DAMAGE);
    }

    private boolean isShotFireRate() {
        return this.type.equals(TYPE_SHOT_FIRE_RATE);
    }
}
