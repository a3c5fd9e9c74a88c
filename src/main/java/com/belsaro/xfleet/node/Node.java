/*
 * Base of a tree of script nodes. Each node has children in a fixed-size array, a parent set by
 * addChildNode and a separately set next sibling. execute runs a node's action, and finished moves
 * control on: to the next sibling through the parent's executeNextNode, or, if there is none, up
 * by finishing the parent. Subclasses override executeNextNode to hand siblings a value and
 * finished to stop the chain.
 */
package com.belsaro.xfleet.node;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.Entropy;

public abstract class Node { 
	
	private static final int MAX_CHILD_NODES = 32;
	protected final String id;
	private IOnNodeFinishListener finishListener;
	protected Node parentNode;
	private Node nextNode;
	private final FixedSizeArray<Node> childNodes = new FixedSizeArray<Node>(MAX_CHILD_NODES);
	private boolean shortCircuit = false;

	public Node(String pId) {
		this.id = pId;
	}
	
	public void finished(Entropy pEntropy, boolean pExecuteNext) {
		// The listener fires before the short-circuit check, so it is told even when the chain
		// stops here.
		if (finishListener != null) finishListener.onNodeFinish();
		if (shortCircuit) return; // if shortCircuit do not execute next node
		// With a next sibling but pExecuteNext false, the sibling is skipped and the parent is
		// finished instead.
		if (nextNode != null && pExecuteNext) {
			if (parentNode != null) {
				parentNode.executeNextNode(pEntropy, nextNode);
			} else {
				// A root-level node has no parent to supply a value, so its sibling receives null.
				nextNode.execute(pEntropy, null);
			}
		} else {
			if (parentNode != null) {
				parentNode.finished(pEntropy, true);
			}
		}
	}

	public void execute(Entropy pEntropy, String pValue) {
		// Clears any short-circuit left from an earlier run, so only a shortCircuit call made
		// after this point stops the chain.
		shortCircuit = false; // every time it executes we must re-enable shortCircuiting
	}

	/**
	 * Siblings get null by default; IfBoolNode and IfAcquiredNode override this to pass their
	 * tested value.
	 */
	public void executeNextNode(Entropy pEntropy, Node pNode) {
		pNode.execute(pEntropy, null);
	}
	
	public void shortCircuit() {
		this.shortCircuit = true;
	}
	
	// GETTER / SETTERS
	
	public String getId() {
		return id;
	}

	public FixedSizeArray<Node> getChildNodes() {
		return childNodes;
	}
	
	/**
	 * Also makes this node the child's parent, which finished relies on to route control.
	 */
	public void addChildNode(Node pNode) {
		childNodes.add(pNode);
		pNode.setParentNode(this);
	}
	
	public Node getFirstChild() {
		if (this.childNodes.getCount() == 0) {
			return null;
		} else {
			return this.childNodes.get(0);
		}
	}
	
	public Node getLastChild() {
		if (this.childNodes.getCount() == 0) {
			return null;
		} else {
			return this.childNodes.getLast();
		}
	}

	public Node getParentNode() {
		return parentNode;
	}

	public void setParentNode(Node pParentNode) {
		this.parentNode = pParentNode;
	}
	
	public Node getNextNode() {
		return nextNode;
	}
	
	public void setNextNode(Node pNode) {
		this.nextNode = pNode;
	}

	public void setFinishListener(IOnNodeFinishListener pFinishListener) {
		this.finishListener = pFinishListener;
	}

    public boolean displayInCommDialog() {
        return false;
    }
}
