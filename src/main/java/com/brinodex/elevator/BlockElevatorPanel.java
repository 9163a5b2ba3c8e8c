/*
 * Wall panel with a tile entity: the player clicks a button on its front face and the panel
 * forwards a press to an elevator controller. Placement works as for the call button, needing a
 * horizontal side and a support block behind; the new TileEntityElevatorPanel is then asked to
 * link a controller. Neighbour changes drop the panel once that support is gone. A click maps the
 * hit point to a button number with ElevatorPanelLayout.buttonAtFace. It then uses the linked
 * controller, or one found from the panel's position, to register the press for the landing
 * matching the panel's height.
 */
package com.brinodex.elevator;

import com.brinodex.init.ModCreativeTab;
import com.brinodex.util.RegistryNameCompat;
import com.brinodex.wire.BlockWire;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * Wall-mounted elevator panel with a grid of buttons on its front face.
 * The orientation is stored in the FACING property.
 */
public class BlockElevatorPanel extends BlockContainer {

    public static final PropertyDirection FACING =
            BlockHorizontal.field_185512_D;

    /**
     * Thickness of the panel, a quarter block, measured out from the wall it hangs on.
     */
    private static final double DEPTH = 0.25;

    public static final double GRID_U0 = 3.0;
    public static final double GRID_V0 = 5.0;
    public static final double GRID_CELL = 2.5;

