/*
 * Reads one stage description from an XML asset through SAX callbacks and turns it into a Stage
 * with its components. loadFromAsset feeds the asset to the parser, and startElement records the
 * stage element's attributes into fields. It also collects destinations, possible wingmen and one
 * SubStageData per npc, execute, wave, boss or wait element, in document order. checkForErrors
 * lets each recorded sub-stage validate itself, and getStage builds the Stage from those fields
 * via initStage, caching it until clearStage drops it.
 */
package com.belsaro.xfleet.factory;

import android.util.Xml;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.Destination;
import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.gameobject.movercomponent.RestlessLoiterMoverComponent;
import com.belsaro.xfleet.gameobject.placercomponent.PlacerInstantiator;
import com.belsaro.xfleet.node.CommNode;
import com.belsaro.xfleet.node.Node;
import com.belsaro.xfleet.stage.AnnounceStageComponent;
import com.belsaro.xfleet.stage.FreeCameraControlComponent;
import com.belsaro.xfleet.stage.FreeGoodShipComponent;
import com.belsaro.xfleet.stage.FreeScrollerComponent;
import com.belsaro.xfleet.stage.FreeUiComponent;
import com.belsaro.xfleet.stage.JourneyCameraControlComponent;
import com.belsaro.xfleet.stage.JourneyGoodShipComponent;
import com.belsaro.xfleet.stage.JourneyScrollerComponent;
import com.belsaro.xfleet.stage.JourneyUiComponent;
import com.belsaro.xfleet.stage.NpcStageComponent;
import com.belsaro.xfleet.stage.PossibleWingmenComponent;
import com.belsaro.xfleet.stage.SceneComponent;
import com.belsaro.xfleet.stage.Stage;
import com.belsaro.xfleet.stage.StopComponent;
import com.belsaro.xfleet.stage.SubStagesComponent;
import com.belsaro.xfleet.stage.WingmenStageComponent;
import com.belsaro.xfleet.substage.BossSubStageComponent;
import com.belsaro.xfleet.substage.ExecuteSubStageComponent;
import com.belsaro.xfleet.substage.NpcSubStageComponent;
import com.belsaro.xfleet.substage.SubStage;
import com.belsaro.xfleet.substage.WaitSubStageComponent;
import com.belsaro.xfleet.substage.WaveController;
import com.belsaro.xfleet.substage.WaveSubStageComponent;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.util.SAXUtils;
import org.andengine.util.StreamUtils;
import org.andengine.util.debug.Debug;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * All this factory does is create Stage objects, including any available destinations.
 */
public class StageFactory extends Factory {

	public static final String JOURNEY = "journey";
	public static final String STAGE = "stage";
	/**
	 * Capacity of the sub-stage list, which holds the npc, execute, wave, boss and wait entries of
	 * one stage together.
	 */
	private static final int MAX_SUB_STAGES = 24;
	private static final int MAX_DESTINATIONS = 8;
    public static final String DESTINATION = "destination";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String NPC = "npc";
    public static final String EXECUTE = "execute";
    public static final String NODE_ID = "nodeId";
    public static final String WAVE = "wave";
    public static final String BOSS = "boss";
    public static final String WAIT = "wait";
    public static final String SECONDS = "seconds";
    public static final String BACKGROUND_IMAGE_PATH = "backgroundImagePath";
    public static final String FIRE_WEAPONS = "fireWeapons";
    public static final String IF_VAR = "ifVar";
    public static final String IF_VAL = "ifVal";
    public static final String ASSET = "asset";
    public static final String PORTRAIT_ASSET = "portraitAsset";
    public static final String REQUIRED_SHIP_NUM = "requiredShipNum";

    //The stage read from the asset file.
	private Stage stage;

	//Storage for the stage data read from the xml file.
	private String name;
	/**
	 * Filled from destination elements in document order, but only copied onto the Stage for a
	 * free stage whose fireWeapons is false.
	 */
	private final FixedSizeArray<Destination> destinations = new FixedSizeArray<Destination>(MAX_DESTINATIONS);
	/**
	 * One entry per sub-stage element, kept in the order read, so the order of sub-stages handed
	 * to SubStagesComponent follows the XML.
	 */
	private final FixedSizeArray<SubStageData> subStageData = new FixedSizeArray<SubStageData>(MAX_SUB_STAGES);
	private String backgroundImagePath;
	/**
	 * Boxed, so fireWeapons and journey stay null until a stage element has been read; the
	 * attribute defaults make them false when it is present but omits them.
	 */
	private Boolean fireWeapons;
	private Boolean journey;
    /**
     * Optional; null when the stage element has no destination attribute, and passed unchanged to
     * the Stage constructor.
     */
    private String destinationId;

