// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public abstract class BlockContainer extends Block implements ITileEntityProvider {
    protected BlockContainer(Material material) { super(material); }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) { return EnumBlockRenderType.INVISIBLE; } // getRenderType

    @Override
    public void func_180663_b(World world, BlockPos pos, IBlockState state) { // breakBlock
        super.func_180663_b(world, pos, state);
        world.func_175713_t(pos);
    }
}
