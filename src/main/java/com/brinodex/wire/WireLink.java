package com.brinodex.wire;

import net.minecraft.util.IStringSerializable;

/**
 * How a cell's wire face reaches towards a neighbouring wire or device in
 * one direction.
 */
public enum WireLink implements IStringSerializable
{
	/** Nothing attachable that way. */
	NONE("none"),
	/** A plain arm towards an adjacent cell, device, edge or landing. */
	ARM("arm"),
	/** The wire steps across to a neighbouring cell one level over. */
	STEP("step"),
	/** The wire climbs onto a perpendicular face. */
	RISE("rise");

	/**
	 * The same lowercase name is used for serializing and for toString, so printed values match
	 * stored ones.
	 */
	private final String name;

	WireLink(String name)
	{
		this.name = name;
	}

	@Override
	public String func_176610_l()
	{
		return name;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