	/**
	 * Open and close the asset here. An asset that cannot be opened throws a RuntimeException.
	 * Errors raised while parsing are rethrown unchecked too.
	 */
	@Override
	public StageFactory loadFromAsset(String assetName) {
		// Null until the asset opens, so when open fails the finally block hands null to
		// StreamUtils.close.
		InputStream in = null;
		try {
			in = this.entropy.getAssets().open(assetName);
			try {
				// The parser calls back into startElement on this object, so the factory's fields
				// hold the stage data once this returns.
				Xml.parse(in, Xml.Encoding.UTF_8, this);
			} catch (IOException e) {
				throw new RuntimeException(e);
			} catch (SAXException e) {
				throw new RuntimeException(e);
			}
		} catch (IOException e) {
			// Only a failure to open the asset is logged here; parse failures were already wrapped
			// unchecked above and pass straight through this catch.
			Debug.e(e);
			throw new RuntimeException(e);
		} finally {
			// Runs on every path, including after a parse error.
			StreamUtils.close(in);
		}
		return this;
	}

    /**
     * The Entropy and DynamicLoader kept here are used later by initStage, addNpcToStage and the
     * inner SubStageData classes.
     */
    public StageFactory(Entropy entropy, DynamicLoader dynload)
    {
        super();
        this.entropy = entropy;
        this.dynload = dynload;

    }
	@Override
	public void startElement(String pUri, String pLocalName, String pQualifiedName, Attributes pAttributes) throws SAXException
	{
		// The base class sees every element before this class picks out the ones it knows.
		super.startElement(pUri, pLocalName, pQualifiedName, pAttributes);
		// id, name and backgroundImagePath are required and throw when absent; fireWeapons and
		// journey default to false; destination may be missing.
		if(pLocalName.equals(STAGE)){
			this.id = SAXUtils.getAttributeOrThrow(pAttributes, ID);
			this.name = SAXUtils.getAttributeOrThrow(pAttributes, NAME);
			this.backgroundImagePath = SAXUtils.getAttributeOrThrow(pAttributes, BACKGROUND_IMAGE_PATH);
            this.fireWeapons = SAXUtils.getBooleanAttribute(pAttributes, FIRE_WEAPONS, false);
            this.journey = SAXUtils.getBooleanAttribute(pAttributes, JOURNEY, false);
            this.destinationId = SAXUtils.getAttribute(pAttributes, DESTINATION, null);

		} else if (pLocalName.equals(NPC)) {
			// Each sub-stage element appends its own data holder, capturing its attributes now and
			// building the SubStage only later in initStage.
			this.subStageData.add(new NpcSubStageData(pAttributes));
		} else if (pLocalName.equals(POSSIBLE_WINGMAN)) {
            // Possible wingmen are stored only as required id strings and later handed as a list
            // to PossibleWingmenComponent.
            this.possibleWingmen.add(SAXUtils.getAttributeOrThrow(pAttributes, ID));
        }else if (pLocalName.equals(DESTINATION)) {
            this.destinations.add(getDestination(pAttributes));
		} else if (pLocalName.equals(EXECUTE)) {
			this.subStageData.add(new ExecuteSubStageData(pAttributes));
		} else if (pLocalName.equals(WAVE)) {
			this.subStageData.add(new WaveData(pAttributes));
		} else if (pLocalName.equals(BOSS)) {
			this.subStageData.add(new BossData(pAttributes));
		} else if (pLocalName.equals(WAIT)) {
			this.subStageData.add(new WaitData(pAttributes));
		}
	}

	@Override
	public void checkForErrors() {
		super.checkForErrors();

        // Validation is delegated per entry; the base SubStageData accepts everything, and only
        // NpcSubStageData adds checks.
        int num = this.subStageData.getCount();
        for (int i=0; i<num; i++) {
			this.subStageData.get(i).checkForErrors();
		}
	}

