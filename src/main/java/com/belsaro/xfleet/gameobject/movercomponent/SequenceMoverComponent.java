/*
 * Runs a list of MoverSequence entries in turn. Each mover gets onUpdate for its entry's time;
 * then the next entry is selected and reset, wrapping from the last entry back to the first. The
 * timer restarts on every switch: with entries of 3 and 5 seconds, the object uses the first mover
 * for 3 s and the second for 5 s, then repeats.
 */
package com.belsaro.xfleet.gameobject.movercomponent;

import com.belsaro.fixedsizearray.FixedSizeArray;
import com.belsaro.xfleet.gameobject.GameObject;

public class SequenceMoverComponent extends BaseMoverComponent
{
	/**
	 * Capacity of the entry array.
	 */
	private static final int MAX_SEQUENCES = 8;

	private final FixedSizeArray<MoverSequence> sequences = new FixedSizeArray<MoverSequence>(MAX_SEQUENCES);
	private int currentSequenceIndex;
	private MoverSequence currentSequence;
	private MoverComponent currentMover;

	private float seconds = 0.0f;

	public SequenceMoverComponent(GameObject object, MoverSequence firstQueue)
	{
		super(object);

		addSequence(firstQueue);
	}

	@Override
	public void place()
	{
		super.place();
		sequences.get(0).mover.place();
	}

	@Override
	public void onUpdate(float secs)
	{
		seconds += secs;

		if (seconds >= currentSequence.time)
		{
			if (currentSequenceIndex == sequences.getCount() - 1)
			{
				selectSequence(0);
			} else {
				selectSequence(currentSequenceIndex + 1);
			}
		}

		currentMover.onUpdate(secs);
		super.onUpdate(secs);
	}

	private void selectSequence(int sequence)
	{
		this.currentSequenceIndex = sequence;

		this.currentSequence = sequences.get(sequence);
		this.currentMover = currentSequence.mover;
		this.seconds = 0;

		currentMover.reset();
	}

	public void addSequence(MoverSequence sequence)
	{
		sequences.add(sequence);

		// Only the first entry added is selected automatically; entries added later wait their
		// turn.
		if (currentSequence == null)
		{
			selectSequence(0);
		}
	}

	@Override
	public void reset()
	{
		super.reset();
		seconds = 0.0f;
		selectSequence(0);
	}

}
