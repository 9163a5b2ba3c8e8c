// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.renderer.tileentity;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.FrameRecord;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

public abstract class TileEntitySpecialRenderer<T extends TileEntity> {
    protected TileEntityRendererDispatcher field_147501_a; // rendererDispatcher

    // render(te, x, y, z, partialTicks, destroyStage, alpha); x/y/z are relative to the camera.
    public void func_192841_a(T te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {}

    protected void func_147499_a(ResourceLocation location) { FrameRecord.textures.add(location); } // bindTexture

    public void func_147497_a(TileEntityRendererDispatcher dispatcher) { field_147501_a = dispatcher; } // setRendererDispatcher

    public FontRenderer func_147498_b() { // getFontRenderer
        return field_147501_a == null ? null : field_147501_a.func_147548_a();
    }
}
