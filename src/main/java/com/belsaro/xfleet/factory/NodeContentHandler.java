/*
 * SAX handler that turns a dialog or script XML document into a tree of Node objects. startElement
 * maps each element name to one Node subclass, built from that element's attributes. Each new node
 * is attached under the node currently open and linked as the next node of the previous sibling.
 * Nodes with no open parent are registered with entropy as root nodes. endElement steps the cursor
 * back to the parent; when a commNode closes, it first builds that node's on-screen option list
 * from its displayable children. currentNode is the only cursor, so the handler relies on the
 * parser's strict nesting of start and end events.
 */
package com.belsaro.xfleet.factory;

import com.belsaro.xfleet.Destination;
import com.belsaro.xfleet.DynamicLoader;
import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.ImageArrayAdapter;
import com.belsaro.xfleet.node.BuyNode;
import com.belsaro.xfleet.node.CaseNode;
import com.belsaro.xfleet.node.CommNode;
import com.belsaro.xfleet.node.DoneNode;
import com.belsaro.xfleet.node.EnableQmodsNode;
import com.belsaro.xfleet.node.EqualsAcquiredNode;
import com.belsaro.xfleet.node.EqualsNode;
import com.belsaro.xfleet.node.ExecuteNode;
import com.belsaro.xfleet.node.GetCreditsNode;
import com.belsaro.xfleet.node.GetSpecialNode;
import com.belsaro.xfleet.node.GetWingmanNode;
import com.belsaro.xfleet.node.IfAcquiredNode;
import com.belsaro.xfleet.node.IfBoolNode;
import com.belsaro.xfleet.node.ImageNode;
import com.belsaro.xfleet.node.InstructNode;
import com.belsaro.xfleet.node.JourneyNode;
import com.belsaro.xfleet.node.LoseWingmanNode;
import com.belsaro.xfleet.node.Node;
import com.belsaro.xfleet.node.OptionsNode;
import com.belsaro.xfleet.node.SetNpcStageNode;
import com.belsaro.xfleet.node.SetPriceNode;
import com.belsaro.xfleet.node.SetValueNode;
import com.belsaro.xfleet.node.SwitchNode;
import com.belsaro.xfleet.node.WingmanNode;

import org.andengine.util.SAXUtils;
import org.xml.sax.helpers.DefaultHandler;

public class NodeContentHandler extends DefaultHandler {

    /**
     * Attribute and element names matched by startElement; several, such as id, text and val, are
     * shared by more than one element type.
     */
    public final static String ID = "id";
    public final static String TEXT = "text";
    public final static String AMOUNT = "amount";
    public final static String MARKET = "market";

    // For ifAcquired and setNpcStage nodes
    public final static String WINGMAN_ID = "wingmanId";
    public final static String NPC_ID = "npcId";
    public final static String STAGE_ID = "stageId";

    //For equals node
    public final static String VAL = "val";
    // For purchase node
    public static final String TYPE = "type";
    public static final String VAR = "var";

    // For dialog node types
    public final static String DONE = "done";
    public final static String HIRE_WINGMAN = "hireWingman";
    public final static String JOURNEY = "journey";
    public final static String GET_CREDITS = "getCredits";
    /**
     * getShot and getLauncherSet have no branch in startElement, so an element with either name
     * throws as unknown.
     */
    public final static String GET_SHOT = "getShot";
    public final static String GET_SPECIAL = "getSpecial";
    public final static String GET_WINGMAN = "getWingman";
    public final static String GET_LAUNCHER_SET = "getLauncherSet";
    public final static String LOSE_WINGMAN = "loseWingman";
    public final static String WINGMAN = "wingman";
    public final static String ENABLE_QMODS = "enableQmods";
    /**
     * Used both as the purchase element name and as a boolean attribute on commNode elements.
     */
    public final static String PURCHASE = "purchase";
    public final static String SET_VALUE = "setValue";
    public static final String SET_PRICE = "setPrice";
    public final static String IF_BOOL = "ifBool";
    public final static String EQUALS = "equals";
    public final static String SWITCH = "switch";
    public final static String CASE = "case";
    public final static String EXECUTE = "execute";
    public final static String IF_ACQUIRED = "ifAcquired";
    public final static String SET_NPC_STAGE = "setNpcStage";
    public final static String EQUALS_ACQUIRED = "equalsAcquired";
    public final static String INSTRUCT = "instruct";
    public final static String COMM_NODE = "commNode";
    public final static String OPTIONS = "options";

