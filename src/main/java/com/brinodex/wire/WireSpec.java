package com.brinodex.wire;

import net.minecraft.util.EnumFacing;

/**
 * One wire as the link rules see it: the face of its block it lies on and its type.
 */
public final class WireSpec
{
	public final EnumFacing face;
	public final WireType type;

	public WireSpec(EnumFacing face, WireType type)
	{
		this.face = face;
		this.type = type;
	}
}
