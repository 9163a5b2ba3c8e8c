/*
 * Defines a transformer that fills a 3 wide, 2 tall structure: the master block stores a
 * horizontal facing and a voltage mode, and on the server it fills the other five cells with bound
 * blocks that record the master's position. Placement first checks that those five cells are
 * replaceable along one of the two horizontal axes, using the placer's axis when free and the
 * rotated axis otherwise. Breaking removes only the bound blocks that still point at this master,
 * with a static flag on the bound block class raised while it does so. Selection, collision and
 * bounding queries all use one box covering the structure. Right clicks cycle or report the mode,
 * and the static port and voltage helpers let other classes share the same geometry and scaling.
 */
package com.brinodex.power;

import com.brinodex.init.ModBlocks;
import com.brinodex.init.ModCreativeTab;
import com.brinodex.util.RegistryNameCompat;
import com.brinodex.wire.IWireConnectable;
import com.brinodex.wire.WireType;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * The master refuses wires on every side; its input and output ports are the lateral neighbours
 * computed by the static helpers below.
 */
public class BlockTransformer extends BlockContainer implements IWireConnectable {

    public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;
    /**
     * Values 0..2 match the three mode constants; transformVoltage and getModeText treat any other
     * value as direct.
     */
    public static final PropertyInteger MODE = PropertyInteger.func_177719_a("mode", 0, 2);

    public static final int MODE_DIRECT = 0;
    public static final int MODE_DIVIDE = 1;
    public static final int MODE_MULTIPLY = 2;

    private static final AxisAlignedBB BASE_AABB = field_185505_j;

