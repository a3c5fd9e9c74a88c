/*
 * Loads mission texts from an XML asset into a two-level map, keyed first by sequence key and then
 * by mission id. During parsing, each sequence element opens a new inner map. Each mission element
 * after it is stored in the most recently opened sequence. getMissionText reads entries back and
 * throws for an unknown sequence or mission. The parse depends on document order: a mission that
 * comes before any sequence throws.
 */
package com.belsaro.xfleet.factory;

import android.util.Xml;

import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.andengine.util.SAXUtils;
import org.andengine.util.StreamUtils;
import org.andengine.util.debug.Debug;

public class MissionsFactory extends Factory {


    private static final String SEQUENCE = "sequence";
    private static final String KEY = "key";
    private static final String MISSION = "mission";
    private static final String TEXT = "text";

    /**
     * Outer key is the sequence key and the inner map goes from mission id to text; a repeated
     * mission id inside one sequence overwrites the earlier text.
     */
    private final HashMap<String, HashMap<String, String>> missions = new HashMap<String, HashMap<String, String>>();
    /**
     * Nothing in this class clears it, so a mission placed after a sequence's closing tag is still
     * filed under that sequence.
     */
    private String currentSequenceKey;
    private final DynamicLoader dynload;
    private final Entropy entropy;

    /**
     * Text of the mission element most recently parsed.
     */
    private String text;

    public MissionsFactory(Entropy entropy, DynamicLoader dynload){
        this.entropy = entropy;
        this.dynload = dynload;
    }

    @Override
    public MissionsFactory loadFromAsset(final String pAssetPath) {
        InputStream inputStream = null;
        try {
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
        if (localName.equals(SEQUENCE)) {
            // Starting a new sequence
            this.currentSequenceKey = SAXUtils.getAttributeOrThrow(attributes, KEY);
            // A repeated sequence key replaces the earlier map with an empty one, dropping the
            // missions already read for it.
            this.missions.put(currentSequenceKey, new HashMap<String, String>());
        } else if (localName.equals(MISSION)) {
            // Matching a new mission
            this.id = org.andengine.util.SAXUtils.getAttributeOrThrow(attributes, "id");
            this.text = SAXUtils.getAttributeOrThrow(attributes, TEXT);

            // Checked after the attributes are read, so the error message can name the offending
            // mission id.
            if (currentSequenceKey == null) {
                throw new RuntimeException("Unknown sequence key while adding new mission: " + this.id);
            }

            // The get cannot return null here, because currentSequenceKey is only ever set right
            // after its map is put.
            this.missions.get(currentSequenceKey).put(this.id, this.text);
        }
    }


    /**
     * With missions {a: {m1: "Hi"}}, the call ("a", "m1") returns "Hi", ("b", "m1") throws for the
     * sequence, and ("a", "m2") throws for the mission.
     */
    public String getMissionText(String sequenceKey, String missionId) {
        if (missions.get(sequenceKey) == null) {
            throw new RuntimeException("Unknown sequence key: " + sequenceKey);
        }

        // Stored texts come from getAttributeOrThrow, so a null here means the id is absent rather
        // than present with no text.
        if (missions.get(sequenceKey).get(missionId) == null) {
            throw new RuntimeException("Unknown mission: " + sequenceKey + " = " + missionId);
        }

        return missions.get(sequenceKey).get(missionId);
    }
}