	public void clearStage() {
		// Drops the cached Stage so the next getStage call builds a fresh one from the parsed
		// fields.
		this.stage = null;
	}
	
	public Stage getStage() {
		// Built lazily on first request; later calls return the same Stage object until clearStage
		// is called.
		if (this.stage == null) {
			this.stage = this.initStage();
		} 
		return this.stage;
	}

	public Boolean isFireWeapons() {
		return fireWeapons;
	}

	public Boolean isJourney() {
		return journey;
	}

    public Boolean isFree() {
        return !journey;
    }

    /**
     * Uses MAX_POSSIBLE_WINGMEN declared just below; it is a compile-time constant, so declaring
     * it after this field is allowed.
     */
    private final FixedSizeArray<String> possibleWingmen = new FixedSizeArray<String>(MAX_POSSIBLE_WINGMEN);
    private static final int MAX_POSSIBLE_WINGMEN = 8;

    public static final String POSSIBLE_WINGMAN = "possibleWingman";
    /**
     * All four attributes are required, and requiredShipNum must parse as an int, or SAXUtils
     * throws while parsing.
     */
    private Destination getDestination(Attributes pAttributes) {
        String _id = SAXUtils.getAttributeOrThrow(pAttributes, ID);
        String _name = SAXUtils.getAttributeOrThrow(pAttributes, NAME);
        String _portraitAsset = SAXUtils.getAttributeOrThrow(pAttributes, PORTRAIT_ASSET);
        int _requiredShipNum = SAXUtils.getIntAttributeOrThrow(pAttributes, REQUIRED_SHIP_NUM);

        return new Destination(_id, _name, _portraitAsset, _requiredShipNum);
    }


    private final Entropy entropy;
    private final DynamicLoader dynload;

    /**
	 * create this stage 
	 */
	public Stage initStage(){

	    // StopComponent is added to every stage regardless of its type.
	    Stage stage = new Stage(this.id, this.name, entropy,
                entropy.getState(), entropy.getMainScene(), this.destinationId, this.journey, this.fireWeapons);
        stage.addComponent(new StopComponent(stage));

		// A journey stage gets its own ship, camera, UI, scene, scroller and wingmen components,
		// but never the parsed destinations or stage NPCs.
		if (this.journey) {
            //good ship on stage
			stage.addComponent(new JourneyGoodShipComponent(stage));

			//setup camera
			stage.addComponent(new JourneyCameraControlComponent(stage, this.entropy.getCamera(), this.entropy.getPerfset(), this.entropy));

			//setup ui
			stage.addComponent(new JourneyUiComponent(stage));

            stage.addComponent(new SceneComponent(stage, this.entropy.getMainScene()));
            stage.addComponent(new JourneyScrollerComponent(stage, this.entropy.getScroller()));

			stage.addComponent(new WingmenStageComponent(stage, entropy.getState()));
			stage.addComponent(new PossibleWingmenComponent(stage, this.possibleWingmen));

		} 
		
		SubStage currentSubStage = null;
		int numSubStage = this.subStageData.getCount();
		// Added to the stage before the loop so each SubStage can be built against a component
		// that is already attached.
		SubStagesComponent subStagesComponent = new SubStagesComponent(stage);
		stage.addComponent(subStagesComponent);

		int i;
		for (i=0; i<numSubStage; i++) {
			SubStageData subStageData = this.subStageData.get(i);
			// Every entry builds a fresh SubStage here, so a boss or npc sub-stage creates its
			// game object at stage build time, not at parse time.
			currentSubStage = subStageData.getSubStage(subStagesComponent, stage, this.entropy.getWaveController());
			subStagesComponent.addSubStage(currentSubStage);
		}

		// Free-stage setup runs only when fireWeapons is false; for example, journey false with
		// fireWeapons true yields a stage with just StopComponent and SubStagesComponent.
		if (! this.journey) {
			if (!this.fireWeapons) {
                //good ship on stage
                stage.addComponent(new FreeGoodShipComponent(stage));

                //setup camera
                stage.addComponent(new FreeCameraControlComponent(stage, this.entropy.getCamera(), this.entropy.getPerfset()));

                //setup ui
                stage.addComponent(new FreeUiComponent(stage));

                //make the scroller work
                stage.addComponent(new FreeScrollerComponent(stage, this.entropy.getScroller()));

                //setup announcer
                stage.addComponent(new AnnounceStageComponent(stage));

				//grab any NPCs that should be with us on this new stage
				FixedSizeArray<String> npcs = this.entropy.getState().getNpcs(this.id);
				// NPC ids come from game state keyed by this stage id; null slots are skipped, and
				// an id with no NpcFactory aborts the build with a RuntimeException.
				int num = npcs.getCount();
				for (int j=0; j<num; j++) {
					if (npcs.get(j) != null) {
                        NpcFactory npcFactory = (NpcFactory) dynload.getFactory(NpcFactory.class, npcs.get(j));
                        if (npcFactory == null) {
                            throw new RuntimeException("Unknown NPC when loading stage. npc=" + npcs.get(j) + ", stage=" + stage.getId());
                        } else {
                            addNpcToStage(npcFactory, stage, j);
                        }
                    }
				}

				//add destinations to the stage
				int numDestinations = this.destinations.getCount();

				// Reuses the counter from the sub-stage loop; it is reset to 0 here before copying
				// each destination onto the stage.
				for (i =0; i< numDestinations; i++) {
					stage.addDestination(this.destinations.get(i));
				}
			}
		}
		return stage;		
	}

