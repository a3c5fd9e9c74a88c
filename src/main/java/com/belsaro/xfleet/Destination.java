/*
 * Immutable description of a travel target: its id, display name, portrait asset name, and the
 * ship number needed to reach it.
 */
package com.belsaro.xfleet;

public class Destination
{
	private final String id;
	private final String name;
	private final String portraitAsset;
	/** The strength of ship engines needed to go there */
	private final int requiredShipNum;
	
	/**
	 * All four fields are assigned once here and never changed afterward.
	 */
	public Destination(String id, String name, String portraitAsset, int requiredShipNum)
	{
		super();
		this.id = id;
		this.name = name;
		this.portraitAsset = portraitAsset;
		this.requiredShipNum = requiredShipNum;
	}
	
	public String getId()
	{
		return id;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getPortraitAsset()
	{
		return portraitAsset;
	}
	
	public int getRequiredShipNum()
	{
		return requiredShipNum;
	}
}