    public BlockTransformer() {
        super(Material.field_151573_f);
        func_149663_c("transformer");
        RegistryNameCompat.setRegistryName(this, "transformer");
        func_149647_a(ModCreativeTab.ELN3);
        func_149711_c(2.5f);
        func_149752_b(12.0f);

        func_180632_j(this.field_176227_L.func_177621_b()
                .func_177226_a(FACING, EnumFacing.NORTH)
                .func_177226_a(MODE, MODE_DIRECT));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, new IProperty[]{FACING, MODE});
    }

    // Meta layout: bits 0-1 horizontal facing, bits 2-3 mode
    @Override
    public IBlockState func_176203_a(int meta) {
        // Decodes the layout above: meta 6 is 0b0110, giving horizontal index 2 and mode 1
        // (divide); meta 13 gives index 1 and raw mode 3, which the range check turns back to
        // direct, so every 4-bit value decodes to a valid state.
        EnumFacing facing = EnumFacing.func_176731_b(meta & 0b11);
        int mode = (meta >> 2) & 0b11;
        if (mode < MODE_DIRECT || mode > MODE_MULTIPLY) {
            mode = MODE_DIRECT;
        }
        return func_176223_P().func_177226_a(FACING, facing).func_177226_a(MODE, mode);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        // Inverse of the decode; mode never exceeds 2 here, so the result stays within 0..11.
        int meta = state.func_177229_b(FACING).func_176736_b();
        meta |= state.func_177229_b(MODE) << 2;
        return meta;
    }

    @Override
    public IBlockState func_180642_a(World worldIn, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer) {
        // Starts from the opposite of the placer's horizontal facing, or NORTH when there is no
        // placer.
        EnumFacing horizontal = placer == null ? EnumFacing.NORTH : placer.func_174811_aO().func_176734_d();
        // The opposite facing lays out the same row, so the fallback turns a quarter to the other axis.
        if (!hasPlacementSpace(worldIn, pos, horizontal) && hasPlacementSpace(worldIn, pos, horizontal.func_176746_e())) {
            // If neither axis fits, the first facing is kept; the placement check below turns down
            // positions where neither axis has room.
            horizontal = horizontal.func_176746_e();
        }
        // A newly placed transformer always starts in direct mode, whatever meta is passed in.
        return func_176223_P().func_177226_a(FACING, horizontal).func_177226_a(MODE, MODE_DIRECT);
    }

    @Override
    public boolean func_176196_c(World worldIn, BlockPos pos) {
        if (!super.func_176196_c(worldIn, pos)) {
            return false;
        }
        // NORTH and EAST together cover both horizontal axes, since SOUTH and WEST lay out the
        // same cells, so this agrees with the facings the placement step can pick.
        return hasPlacementSpace(worldIn, pos, EnumFacing.NORTH) || hasPlacementSpace(worldIn, pos, EnumFacing.EAST);
    }

    @Override
    public void func_180633_a(World worldIn, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) {
        super.func_180633_a(worldIn, pos, state, placer, stack);
        // Bound blocks are created only on the server; flag 3 in placeBounds sends the new cells
        // to clients.
        if (!worldIn.field_72995_K) {
            placeBounds(worldIn, pos, state);
        }
    }

    @Override
    public void func_180663_b(World worldIn, BlockPos pos, IBlockState state) {
        if (!worldIn.field_72995_K) {
            removeBounds(worldIn, pos, state);
        }
        super.func_180663_b(worldIn, pos, state);
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        return new TileEntityTransformer();
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.MODEL;
    }

    // Box spanning the whole 3 wide, 2 tall structure relative to the master block
    private AxisAlignedBB getMultiBlockBoundingBox(IBlockState state, BlockPos pos) {
        // The box is relative to the master's cell: -1..2 on the lateral axis spans one cell
        // either side, and 0..2 in height spans both layers. NORTH and SOUTH widen X, EAST and
        // WEST widen Z, matching the cells from getStructurePositions.
        EnumFacing facing = state.func_177229_b(FACING);

        double minX = 0.0D;
        double maxX = 1.0D;
        double minY = 0.0D;
        double maxY = 2.0D;
        double minZ = 0.0D;
        double maxZ = 1.0D;

        if (facing == EnumFacing.NORTH) {
            minX = -1.0D;
            maxX = 2.0D;
        } else if (facing == EnumFacing.SOUTH) {
            minX = -1.0D;
            maxX = 2.0D;
        } else if (facing == EnumFacing.EAST) {
            minZ = -1.0D;
            maxZ = 2.0D;
        } else if (facing == EnumFacing.WEST) {
            minZ = -1.0D;
            maxZ = 2.0D;
        }

        return new AxisAlignedBB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) {
        // Selection and bounding queries both return the whole structure box, so the outline spans
        // all six cells from the master alone.
        return getMultiBlockBoundingBox(state, pos);
    }

    @Override
    public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess worldIn, BlockPos pos) {
        return getMultiBlockBoundingBox(state, pos);
    }

    @Override
    public void func_185477_a(IBlockState state, World worldIn, BlockPos pos, AxisAlignedBB entityBox, List<AxisAlignedBB> collidingBoxes, @Nullable Entity entityIn, boolean isActualState) {
        // Collision uses the same structure box, so entities collide with the full transformer
        // through the master as well.
        func_185492_a(pos, entityBox, collidingBoxes, getMultiBlockBoundingBox(state, pos));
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
    public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer playerIn, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        // Off-hand clicks are consumed without effect, so a click that fires for both hands acts
        // only once.
        if (hand != EnumHand.MAIN_HAND) {
            return true;
        }

        // The client reports success without acting; the server does the mode change and sends the
        // messages.
        if (worldIn.field_72995_K) {
            return true;
        }

        if (playerIn.func_70093_af()) {
            int current = state.func_177229_b(MODE);
            // Cycles 0 to 1 to 2 and back to 0.
            int next = (current + 1) % 3;
            IBlockState updated = state.func_177226_a(MODE, next);
            // Only MODE changes, so FACING and the cells from getStructurePositions stay the same.
            worldIn.func_180501_a(pos, updated, 3);
            playerIn.func_145747_a(new TextComponentString("Transformer mode: " + getModeText(next)));
            return true;
        }

        TileEntity tile = worldIn.func_175625_s(pos);
        // Nothing is reported if the tile entity is missing or of another type.
        if (tile instanceof TileEntityTransformer) {
            TileEntityTransformer transformer = (TileEntityTransformer) tile;
            playerIn.func_145747_a(new TextComponentString("Transformer input: " + transformer.getLastInputVoltage() + " V, output: " + transformer.getOutputVoltage() + " V"));
            playerIn.func_145747_a(new TextComponentString("Sneak + right click to switch mode"));
        }

        return true;
    }

    private static String getModeText(int mode) {
        switch (mode) {
            case MODE_DIVIDE:
                return "Divide by 2 (x0.5)";
            case MODE_MULTIPLY:
                return "Multiply by 1.5";
            case MODE_DIRECT:
            default:
                return "Direct 1:1";
        }
    }

    @Override
    public boolean canConnectWire(IBlockAccess world, BlockPos pos, IBlockState state, EnumFacing blockSide, WireType wireType) {
        return false;
    }

    public static EnumFacing getFrontSide(IBlockState state) {
        return state.func_177229_b(FACING);
    }

    /**
     * Input and output sides both equal the front facing; the two ports differ by position, not by
     * side.
     */
    public static EnumFacing getInputSide(IBlockState state) {
        return getFrontSide(state);
    }

    public static EnumFacing getOutputSide(IBlockState state) {
        return getFrontSide(state);
    }

    public static BlockPos getInputPortPos(BlockPos masterPos, IBlockState state) {
        // The input port is the neighbour given by func_176735_f of the facing; the output port
        // uses func_176746_e, the same turn getStructurePositions uses, so it is the bottom
        // layer's +1 column.
        return masterPos.func_177972_a(state.func_177229_b(FACING).func_176735_f());
    }

    public static BlockPos getOutputPortPos(BlockPos masterPos, IBlockState state) {
        return masterPos.func_177972_a(state.func_177229_b(FACING).func_176746_e());
    }

    public static boolean isInputPortBlock(BlockPos masterPos, IBlockState state, BlockPos pos) {
        return pos.equals(getInputPortPos(masterPos, state));
    }

    public static boolean isOutputPortBlock(BlockPos masterPos, IBlockState state, BlockPos pos) {
        return pos.equals(getOutputPortPos(masterPos, state));
    }

    /**
     * Non-positive input gives 0, and Math.round rounds halves up: 7 V gives 4 in divide mode
     * (3.5) and 11 in multiply mode (10.5), and 230 V gives 115 and 345. Unknown modes pass the
     * voltage through.
     */
    public static int transformVoltage(int inputVoltage, int mode) {
        if (inputVoltage <= 0) {
            return 0;
        }
        switch (mode) {
            case MODE_DIVIDE:
                return (int) Math.round(inputVoltage * 0.5);
            case MODE_MULTIPLY:
                return (int) Math.round(inputVoltage * 1.5);
            case MODE_DIRECT:
            default:
                return inputVoltage;
        }
    }

    private void placeBounds(World worldIn, BlockPos origin, IBlockState state) {
        for (BlockPos partPos : getStructurePositions(origin, state)) {
            // The origin holds the master itself and is skipped.
            if (partPos.equals(origin)) {
                continue;
            }
            // Overwrites whatever is in the cell; only the placement checks ensure these cells
            // were replaceable.
            worldIn.func_180501_a(partPos, ModBlocks.TRANSFORMER_BOUND.func_176223_P(), 3);
            TileEntity tile = worldIn.func_175625_s(partPos);
            // The master position is recorded only when the new cell's tile entity has the
            // expected type.
            if (tile instanceof TileEntityTransformerBound) {
                ((TileEntityTransformerBound) tile).setMasterPos(origin);
            }
        }
    }

    private void removeBounds(World worldIn, BlockPos origin, IBlockState state) {
        // Keep the bound blocks from breaking the master again while they are removed
        BlockTransformerBound.setSuppressMasterBreak(true);
        // The finally block lowers the flag even if a removal throws, so later breaks of bound
        // blocks behave normally.
        try {
            for (BlockPos partPos : getStructurePositions(origin, state)) {
                if (partPos.equals(origin)) {
                    continue;
                }
                IBlockState partState = worldIn.func_180495_p(partPos);
                // Cells that now hold some other block are left untouched.
                if (partState.func_177230_c() != ModBlocks.TRANSFORMER_BOUND) {
                    continue;
                }
                TileEntity tile = worldIn.func_175625_s(partPos);
                if (tile instanceof TileEntityTransformerBound) {
                    BlockPos masterPos = ((TileEntityTransformerBound) tile).getMasterPos();
                    // A bound block tied to another master, or to none, is kept; one whose tile
                    // entity is missing or of another type is still removed.
                    if (masterPos == null || !masterPos.equals(origin)) {
                        continue;
                    }
                }
                worldIn.func_175698_g(partPos);
            }
        } finally {
            BlockTransformerBound.setSuppressMasterBreak(false);
        }
    }

    private boolean hasPlacementSpace(World worldIn, BlockPos origin, EnumFacing facing) {
        // The probe carries only the candidate facing, since FACING alone decides the layout.
        IBlockState probe = func_176223_P().func_177226_a(FACING, facing).func_177226_a(MODE, MODE_DIRECT);
        for (BlockPos partPos : getStructurePositions(origin, probe)) {
            if (partPos.equals(origin)) {
                continue;
            }
            IBlockState existing = worldIn.func_180495_p(partPos);
            // The origin is skipped because the master goes there; every other cell must be
            // replaceable by the block currently in it.
            if (!existing.func_177230_c().func_176200_f(worldIn, partPos)) {
                return false;
            }
        }
        return true;
    }

    // Two layers of three blocks centred on the origin, laid out along the facing's right-hand axis
    private List<BlockPos> getStructurePositions(BlockPos origin, IBlockState state) {
        // Worked example: origin (10,64,10) with right = +X yields (9,64,10), (10,64,10),
        // (11,64,10), then the same three at y 65; the list always holds six positions with the
        // origin second.
        List<BlockPos> positions = new ArrayList<BlockPos>(6);
        EnumFacing right = state.func_177229_b(FACING).func_176746_e();
        for (int y = 0; y <= 1; y++) {
            for (int lateral = -1; lateral <= 1; lateral++) {
                positions.add(origin.func_177967_a(right, lateral).func_177981_b(y));
            }
        }
        return positions;
    }
}
