/*
 * Attaches a dialog node to an object and executes it with the object's Entropy when touched. The
 * current node is fixed at construction, so both getters return the same node.
 */
package com.belsaro.xfleet.gameobject;

import com.belsaro.xfleet.node.Node;

import org.andengine.input.touch.TouchEvent;

public class DialogComponent extends GameComponent {
	private final Node node;
	private final Node currentNode;
	
	public DialogComponent(GameObject object, Node node) {
		super(object);
		this.node = node;
		currentNode = node;
	}

	public void touched(TouchEvent event, float localX, float localY) {
		if (currentNode != null) {
			currentNode.execute(object.entropy, null);
		}
	}
	
	public Node getDialogNode() {
		return node;
	}

	public Node getCurrentNode() {
		return currentNode;
	}

}
