// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.relauncher.Side;
import standin.Sides;

// The client's link to the server for player actions; the host sets the server player it speaks for.
public class PlayerControllerMP {
    private final Minecraft mc;
    public EntityPlayer standinServerPlayer;

    public PlayerControllerMP(Minecraft mc) { this.mc = mc; }

    // getBlockReachDistance: 5 in creative, 4.5 otherwise.
    public float func_78757_d() {
        return mc.field_71439_g != null && mc.field_71439_g.field_71075_bZ.field_75098_d ? 5.0F : 4.5F;
    }

    // sendEnchantPacket: a container button press, handled by the server player's open container
    // when its window id matches (Container.enchantItem), then changes are sent.
    public void func_78756_a(final int windowId, final int button) {
        final EntityPlayer p = standinServerPlayer;
        if (p == null) return;
        Sides.run(Side.SERVER, new Runnable() {
            @Override public void run() {
                Container c = p.field_71070_bA;
                if (c != null && c.field_75152_c == windowId) {
                    c.func_75140_a(p, button);
                    c.func_75142_b();
                }
            }
        });
    }

    // windowClick: the click runs on the client container, then on the server player's open container
    // (when its window id matches), which then sends its changes. Returns the client's result.
    public ItemStack func_187098_a(final int windowId, final int slotId, final int button, final ClickType type, EntityPlayer player) {
        ItemStack result = player.field_71070_bA != null ? player.field_71070_bA.func_184996_a(slotId, button, type, player) : ItemStack.field_190927_a;
        final EntityPlayer p = standinServerPlayer;
        if (p != null) {
            Sides.run(Side.SERVER, new Runnable() {
                @Override public void run() {
                    Container c = p.field_71070_bA;
                    if (c != null && c.field_75152_c == windowId) {
                        c.func_184996_a(slotId, button, type, p);
                        c.func_75142_b();
                    }
                }
            });
        }
        return result;
    }

    // The client closed a container screen: the server player's matching container closes too.
    public void standinCloseContainer(final int windowId) {
        final EntityPlayer p = standinServerPlayer;
        if (p == null) return;
        Sides.run(Side.SERVER, new Runnable() {
            @Override public void run() {
                if (p.field_71070_bA != null && p.field_71070_bA.field_75152_c == windowId) p.func_71053_j();
            }
        });
    }
}