	/**
	 * Resolves the NPC's asset factory and its NpcFactory again by id, builds the game object,
	 * then adds an optional mover, a touch component and a placer before wrapping it in an
	 * NpcStageComponent.
	 */
	private void addNpcToStage(NpcFactory npcFactory, Stage inStage, int primaryNpcIndex) {
        NpcFactory currentNpcFactory;
        GameObject newNpcGameObject;
        AssetFactory assetFactory = (AssetFactory) dynload.getFactory(AssetFactory.class, npcFactory.getAsset());
        currentNpcFactory = (NpcFactory) this.dynload.getFactory(NpcFactory.class, npcFactory.getId());

        newNpcGameObject = currentNpcFactory.getNpc(inStage.getTextcon());

        String moverId =  npcFactory.getMoverId();
        if (moverId != null && newNpcGameObject.movableComponent != null) {
            // The mover id is only tested for null; both parameters are randomised, since
            // Math.random lies in [0, 1), so the first falls in [1, 2) and the second in [3, 4).
            newNpcGameObject.movableComponent.setMover(new RestlessLoiterMoverComponent(newNpcGameObject, inStage, (float) (1 + 1 * Math.random()), (float) (3 + 1 * Math.random())));
        }
        // The touch component comes from the asset factory named by the NPC's asset, with null as
        // its second argument.
        newNpcGameObject.addComponent(assetFactory.getTouchComponent(newNpcGameObject, null));
        newNpcGameObject.setPlacerComponent(PlacerInstantiator.getPlacer(newNpcGameObject, this.entropy, inStage, npcFactory.getPlacerId()));
        inStage.addComponent(new NpcStageComponent(inStage, newNpcGameObject));
	}

	//////////////////////////
	// Classes to read data sub items
	///////////////////////////
	
	public abstract class SubStageData {
		/**
		 * Each subclass turns its saved attributes into one SubStage carrying a single sub-stage
		 * component.
		 */
		public abstract SubStage getSubStage(SubStagesComponent subStagesComponent, Stage stage, WaveController waveController);
		public void checkForErrors() {
			//default is to be ok
		}
		
	}

	/**
	 * Inner, non-static classes, so each instance reaches the enclosing factory's dynload, entropy
	 * and id.
	 */
	public class NpcSubStageData extends SubStageData{
		public final String npcId;
		public final String nodeId;
		public final String ifVar;
		public final String ifVal;

		public NpcSubStageData(Attributes pAttributes) {
			// Only the NPC id is required; nodeId, ifVar and ifVal stay null when absent.
			this.npcId = SAXUtils.getAttributeOrThrow(pAttributes, ID);
			this.nodeId = SAXUtils.getAttribute(pAttributes, NODE_ID, null);
			this.ifVar = SAXUtils.getAttribute(pAttributes, IF_VAR, null);
			this.ifVal = SAXUtils.getAttribute(pAttributes, IF_VAL, null);
		}

