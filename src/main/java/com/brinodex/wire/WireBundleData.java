package com.brinodex.wire;

import java.util.Arrays;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;

/**
 * Snapshot of the wire parts sharing one block: each part's facing together
 * with its block state. An immutable value compared by array contents.
 */
public final class WireBundleData
{
	/** The facings of the parts in this bundle. */
	public final EnumFacing[] faces;

	/** Parallel to `faces` — each part's blockstate. */
	public final IBlockState[] states;

	/**
	 * The arrays are kept as given, not copied. Changing them afterwards would change equals and
	 * hashCode.
	 */
	public WireBundleData(EnumFacing[] faces, IBlockState[] states)
	{
		this.faces = faces;
		this.states = states;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof WireBundleData)) return false;
		WireBundleData other = (WireBundleData) o;
		return Arrays.equals(faces, other.faces) && Arrays.equals(states, other.states);
	}

	@Override
	public int hashCode()
	{
		// Matches equals: both work element by element, so bundles with equal contents share a
		// hash.
		return 31 * Arrays.hashCode(faces) + Arrays.hashCode(states);
	}
}
