/*
 * Hands out texture regions for image assets and caches each one under its asset factory id, so a
 * repeated request returns a deep copy instead of loading the image again. Plain regions are
 * packed first-fit into a growing list of holders sized to the device maximum. Each tiled region
 * gets a holder of its own. load() loads the plain holders, and unload() unloads every holder and
 * forgets all holders and cached regions.
 */
package com.belsaro.xfleet.texture;

import android.content.Context;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.PerformanceSettings;
import com.belsaro.xfleet.factory.AssetFactory;

import java.util.HashMap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class TextureController {

    private static final int MAX_TEXTURES = 48;
    private static final int PADDING = 1;
    private final String id;
    private final Context context;
    private final PerformanceSettings perfset;
    private final TextureManager textman;

    private final FixedSizeArray<TextureHolder> textures = new FixedSizeArray<TextureHolder>(MAX_TEXTURES);
    private final FixedSizeArray<TextureHolder> tileTextures = new FixedSizeArray<TextureHolder>(MAX_TEXTURES);
    private final HashMap<String, ITextureRegion> textureCache = new HashMap<String, ITextureRegion>();

    private boolean loaded = false;

    public TextureController(final String id, final Context context, final PerformanceSettings perfset, final TextureManager textman) {
        this.id = id;
        this.context = context;
        this.perfset = perfset;
        this.textman = textman;
    }

    public ITextureRegion getTextureRegion(final int width, final int height, final String assetPath, final AssetFactory assetFactory) {
        // On a cache hit only the factory id counts: width, height and assetPath are ignored, so
        // two assets that share an id get the same image.
        if (textureCache.containsKey(assetFactory.getId())) {
            return textureCache.get(assetFactory.getId()).deepCopy();
        }
        ITextureRegion texture = null;

        if (width > perfset.getMaxTextureWidth() || height > perfset.getMaxTextureHeight()) {
            throw new RuntimeException("Supplied texture is > " + perfset.getMaxTextureWidth() + " width or " + perfset.getMaxTextureHeight()
                    + " height.");
        }

        // Holders are tried in insertion order. A holder that is loaded or full returns null, so
        // after load() every request falls through to a new holder.
        for (int i = 0, n = textures.getCount(); i < n; i++) {
            texture = textures.get(i).allocateTextureRegion(context, width, height, assetPath);
            if (texture != null) {
                break;
            }
        }

        if (texture == null) {
            final TextureHolder newTextureHolder = new TextureHolder(context, perfset.getMaxTextureWidth(), perfset.getMaxTextureHeight(), textman, perfset, PADDING);
            textures.add(newTextureHolder);
            texture = newTextureHolder.allocateTextureRegion(context, width, height, assetPath);
            // A new holder loads itself here only when the controller is already loaded; otherwise
            // the next load() call picks it up.
            if (loaded) {
                newTextureHolder.load(textman);
            }
        }
        // The region returned on this first request is the stored one itself, while later hits
        // return copies of it.
        textureCache.put(assetFactory.getId(), texture);
        return texture;
    }

    public TiledTextureRegion getTiledTextureRegion(final int width, final int height, final String assetPath,
            final int tileColumns, final int tileRows, final AssetFactory assetFactory) {
        if (textureCache.containsKey(assetFactory.getId())) {
            return (TiledTextureRegion)textureCache.get(assetFactory.getId()).deepCopy();
        }

        TiledTextureRegion texture = null;
        // Example: 4 columns of 32 pixels at multiplier 1.5 give 4*32*1.5 = 192 after the int
        // cast, plus one, so the atlas is 193 wide.
        final int textureWidth = (int)(tileColumns * width * perfset.getTextureSizeMultiplier()) + 1;
        final int textureHeight = (int)(tileRows * height * perfset.getTextureSizeMultiplier()) + 1;
        final TextureHolder newTextureHolder = new TextureHolder(context, textureWidth, textureHeight, textman, perfset, PADDING);
        tileTextures.add(newTextureHolder);
        texture = newTextureHolder.allocateTiledTextureRegion(context, tileColumns, tileRows, assetPath);
        // Tiled holders load at once, whatever the loaded flag says. load() never touches them,
        // and only unload() does.
        newTextureHolder.load(textman);
        textureCache.put(assetFactory.getId(), texture);
        return texture;
    }

    public void load() {
        // Only holders not yet loaded are loaded, because TextureHolder.load throws when it is
        // called twice.
        for (int i = 0, n = textures.getCount(); i < n; i++) {
            if (!textures.get(i).isLoaded()) {
                textures.get(i).load(textman);
            }
        }
        loaded = true;
    }

    public void unload() {
        for (int i = 0, n = textures.getCount(); i < n; i++) {
            if (textures.get(i).isLoaded()) {
                textures.get(i).unload(textman);
            }
        }
        for (int i = 0, n = tileTextures.getCount(); i < n; i++) {
            if (tileTextures.get(i).isLoaded()) {
                tileTextures.get(i).unload(textman);
            }
        }
        textures.clear();
        tileTextures.clear();
        // Clearing the cache too means the next request for any id allocates and loads its image
        // afresh.
        textureCache.clear();
        loaded = false;
        System.gc();
    }
}
