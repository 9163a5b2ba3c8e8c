package com.brinodex.wire;

import java.util.Objects;

import net.minecraft.util.EnumFacing;

/**
 * Immutable value object for ONE block position that may carry a bundle of
 * wires. Bitmask-based — one bit per facing index, at most one wire per
 * facing, so the mask is the entire spatial topology of the wires in this
 * cell. The type is shared across the whole bundle.
 */
public final class WireCell
{
	public final WireType type;
	public final int faceMask;

	public WireCell(WireType type, int faceMask)
	{
		this.type = Objects.requireNonNull(type, "type");
		// The mask is not trimmed here. faceCount counts every set bit, while has only tests the
		// six facing bits.
		this.faceMask = faceMask;
	}

	/** Bit for this facing in a mask. */
	public static int bit(EnumFacing face)
	{
		// Facing index i gives bit 1 << i. For example, index 3 gives 0x08.
		return 1 << face.func_176745_a();
	}

	public boolean has(EnumFacing face)
	{
		return (faceMask & bit(face)) != 0;
	}

	public int faceCount()
	{
		return Integer.bitCount(faceMask);
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof WireCell)) return false;
		WireCell other = (WireCell) o;
		return type == other.type && faceMask == other.faceMask;
	}

	@Override
	public int hashCode()
	{
		// Consistent with equals, which compares the type by identity and the mask by value.
		return 31 * type.hashCode() + faceMask;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("WireCell{").append(type).append(", faces=");
		for (EnumFacing f : EnumFacing.values())
		{
			if (has(f))
				sb.append(f).append(' ');
		}
		return sb.append('}').toString();
	}
}