    /**
     * These names are commNode attributes; dialogAsset and portraitAsset values are also
     * registered with the loader's store.
     */
    public final static String DIALOG_ASSET = "dialogAsset";
    public final static String DIALOG_NAME = "dialogName";
    public final static String RECV = "recv";
    public final static String SEND = "send";

    // For instruct nodes
    public final static String PATH = "path";

    //For destination
    public final static String DESTINATION_ID = "destinationId";
    public static final String PORTRAIT_ASSET = "portraitAsset";
    public static final String REQUIRED_SHIP_NUM = "requiredShipNum";
    public static final String CLOSE_OPTION = "closeOption";
    public static final String REQUIRED_SHIP_PURCHASE = "requiredShipPurchase";

    // Purchase types
    public static final String TYPE_PAYLOAD = "payload";
    public static final String TYPE_LAUNCHER = "launcher";
    public static final String TYPE_SHIP = "ship";
    public static final String NODE_ID = "nodeId";
    public static final String PRICE = "price";
    /**
     * Receives each root node and is handed to CommNode and to every ImageArrayAdapter.
     */
    private final Entropy entropy;
    /**
     * Node of the innermost open element; it becomes the parent of the next element that starts.
     */
    private Node currentNode;
    /**
     * Most recent top-level node; each new top-level element replaces it.
     */
    private Node node;
    /**
     * Registers dialog and portrait assets, and supplies the factories behind purchase nodes.
     */
    private final DynamicLoader dynload;


    public NodeContentHandler(Entropy entropy, DynamicLoader dynload){
        this.entropy = entropy;
        this.dynload = dynload;
    }