		@Override
		public SubStage getSubStage(SubStagesComponent subStagesComponent, Stage stage, WaveController waveController) {
			SubStage ss = new SubStage(subStagesComponent);
			ss.addComponent(new NpcSubStageComponent(ss, ((NpcFactory) dynload.getFactory(NpcFactory.class, this.npcId)).getNpc(stage.getTextcon()), StageFactory.this.entropy.getRootNode(this.nodeId), StageFactory.this.entropy, this.ifVar, this.ifVal));
			return ss;
		}

		@Override
		public void checkForErrors() {
			super.checkForErrors();
			// When a nodeId is given it must name an existing root node whose class is exactly
			// CommNode; since getClass is compared, a subclass of CommNode is rejected too.
			if (this.nodeId != null) {
				Node n = StageFactory.this.entropy.getRootNode(this.nodeId);
				if (n == null) {
					throw new RuntimeException("Can't find root node '" + this.nodeId + "' for NpcSubStage in Stage " + StageFactory.this.id);
				} else if (n.getClass() != CommNode.class) {
					throw new RuntimeException("NpcSubStage must refer to CommNode. nodeId=" + this.nodeId + ", stage id=" + StageFactory.this.id);
				}
			}
		}
	}

	public class ExecuteSubStageData extends SubStageData{
		public final String nodeId;

		public ExecuteSubStageData(Attributes pAttributes) {
			// Unlike the npc element, execute requires nodeId and throws while parsing when it is
			// missing.
			this.nodeId = SAXUtils.getAttributeOrThrow(pAttributes, NODE_ID);
		}

		@Override
		public SubStage getSubStage(SubStagesComponent subStagesComponent, Stage stage, WaveController waveController) {
			SubStage ss = new SubStage(subStagesComponent);
			ss.addComponent(new ExecuteSubStageComponent(ss, StageFactory.this.entropy.getRootNode(this.nodeId), StageFactory.this.entropy, stage));
			return ss;
		}
	}
	
	public class WaveData extends SubStageData{

		/**
		 * The wave element's attributes are not read; the sub-stage is configured only from
		 * entropy, the camera and the WaveController.
		 */
		public WaveData(Attributes pAttributes) {
		}

		@Override
		public SubStage getSubStage(SubStagesComponent subStagesComponent, Stage stage, WaveController waveController) {
			SubStage ss = new SubStage(subStagesComponent);
			ss.addComponent(new WaveSubStageComponent(ss, StageFactory.this.entropy, StageFactory.this.entropy.getCamera(), 
					waveController, stage));
			return ss;
		}
	}

	public class BossData extends SubStageData{
		public final String id;
		//wave condition
		public final String ifVar;
		public final String ifVal;

		public BossData(Attributes pAttributes) {
			this.id = SAXUtils.getAttributeOrThrow(pAttributes, ID);
			this.ifVar = SAXUtils.getAttribute(pAttributes, IF_VAR, null);
			this.ifVal = SAXUtils.getAttribute(pAttributes, IF_VAL, null);
		}

		@Override
		public SubStage getSubStage(SubStagesComponent subStagesComponent, Stage stage, WaveController waveController) {
			SubStage ss = new SubStage(subStagesComponent);
            // The boss ship is built from the ShipFactory registered under this id, with the stage
            // passed in.
            ShipFactory sf = (ShipFactory) dynload.getFactory(ShipFactory.class, this.id);
			GameObject boss = sf.getBossShip(stage);
			ss.addComponent(new BossSubStageComponent(ss, StageFactory.this.entropy, StageFactory.this.entropy.getCamera(),
					waveController, stage, boss, (ShipFactory) StageFactory.this.dynload.getFactory(ShipFactory.class, this.id), this.ifVar, this.ifVal));
			return ss;
		}
	}

	public class WaitData extends SubStageData{
		public int seconds;

		public WaitData(Attributes pAttributes) {
			// Required and parsed as an int, so a missing or non-numeric seconds attribute fails
			// while parsing.
			this.seconds = SAXUtils.getIntAttributeOrThrow(pAttributes, SECONDS);
		}

		@Override
		public SubStage getSubStage(SubStagesComponent subStagesComponent, Stage stage, WaveController waveController) {
			SubStage ss = new SubStage(subStagesComponent);
			ss.addComponent(new WaitSubStageComponent(ss, this.seconds, StageFactory.this.entropy));
			return ss;
		}
	}
}
