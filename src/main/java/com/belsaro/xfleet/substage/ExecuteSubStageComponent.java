/*
 * Runs one Node when started and finishes its sub-stage when that node calls onNodeFinish().
 */
package com.belsaro.xfleet.substage;

import com.belsaro.xfleet.Entropy;
import com.belsaro.xfleet.node.IOnNodeFinishListener;
import com.belsaro.xfleet.node.Node;
import com.belsaro.xfleet.stage.Stage;

public class ExecuteSubStageComponent extends SubStageComponent implements IOnNodeFinishListener
{
	private final Node node;
	private final Entropy entropy;
	private final Stage stage;
	public ExecuteSubStageComponent(SubStage parent, Node node, Entropy entropy, Stage stage)
	{
		super(parent);
		this.node = node;
		this.entropy = entropy;
		this.stage = stage;
	}
	@Override
	public void start()
	{
		super.start();
		// Set first: a node that finishes at once finishes inside execute.
		node.setFinishListener(this);
		// The second argument is passed as null; completion arrives only through the listener set
		// above.
		node.execute(entropy, null);
	}
	@Override
	public void onNodeFinish()
	{
		finished();
	}

}
