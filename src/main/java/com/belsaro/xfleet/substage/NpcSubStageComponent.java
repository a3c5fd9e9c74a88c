/*
 * Runs an NPC dialog step when a state condition holds. It uses the given node, or else the NPC's
 * current dialog node, and finishes at once when the condition fails or no node is found.
 */
package com.belsaro.xfleet.substage;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.gameobject.GameObject;
import com.belsaro.xfleet.node.IOnNodeFinishListener;
import com.belsaro.xfleet.node.Node;

public class NpcSubStageComponent extends SubStageComponent implements IOnNodeFinishListener
{
	private final GameObject npc;
	private final Node node;
	private final Entropy entropy;
	private final String ifVar, ifVal;
	
	public NpcSubStageComponent(SubStage parent, GameObject npc, Node node, Entropy entropy, String ifVar, String ifVal)
	{
		super(parent);
		this.npc = npc;
		this.node = node;
		this.entropy = entropy;
		this.ifVar = ifVar;
		this.ifVal = ifVal;
	}
	@Override
	public void start()
	{
		super.start();
		if (this.ifVar!=null && ifVal!=null)
		{
			if (!ifVal.equals(entropy.getState().getValue(ifVar)) )
			{
				// "_BEGIN" also matches a variable that has no value yet. For example, with ifVal
				// "_BEGIN" and a null stored value, the equals check fails but this exception lets
				// the step run.
				if (! (ifVal.equals("_BEGIN") && entropy.getState().getValue(ifVar)==null))
				{
					finished();
					return;				
				}
			}
		}
		// set the dialog to cur position if no node given
		Node node = this.node;
		if (node==null)
		{
			if (npc.dialogComponent!=null && npc.dialogComponent.getCurrentNode()!=null)
			{
				node = npc.dialogComponent.getCurrentNode();
			}
			else node = null;
		}
		if (node != null)
		{
			node.execute(entropy, null);
			node.setFinishListener(this);
		}
		else finished();
	}
	@Override
	public void onNodeFinish()
	{
		finished();		
	}
}
