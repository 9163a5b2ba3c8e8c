/*
 * Defines an iron electric motor block whose shaft facing is saved in metadata and whose running
 * flag is read from its tile entity at lookup time. Placement takes the shaft facing from the
 * clicked face, flipped when the placer sneaks. A main-hand click on the server copies the motor
 * tile entity's speed, direction, running state, last voltage, load at that voltage and driven
 * count into a packet that opens the motor screen for that player.
 */
package com.brinodex.power;

import com.brinodex.init.ModCreativeTab;
import com.brinodex.network.ModPacketHandler;
import com.brinodex.network.PacketOpenElectricMotorGui;
import com.brinodex.util.RegistryNameCompat;
import com.brinodex.wire.IWireConnectable;
import com.brinodex.wire.WireType;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockElectricMotor extends BlockContainer implements IWireConnectable {

    /**
     * FACING has all six directions, so the shaft can also point up or down. RUNNING is never
     * saved and only gets its value in func_176221_a.
     */
    public static final PropertyDirection FACING = PropertyDirection.func_177714_a("facing");
    public static final PropertyBool RUNNING = PropertyBool.func_177716_a("running");

    public BlockElectricMotor() {
        super(Material.field_151573_f);
        func_149663_c("electric_motor");
        RegistryNameCompat.setRegistryName(this, "electric_motor");
        func_149647_a(ModCreativeTab.ELN3);
        func_149711_c(2.4f);
        func_149752_b(12.0f);
        func_180632_j(field_176227_L.func_177621_b()
                .func_177226_a(FACING, EnumFacing.NORTH)
                .func_177226_a(RUNNING, Boolean.FALSE));
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, FACING, RUNNING);
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        // Metadata holds only the facing index, 0 to 5. Values 6 and 7 are clamped to 5 and
        // negatives to 0, so any stored value still gives a valid facing.
        int facingIndex = Math.max(0, Math.min(5, meta));
        return func_176223_P().func_177226_a(FACING, EnumFacing.func_82600_a(facingIndex)).func_177226_a(RUNNING, Boolean.FALSE);
    }

    @Override
    public int func_176201_c(IBlockState state) {
        // Only the facing index is written, which always fits in the 0 to 15 metadata range.
        // RUNNING is dropped here and recomputed from the tile entity.
        return state.func_177229_b(FACING).func_176745_a();
    }

    @Override
    public IBlockState func_180642_a(World worldIn, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer) {
        // When the placer is sneaking, the shaft takes the face opposite the clicked
        // one. A null placer keeps the clicked face.
        EnumFacing shaftFacing = placer != null && placer.func_70093_af() ? facing.func_176734_d() : facing;
        return func_176223_P().func_177226_a(FACING, shaftFacing).func_177226_a(RUNNING, Boolean.FALSE);
    }

    @Override
    public IBlockState func_176221_a(IBlockState state, IBlockAccess worldIn, BlockPos pos) {
        TileEntity tileEntity = worldIn.func_175625_s(pos);
        // If the tile entity is missing or of another class, the motor shows as stopped instead of
        // failing the cast.
        boolean running = tileEntity instanceof TileEntityElectricMotor && ((TileEntityElectricMotor) tileEntity).isRunning();
        return state.func_177226_a(RUNNING, running);
    }

    @Override
    public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer playerIn, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        // The off-hand call is reported as handled but does no work, so only the main-hand call
        // can open the screen.
        if (hand != EnumHand.MAIN_HAND) {
            return true;
        }
        // The packet is sent only on the server, and only to an EntityPlayerMP,
        // since sendTo takes that type.
        if (!worldIn.field_72995_K && playerIn instanceof EntityPlayerMP) {
            TileEntity tileEntity = worldIn.func_175625_s(pos);
            if (tileEntity instanceof TileEntityElectricMotor) {
                TileEntityElectricMotor motor = (TileEntityElectricMotor) tileEntity;
                // Values are read once, at click time, so the screen opens with a snapshot. The
                // load figure is computed at the same last voltage that is sent beside it.
                ModPacketHandler.CHANNEL.sendTo(
                        new PacketOpenElectricMotorGui(
                                pos,
                                motor.getSpeedPercent(),
                                motor.isReverse(),
                                motor.isRunning(),
                                motor.getLastVoltage(),
                                motor.getLoadUnitsAtVoltage(motor.getLastVoltage()),
                                motor.getDrivenCount()),
                        (EntityPlayerMP) playerIn);
            }
        }
        // Returns true on both sides, even when no motor tile entity is found, so the click is
        // always consumed.
        return true;
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        return new TileEntityElectricMotor();
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.MODEL;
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
    public boolean canConnectWire(IBlockAccess world, BlockPos pos, IBlockState state, EnumFacing blockSide, WireType wireType) {
        // Any wire type may connect on any side, including the shaft face.
        return true;
    }
}
