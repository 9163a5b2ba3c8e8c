// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraftforge.fml.common.network.internal;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.relauncher.Side;
import standin.Game;
import standin.Sides;

public class FMLNetworkHandler {
    // On the server: the handler's Container becomes the player's open container and the client
    // opens the matching screen before the container's listener is added, so the screen gets the first window
    // properties. On the client: the screen opens locally.
    public static void openGui(EntityPlayer player, Object mod, int modGuiId, World world, int x, int y, int z) {
        if (player instanceof EntityPlayerMP) {
            Object remote = NetworkRegistry.INSTANCE.getRemoteGuiContainer(mod, player, modGuiId, world, x, y, z);
            if (!(remote instanceof Container)) return;
            Container container = (Container) remote;
            if (player.field_71070_bA != null) player.func_71053_j();
            int windowId = ((EntityPlayerMP) player).func_71117_bO();
            container.field_75152_c = windowId;
            player.field_71070_bA = container;
            Game game = Game.current();
            if (game != null && player == game.player) {
                Sides.run(Side.CLIENT, () -> showLocal(game.clientPlayer, mod, modGuiId, game.client, x, y, z, windowId));
            }
            container.func_75132_a((IContainerListener) player);
        } else {
            Sides.run(Side.CLIENT, () -> showLocal(player, mod, modGuiId, world, x, y, z, -1));
        }
    }

    private static void showLocal(EntityPlayer player, Object mod, int id, World world, int x, int y, int z, int windowId) {
        Object gui = NetworkRegistry.INSTANCE.getLocalGuiContainer(mod, player, id, world, x, y, z);
        Minecraft.func_71410_x().func_147108_a((GuiScreen) gui);
        if (gui instanceof GuiContainer && windowId >= 0) {
            Container c = ((GuiContainer) gui).field_147002_h;
            player.field_71070_bA = c;
            c.field_75152_c = windowId;
        }
    }
}
