/*
 * Base for sub-stage steps: start, stop and load do nothing here, and finished() reports
 * completion to the owning SubStage.
 */
package com.belsaro.xfleet.substage;

import com.belsaro.xfleet.DynamicLoader;

public class SubStageComponent
{
	protected final SubStage subStage;
	
	public SubStageComponent(SubStage parent)
	{
		this.subStage = parent;
	}
	protected void finished()
	{
		subStage.finished();
	}
	public void start()
	{
		
	}
	public void stop()
	{
		
	}
	public void load(DynamicLoader loader)
	{
		
	}	
}
