// The README's example: the host's part of one short game with eln3 on the stand-in game.
package standin;

import com.brinodex.init.ModBlocks;
import com.brinodex.init.ModItems;
import com.brinodex.lighting.TileEntityLampHolder;
import com.brinodex.wire.WireType;
import java.util.List;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;

public final class Example {
    public static void main(String[] args) {
        Game game = Game.start();
        for (int x = 0; x <= 8; x++) {
            game.setBlock(new BlockPos(x, 0, 0), Blocks.field_150348_b.func_176223_P());
        }
        // A creative power source, five wires and a lamp holder on a stone floor.
        game.place(new ItemStack(ModBlocks.CREATIVE_POWER_SOURCE), new BlockPos(1, 0, 0), EnumFacing.UP);
        for (int x = 2; x <= 6; x++) {
            game.place(new ItemStack(ModBlocks.getWireBlock(WireType.MEDIUM_BLACK)), new BlockPos(x, 0, 0), EnumFacing.UP);
        }
        BlockPos lamp = new BlockPos(7, 1, 0);
        game.place(new ItemStack(ModBlocks.LAMP_HOLDER), new BlockPos(7, 0, 0), EnumFacing.UP);
        game.tick(1);

        // The lamp holder's screen: the bulb goes from the hotbar into its slot.
        game.rightClick(lamp, EnumFacing.UP);
        game.hold(new ItemStack(ModItems.LAMP_BULBS.get(1)));
        game.clickSlot(28, 0, ClickType.PICKUP);
        game.clickSlot(0, 0, ClickType.PICKUP);
        game.key(1);
        System.out.println("Bulb in the lamp holder: " + ModItems.LAMP_BULBS.get(1).func_77653_i(new ItemStack(ModItems.LAMP_BULBS.get(1))));

        // The creative source's screen: clear the field, type 200, Apply.
        game.hold(ItemStack.field_190927_a);
        game.rightClick(new BlockPos(1, 1, 0), EnumFacing.UP);
        System.out.println("Screen: " + game.screen().getClass().getSimpleName());
        for (int i = 0; i < 6; i++) game.key(14);
        game.type("200");
        game.clickButton(0);
        game.tick(40);

        TileEntityLampHolder holder = (TileEntityLampHolder) game.server.func_175625_s(lamp);
        System.out.println("Lamp: state " + game.client.func_180495_p(lamp).func_185899_b(game.client, lamp) + ", light level " + holder.getLightLevel());

        // The multimeter on the wire next to the lamp (sneaking, so no screen opens).
        game.hold(new ItemStack(ModItems.VOLTMETER));
        game.setSneaking(true);
        game.rightClick(new BlockPos(6, 1, 0), EnumFacing.UP);
        game.setSneaking(false);
        List<String> chat = game.chat();
        for (String line : chat) System.out.println("Chat: " + line);
    }
}
