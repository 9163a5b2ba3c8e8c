package com.brinodex.wire;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;

/**
 * Wire-specific tile entity. It carries a single small state value: a mask
 * of the extra facings of the wire cell, synced to the client.
 */
public class TileEntityWire extends TileEntity
{
	private static final String KEY_EXTRA = "extra";

	/** bit per facing index — which facings are extra-enabled */
	private int extraMask;

	public int getExtraMask() { return extraMask; }

	/** Stores the mask, keeping only the six facing bits. */
	public void setExtraMask(int mask)
	{
		// Only the low six bits survive, one per facing index. For example, 0x41 is stored as
		// 0x01, so higher bits never reach saved data or the client.
		extraMask = mask & 0x3F;
		func_70296_d();
	}

	@Override
	public NBTTagCompound func_189515_b(NBTTagCompound nbt)
	{
		super.func_189515_b(nbt);
		nbt.func_74768_a(KEY_EXTRA, extraMask);
		return nbt;
	}

	@Override
	public void func_145839_a(NBTTagCompound nbt)
	{
		super.func_145839_a(nbt);
		// Masked again on read, so a stored value with stray high bits still leaves at most the
		// six facing bits.
		extraMask = nbt.func_74762_e(KEY_EXTRA) & 0x3F;
	}

	@Nullable
	@Override
	public SPacketUpdateTileEntity func_189518_D_()
	{
		return new SPacketUpdateTileEntity(field_174879_c, 0, func_189517_E_());
	}

	@Override
	public NBTTagCompound func_189517_E_()
	{
		// The sync tag is the full saved tag, so the client gets the same mask that is written
		// out.
		return func_189515_b(new NBTTagCompound());
	}

	@Override
	public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity packet)
	{
		// The packet tag goes through the same read method as saved data, so the client mask is
		// trimmed to six bits too.
		func_145839_a(packet.func_148857_g());
		// re-render the block and its neighbours on the client
		if (field_145850_b != null && field_145850_b.field_72995_K)
			field_145850_b.func_175704_b(field_174879_c.func_177982_a(-1, -1, -1),
					field_174879_c.func_177982_a(1, 1, 1));
	}
}
