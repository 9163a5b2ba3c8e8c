/*
 * Handles block events on the eln3 event bus, and only acts when the world's field_72995_K flag is
 * false. When a BlockTransformerBound block is broken and its master position holds a
 * BlockTransformer, the handler cancels that break and destroys the master block instead.
 * BlockTransformerBound's suppress flag stays set for the whole destroy call.
 */
package com.brinodex.events;

import com.brinodex.power.BlockTransformer;
import com.brinodex.power.BlockTransformerBound;
import com.brinodex.wire.BlockWire;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Обрабатывает события размещения/удаления блоков:
 * - при ломании связанной части трансформатора ломается его главный блок
 */
@Mod.EventBusSubscriber(modid = "eln3")
public class BlockEventHandler {

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.PlaceEvent event) {
        // Returns at once when field_72995_K is set, so nothing below runs in that case.
        if (event.getWorld().field_72995_K) return;

        if (event.getPlacedBlock().func_177230_c() instanceof BlockWire) {
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getWorld().field_72995_K) return;

        IBlockState state = event.getState();

        if (state.func_177230_c() instanceof BlockTransformerBound) {
            BlockPos masterPos = BlockTransformerBound.getMasterPos(event.getWorld(), event.getPos());
            // getMasterPos can return null; then the bound block breaks normally.
            if (masterPos != null) {
                IBlockState masterState = event.getWorld().func_180495_p(masterPos);
                if (masterState.func_177230_c() instanceof BlockTransformer) {
                    // The bound part's own break is cancelled, and its removal goes through
                    // destroying the master block.
                    event.setCanceled(true);

                    // Drops are produced when there is no player, or when func_184812_l_ returns
                    // false for that player.
                    boolean dropBlock = event.getPlayer() == null || !event.getPlayer().func_184812_l_();
                    BlockTransformerBound.setSuppressMasterBreak(true);
                    try {
                        event.getWorld().func_175655_b(masterPos, dropBlock);
                    } finally {
                        BlockTransformerBound.setSuppressMasterBreak(false);
                    }
                    return;
                }
            }
        }

        if (state.func_177230_c() instanceof BlockWire) {
        }
    }
}
