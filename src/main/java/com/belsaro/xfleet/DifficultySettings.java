package com.belsaro.xfleet;

public class DifficultySettings {
	public final static float DIFF_1= 0.8f;
	public final static float DIFF_2= 1.2f;
	public final static float DIFF_3= 1.7f;
	public final static float DIFF_4 = 2.0f;
	
	private final float difficulty;
	
	public DifficultySettings(float difficulty)
	{
		this.difficulty = difficulty;
		setDefaults();
	}
	
	public float getDifficulty()
	{
		return difficulty;
	}
	
	/**
	 * Scales the distance of the difficulty from 1 down by the given factor
	 * @param factor
	 * @return
	 */
	public float getTemperedDifficulty(float factor)
	{
		// Pulls difficulty toward 1 by dividing its distance from 1. With factor 2, 1.7 gives 1.35
		// and 0.8 gives 0.9; factor 1 returns it unchanged.
		return 1.0f - ((1.0f - difficulty)/factor);
	}
	
	public void setDefaults()
	{
	}
}
