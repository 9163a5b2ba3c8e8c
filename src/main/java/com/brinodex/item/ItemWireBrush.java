/*
 * Paint brush bound to one WirePaintColor that repaints a wire by swapping its block for the block
 * of the recoloured wire type. Using it on a wire first checks that the type is paintable. It then
 * asks the type for its recoloured version and looks up the matching block in ModBlocks. Only the
 * server then replaces the block, keeping its FACE and carrying its extra mask over. The colour
 * also sets the item's registry and translation names and its display name in both languages.
 */
package com.brinodex.item;

import com.brinodex.init.ModBlocks;
import com.brinodex.init.ModCreativeTab;
import com.brinodex.util.RegistryNameCompat;
import com.brinodex.wire.BlockWire;
import com.brinodex.wire.WirePaintColor;
import com.brinodex.wire.WireType;

import java.util.Locale;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class ItemWireBrush extends Item {
    /**
     * Fixed per brush; its id forms the registry and translation names, and the colour is handed
     * to WireType.recolor on each use.
     */
    private final WirePaintColor paintColor;

    public ItemWireBrush(WirePaintColor paintColor) {
        this.paintColor = paintColor;
        func_77655_b("wire_brush_" + paintColor.id);
        RegistryNameCompat.setRegistryName(this, "wire_brush_" + paintColor.id);
        func_77637_a(ModCreativeTab.ELN3);
        func_77625_d(1);
    }

    @Override
    public String func_77658_a() {
        return "item.wire_brush_" + paintColor.id;
    }

    @Override
    public String func_77667_c(ItemStack stack) {
        return func_77658_a();
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        if (isRussian()) {
            return "Кисточка (" + paintColor.ruName + ")";
        }
        return paintColor.enName + " Wire Brush";
    }

    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand,
                                      EnumFacing facing, float hitX, float hitY, float hitZ) {
        IBlockState state = world.func_180495_p(pos);
        if (!(state.func_177230_c() instanceof BlockWire)) {
            // PASS on any non-wire block leaves the click to other handlers.
            return EnumActionResult.PASS;
        }

        BlockWire sourceWire = (BlockWire) state.func_177230_c();
        WireType sourceType = sourceWire.getWireType();
        // Both sides return FAIL, but only the server sends the message, so the player sees it
        // once.
        if (!sourceType.isPaintable()) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentString(isRussian()
                        ? "Сигнальные провода нельзя перекрашивать"
                        : "Signal wires cannot be painted"));
            }
            return EnumActionResult.FAIL;
        }

        WireType targetType = sourceType.recolor(paintColor);
        // Painting a wire with its own colour counts as success without touching the block.
        if (targetType == sourceType) {
            return EnumActionResult.SUCCESS;
        }

        BlockWire targetWire = ModBlocks.getWireBlock(targetType);
        if (targetWire == null) {
            return EnumActionResult.FAIL;
        }

        if (!world.field_72995_K) {
            // Read before the block changes, because clearExtras and the block swap below would
            // lose it; a mask of 0 means there is nothing to restore.
            int extraMask = BlockWire.getExtraMask(world, pos, state);
            // Cleared first so that the old block's breakBlock drops no items for the extras
            // that are written back below.
            BlockWire.clearExtras(world, pos);
            // Only FACE is carried over from the old state; everything else comes from the target
            // block's default state.
            IBlockState replacedState = targetWire.func_176223_P()
                    .func_177226_a(BlockWire.FACE, state.func_177229_b(BlockWire.FACE));
            world.func_180501_a(pos, replacedState, 3);
            if (extraMask != 0) {
                BlockWire.setExtraMask(world, pos, extraMask);
            }
            // Neighbours are notified only after the extras have been written back, so the update
            // they see includes them.
            world.func_175685_c(pos, replacedState.func_177230_c(), true);
        }

        return EnumActionResult.SUCCESS;
    }

    public WirePaintColor getPaintColor() {
        return paintColor;
    }

    private boolean isRussian() {
        String lang = FMLCommonHandler.instance().getCurrentLanguage();
        return lang != null && lang.toLowerCase(Locale.ROOT).startsWith("ru");
    }
}