    public BlockElevatorPanel() {
        super(Material.field_151573_f);
        func_149663_c("elevator_panel");
        RegistryNameCompat.setRegistryName(this, "elevator_panel");
        func_149647_a(ModCreativeTab.ELN3);
        func_149711_c(1.8F);
        func_149752_b(8.0F);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(FACING, EnumFacing.NORTH));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, FACING);
    }

    /**
     * Only bits 0-1 carry state, the horizontal index; higher bits are ignored, unlike the call
     * button, which keeps PRESSED in bit 2.
     */
    @Override
    public IBlockState func_176203_a(int meta) {
        return this.func_176223_P().func_177226_a(FACING, EnumFacing.func_176731_b(meta & 3));
    }

    @Override
    public int func_176201_c(IBlockState state) {
        return state.func_177229_b(FACING).func_176736_b();
    }

    @Override
    public IBlockState func_180642_a(World worldIn, BlockPos pos, EnumFacing facing,
                                     float hitX, float hitY, float hitZ, int meta,
                                     EntityLivingBase placer) {
        // A horizontal clicked face becomes the front; on a floor or ceiling the panel faces the
        // placer instead, or NORTH when there is no placer.
        EnumFacing front = facing.func_176740_k().func_176722_c()
                ? facing
                : (placer != null ? placer.func_174811_aO().func_176734_d() : EnumFacing.NORTH);
        return this.func_176223_P().func_177226_a(FACING, front);
    }

    @Override
    public boolean func_176198_a(World worldIn, BlockPos pos, EnumFacing side) {
        // Same test as the call button: a horizontal side and a support block one step behind it.
        return super.func_176198_a(worldIn, pos, side)
                && side.func_176740_k().func_176722_c()
                && BlockWire.isSupportBlock(worldIn, pos.func_177972_a(side.func_176734_d()), side);
    }

    @Override
    public void func_180633_a(World worldIn, BlockPos pos, IBlockState state,
                              EntityLivingBase placer, ItemStack stack) {
        // Linking runs once, right after placement; a click still searches for a controller if the
        // panel has none by then.
        TileEntity tile = worldIn.func_175625_s(pos);
        if (tile instanceof TileEntityElevatorPanel) {
            ((TileEntityElevatorPanel) tile).linkController();
        }
    }

    @Override
    public void func_189540_a(IBlockState state, World worldIn, BlockPos pos,
                              Block blockIn, BlockPos fromPos) {
        // The panel drops once the support block behind it is gone.
        EnumFacing front = state.func_177229_b(FACING);
        if (!worldIn.field_72995_K && !BlockWire.isSupportBlock(
                worldIn, pos.func_177972_a(front.func_176734_d()), front)) {
            worldIn.func_175655_b(pos, true);
        }
    }

    /**
     * Full face, DEPTH deep, against the back wall: WEST gives x 0.75 to 1.0, and NORTH, also the
     * fallback, gives z 0.75 to 1.0.
     */
    private static AxisAlignedBB box(EnumFacing front) {
        switch (front) {
            case SOUTH: return new AxisAlignedBB(0.0, 0.0, 0.0, 1, 1, DEPTH);
            case EAST:  return new AxisAlignedBB(0.0, 0.0, 0.0, DEPTH, 1, 1);
            case WEST:  return new AxisAlignedBB(1 - DEPTH, 0.0, 0.0, 1, 1, 1);
            case NORTH:
            default:    return new AxisAlignedBB(0.0, 0.0, 1 - DEPTH, 1, 1, 1);
        }
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState blockState, IBlockAccess worldIn, BlockPos pos) {
        return box(blockState.func_177229_b(FACING));
    }

    @Nullable
    @Override
    public AxisAlignedBB func_180646_a(IBlockState blockState, IBlockAccess worldIn, BlockPos pos) {
        return field_185506_k;
    }

    @Override
    public boolean func_149662_c(IBlockState state) {
        return false;
    }

    @Override
    public boolean func_149686_d(IBlockState state) {
        return false;
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        // BlockContainer's default render type is invisible, so MODEL is needed for the block
        // model to draw.
        return EnumBlockRenderType.MODEL;
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        // Each placed panel gets its own TileEntityElevatorPanel, which holds the controller link.
        return new TileEntityElevatorPanel();
    }

    @Override
    public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state,
                                 EntityPlayer playerIn, EnumHand hand, EnumFacing facing,
                                 float hitX, float hitY, float hitZ) {
        if (hand != EnumHand.MAIN_HAND) {
            // Called once per hand; only the main hand acts, the off hand is swallowed.
            return true;
        }
        // Hits on any face other than the front return false and are left unhandled.
        EnumFacing front = state.func_177229_b(FACING);
        if (facing != front) {
            return false;
        }
        // The client only reports success; everything below runs on the server.
        if (worldIn.field_72995_K) {
            return true;
        }
        TileEntity tile = worldIn.func_175625_s(pos);
        if (!(tile instanceof TileEntityElevatorPanel)) {
            return true;
        }
        TileEntityElevatorPanel panel = (TileEntityElevatorPanel) tile;
        // 0 means the hit point lies on no button, and the click is consumed without effect.
        int button = ElevatorPanelLayout.buttonAtFace(front, hitX, hitY, hitZ);
        if (button == 0) {
            return true;
        }
        // A panel without a linked controller still works if findControllerFor returns a position
        // holding a controller; that result is not stored back into the panel.
        TileEntityElevatorController controller = panel.getController();
        if (controller == null) {
            // Not linked: look for a controller from the panel's position.
            BlockPos found = TileEntityElevatorController.findControllerFor(worldIn, pos);
            TileEntity ctrl = found == null ? null : worldIn.func_175625_s(found);
            if (ctrl instanceof TileEntityElevatorController) {
                controller = (TileEntityElevatorController) ctrl;
            }
        }
        if (controller == null) {
            playerIn.func_146105_b(
                    new TextComponentTranslation("eln3.elevator.drive_missing"), true);
            return true;
        }
        // The first argument is the landing the controller reports for the panel's height and the
        // second is the pressed button; the sound pitch of 1.1 is slightly higher than the call
        // button's 1.0.
        controller.press(playerIn, controller.getFloorForLanding(pos.func_177956_o()), button);
        worldIn.func_184133_a(null, pos, SoundEvents.field_187909_gi,
                SoundCategory.BLOCKS, 0.4F, 1.1F);
        return true;
    }

    /**
     * The panel tile entity at {@code pos}, or {@code null} if there is none.
     */
    @Nullable
    public static TileEntityElevatorPanel getPanel(IBlockAccess world, BlockPos pos) {
        // Returns null both when no tile entity exists and when it is of another type.
        TileEntity tile = world.func_175625_s(pos);
        return tile instanceof TileEntityElevatorPanel ? (TileEntityElevatorPanel) tile : null;
    }
}
