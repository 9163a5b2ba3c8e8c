package com.brinodex.wire;

import net.minecraftforge.common.property.IUnlistedProperty;

/**
 * Unlisted property carrying the part states of a whole wire bundle.
 */
public final class WireBundleProperty implements IUnlistedProperty<WireBundleData>
{
	@Override
	public String getName() { return "bundle"; }

	@Override
	public boolean isValid(WireBundleData value) { return value != null; }

	@Override
	public Class<WireBundleData> getType() { return WireBundleData.class; }

	@Override
	public String valueToString(WireBundleData value) { return String.valueOf(value); }
}
