// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.block.state;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/** One block state: a block and a value for each of its properties. Calls go to the block. */
public interface IBlockState {
    <T extends Comparable<T>> T func_177229_b(IProperty<T> property); // getValue

    <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value); // withProperty

    /**
     * Unlike the game's IBlockState, this stub has no cycleProperty or getPropertyKeys.
     */
    Map<IProperty<?>, Comparable<?>> func_177228_b(); // getProperties

    Block func_177230_c(); // getBlock

    default Material func_185904_a() { return func_177230_c().func_149688_o(this); } // getMaterial
    default boolean func_185914_p() { return func_177230_c().func_149662_c(this); } // isOpaqueCube
    default boolean func_185917_h() { return func_177230_c().func_149686_d(this); } // isFullCube
    default int func_185891_c() { return func_177230_c().func_149717_k(this); } // getLightOpacity
    default IBlockState func_185899_b(IBlockAccess world, BlockPos pos) { return func_177230_c().func_176221_a(this, world, pos); } // getActualState
    default AxisAlignedBB func_185900_c(IBlockAccess world, BlockPos pos) { return func_177230_c().func_185496_a(this, world, pos); } // getBoundingBox
    @Nullable
    default AxisAlignedBB func_185890_d(IBlockAccess world, BlockPos pos) { return func_177230_c().func_180646_a(this, world, pos); } // getCollisionBoundingBox
    default void func_185908_a(World world, BlockPos pos, AxisAlignedBB entityBox, List<AxisAlignedBB> boxes, @Nullable Entity entity, boolean isActualState) { // addCollisionBoxToList
        func_177230_c().func_185477_a(this, world, pos, entityBox, boxes, entity, isActualState);
    }
    default RayTraceResult func_185910_a(World world, BlockPos pos, Vec3d start, Vec3d end) { return func_177230_c().func_180636_a(this, world, pos, start, end); } // collisionRayTrace
    default BlockFaceShape func_193401_d(IBlockAccess world, BlockPos pos, EnumFacing face) { return func_177230_c().func_193383_a(world, this, pos, face); } // getBlockFaceShape
    default void func_189546_a(World world, BlockPos pos, Block fromBlock, BlockPos fromPos) { func_177230_c().func_189540_a(this, world, pos, fromBlock, fromPos); } // neighborChanged

    // Forge additions
    default int getLightValue(IBlockAccess world, BlockPos pos) { return func_177230_c().getLightValue(this, world, pos); }
}