    @Override
    public void startElement( String uri, String localName, String name, org.xml.sax.Attributes attributes) throws org.xml.sax.SAXException {
        super.startElement(uri, localName, name, attributes);

        //Get the node
        Node node;
        if (localName.equals(COMM_NODE)) {
            // Of the commNode attributes only recv is always required; id and send may be absent.
            String commId = SAXUtils.getAttribute(attributes, ID, null);
            String send = SAXUtils.getAttribute(attributes, SEND, null);
            String recv = SAXUtils.getAttributeOrThrow(attributes, RECV);
            String dialogAsset = SAXUtils.getAttribute(attributes, DIALOG_ASSET, null);
            // dialogName becomes required only once dialogAsset is given; otherwise it is optional
            // and may stay null.
            String dialogName = dialogAsset == null ? SAXUtils.getAttribute(attributes, DIALOG_NAME, null)
                    : SAXUtils.getAttributeOrThrow(attributes, DIALOG_NAME);
            boolean purchase = SAXUtils.getBooleanAttribute(attributes, PURCHASE, false);
            boolean hireWingman = SAXUtils.getBooleanAttribute(attributes, HIRE_WINGMAN, false);
            String destinationId = SAXUtils.getAttribute(attributes, DESTINATION_ID, null);
            boolean enableCloseOption = SAXUtils.getBooleanAttribute(attributes, CLOSE_OPTION, false);
            String requiredPurchase = SAXUtils.getAttribute(attributes, REQUIRED_SHIP_PURCHASE, null);

            // The asset is registered with the loader while parsing, before the CommNode exists.
            if (dialogAsset != null) {
                dynload.addAssetToStore(dialogAsset);
            }

            String portraitAsset = null;
            int requiredShipNum = 0;
            Destination destination = null;
            // Portrait and required ship count are read only when destinationId is present;
            // otherwise destination stays null and those attributes are ignored.
            if (destinationId != null) {
                portraitAsset = SAXUtils.getAttribute(attributes, PORTRAIT_ASSET, null);
                requiredShipNum = SAXUtils.getIntAttribute(attributes, REQUIRED_SHIP_NUM, 0);
                if (portraitAsset != null) {
                    dynload.addAssetToStore(portraitAsset);
                }
                destination = new Destination(destinationId, send, portraitAsset, requiredShipNum);
            }

            boolean isMarket = SAXUtils.getBooleanAttribute(attributes, MARKET, false);
            int hireWingmanPrice = 0;
            // Price stays 0 and wingmanId stays empty unless hireWingman is true, and in that case
            // both attributes become required.
            String wingmanId = "";
            if (hireWingman) {
                hireWingmanPrice = SAXUtils.getIntAttributeOrThrow(attributes, PRICE);
                wingmanId = SAXUtils.getAttributeOrThrow(attributes, WINGMAN_ID);
            }

            node = new CommNode(commId, send, recv, dialogAsset, dialogName,
                    purchase, hireWingman, hireWingmanPrice, wingmanId, destination,
                    isMarket, enableCloseOption, requiredPurchase, entropy);

        } else if (localName.equals(OPTIONS)) {
            // Takes no attributes; it only groups child nodes, which buildDialog uses as the
            // option list.
            node = new OptionsNode(null);
        } else if (localName.equals(PURCHASE)) {
            // The type picks which factory class the id is looked up under, and the result is cast
            // to BuyFactory; a type other than payload, launcher or ship throws.
            String purchaseType = SAXUtils.getAttributeOrThrow(attributes, TYPE);
            String purchaseId = SAXUtils.getAttributeOrThrow(attributes, ID);
            if (purchaseType.equals(TYPE_PAYLOAD)) {
                node = new BuyNode((BuyFactory) dynload.getFactory(ShotFactory.class, purchaseId));
            } else if (purchaseType.equals(TYPE_LAUNCHER)) {
                node = new BuyNode((BuyFactory) dynload.getFactory(LauncherFactory.class, purchaseId));
            } else if (purchaseType.equals(TYPE_SHIP)) {
                node = new BuyNode((BuyFactory) dynload.getFactory(ShipFactory.class, purchaseId));
            } else {
                throw new RuntimeException("Unknown buy node type=" + purchaseType + "for id=" + purchaseId);
            }
        } else if (localName.equals(JOURNEY)) {
            String destinationId = SAXUtils.getAttributeOrThrow(attributes, DESTINATION_ID);
            node = new JourneyNode(null, destinationId);
        } else if (localName.equals(GET_CREDITS)) {
            int amount = SAXUtils.getIntAttributeOrThrow(attributes, AMOUNT);
            node = new GetCreditsNode(null, amount);
        } else if (localName.equals(GET_SPECIAL)) {
            String specialId = SAXUtils.getAttributeOrThrow(attributes, ID);
            node = new GetSpecialNode(specialId);
        } else if (localName.equals(GET_WINGMAN)) {
            String wingmanId = SAXUtils.getAttributeOrThrow(attributes, WINGMAN_ID);
            node = new GetWingmanNode(null, wingmanId);
        } else if (localName.equals(LOSE_WINGMAN)) {
            String wingmanId = SAXUtils.getAttributeOrThrow(attributes, WINGMAN_ID);
            node = new LoseWingmanNode(null, wingmanId);
        } else if (localName.equals(WINGMAN)) {
            String wingmanId = SAXUtils.getAttributeOrThrow(attributes, ID);
            node = new WingmanNode(wingmanId);
        } else if (localName.equals(SET_VALUE)) {
            // Here and in the branches below, an id read with getAttribute is optional and
            // defaults to null, while attributes read with an OrThrow call are required.
            String nodeId = SAXUtils.getAttribute(attributes, ID, null);
            String variableId = SAXUtils.getAttributeOrThrow(attributes, VAR);
            String value = SAXUtils.getAttributeOrThrow(attributes, VAL);
            node = new SetValueNode(nodeId, variableId, value);
        } else if (localName.equals(SET_PRICE)) {
            String entityType = SAXUtils.getAttributeOrThrow(attributes, TYPE);
            String entityId = SAXUtils.getAttributeOrThrow(attributes, ID);
            node = new SetPriceNode(entityId, entityType);
        } else if (localName.equals(IF_BOOL)) {
            String nodeId = SAXUtils.getAttribute(attributes, ID, null);
            String boolVar = SAXUtils.getAttributeOrThrow(attributes, VAR);
            node = new IfBoolNode(nodeId, boolVar);
        } else if (localName.equals(EQUALS)) {
            String equals = SAXUtils.getAttributeOrThrow(attributes, VAL);
            node = new EqualsNode(null, equals);
        } else if (localName.equals(SWITCH)) {
            String nodeId = SAXUtils.getAttribute(attributes, ID, null);
            String switchVar = SAXUtils.getAttributeOrThrow(attributes, VAR);
            node = new SwitchNode(nodeId, switchVar);
        } else if (localName.equals(CASE)) {
            String caseVal = SAXUtils.getAttributeOrThrow(attributes, VAL);
            node = new CaseNode(null, caseVal);
        } else if (localName.equals(EXECUTE)) {
            String executeNodeId = SAXUtils.getAttributeOrThrow(attributes, NODE_ID);
            node = new ExecuteNode(null, executeNodeId);
        } else if (localName.equals(IF_ACQUIRED)) {
            String nodeId = SAXUtils.getAttribute(attributes, ID, null);
            String wingmanId = SAXUtils.getAttributeOrThrow(attributes, WINGMAN_ID);
            node = new IfAcquiredNode(nodeId, wingmanId);
        } else if (localName.equals(EQUALS_ACQUIRED)) {
            // val must be present and parse as a boolean.
            boolean acquired = SAXUtils.getBooleanAttributeOrThrow(attributes, VAL);
            node = new EqualsAcquiredNode(null, acquired);
        } else if (localName.equals(INSTRUCT)) {
            String nodeId = SAXUtils.getAttribute(attributes, ID, null);
            String imagePath = SAXUtils.getAttributeOrThrow(attributes, PATH);
            String instructText = SAXUtils.getAttributeOrThrow(attributes, TEXT);
            node = new InstructNode(nodeId, imagePath, instructText);
        } else if (localName.equals(DONE)) {
            String nodeId = SAXUtils.getAttribute(attributes, ID, null);
            node = new DoneNode(nodeId);
        } else if (localName.equals(SET_NPC_STAGE)) {
            String npcId = SAXUtils.getAttributeOrThrow(attributes, NPC_ID);
            String stageId = SAXUtils.getAttributeOrThrow(attributes, STAGE_ID);
            node = new SetNpcStageNode(null, npcId, stageId);
        } else if (localName.equals(ENABLE_QMODS)) {
            node = new EnableQmodsNode(null);
        } else {
            // Any unmatched element name stops the parse with an unchecked exception.
            throw new RuntimeException("Unknown node type: " + localName);
        }

        // With no open parent, the node becomes a root. Otherwise, if the parent already has
        // children, its current last child gets this node as its next node before the node is
        // added. For example, with children A then B under C, starting B sets A's next node to B,
        // then appends B to C.
        if (currentNode == null) {
            this.node = node;
            entropy.addRootNode(node);
        } else {

            // Do we have siblings
            if (currentNode.getLastChild() != null) {
                // Set parent's last child  nextnode
                currentNode.getLastChild().setNextNode(node);
            }
            // Set this nodes parent causing last child to update
            currentNode.addChildNode(node);
        }


        // Making the new node the cursor means any elements nested inside it become its children.
        currentNode = node;
    }

    @Override
    public void endElement(String uri, String localName, String name) throws org.xml.sax.SAXException {
        super.endElement(uri, localName, name);
        // A commNode start always creates a CommNode and sets it as the cursor, so at its end tag
        // the cast holds. The cursor then steps back to the closed node's parent.
        if (localName.equals(COMM_NODE)) {
            // If we have a CommNode then set up the options list for rendering on screen
            buildDialog((CommNode) currentNode);
        }
        //Move back up the tree
        currentNode = currentNode.getParentNode();
    }

    private void buildDialog(CommNode node) {
        // A commNode with no children gets no adapter. Only the first child is tested, and by
        // exact class, so a subclass of OptionsNode is not treated as an options group.
        if (node.getChildNodes().getCount() > 0) {
            // Do we have subnodes?
            if (node.getFirstChild().getClass() == OptionsNode.class) {
                // We have  subOptions
                node.setArrayAdapter(getArrayAdapter(node.getFirstChild()));
            } else {
                // No subOptions so just use subnodes
                node.setArrayAdapter(getArrayAdapter(node));
            }
        }
    }

    /**
     * Take a node and pick any displayable child nodes from it to go into the array
     */
    private ImageArrayAdapter getArrayAdapter(Node node) {
        // Builds a new adapter on each call, keeping child order. Each child that reports
        // displayInCommDialog is cast to ImageNode, so every displayable child must be an
        // ImageNode. For children X, Y and Z where only X and Z are displayable, the adapter holds
        // X then Z.
        ImageArrayAdapter adapter = new ImageArrayAdapter(entropy);
        for (int i = 0, n = node.getChildNodes().getCount(); i < n; i++) {
            if (node.getChildNodes().get(i).displayInCommDialog()) {
                adapter.add((ImageNode) node.getChildNodes().get(i));
            }
        }


        return adapter;
    }

    /**
     * Null before any element is parsed; after parsing it is the last top-level node started, not
     * necessarily the first.
     */
    public Node getNode() {
        return node;
    }
}
