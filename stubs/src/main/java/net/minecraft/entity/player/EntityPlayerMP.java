// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.entity.player;

import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.relauncher.Side;

// The server player. It listens to its open container and passes slot contents and window
// properties (as shorts) to the linked client player's open container with the same window id.
public class EntityPlayerMP extends EntityPlayer implements IContainerListener {
    public int field_71139_cq; // currentWindowId
    public EntityPlayer standinClientPlayer; // the client-side twin, set by the host
    private PlayerAdvancements advancements;

    public EntityPlayerMP(WorldServer world, String name) {
        super(world, name);
    }

    public WorldServer func_71121_q() { return (WorldServer) field_70170_p; } // getServerWorld

    public PlayerAdvancements func_192039_O() { // getAdvancements
        if (advancements == null) advancements = new PlayerAdvancements(this);
        return advancements;
    }

    public int func_71117_bO() { // getNextWindowId
        field_71139_cq = field_71139_cq % 100 + 1;
        return field_71139_cq;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_71070_bA != null) field_71070_bA.func_75142_b();
    }

    @Override
    public void func_71053_j() {
        Container open = field_71070_bA;
        super.func_71053_j();
        final EntityPlayer client = standinClientPlayer;
        if (open != null && client != null && client.field_71070_bA != null && client.field_71070_bA.field_75152_c == open.field_75152_c) {
            standin.Sides.run(Side.CLIENT, client::func_71053_j);
        }
    }

    private Container clientTwin(Container container) {
        EntityPlayer client = standinClientPlayer;
        if (client == null || client.field_71070_bA == null || container == client.field_71070_bA) return null;
        return client.field_71070_bA.field_75152_c == container.field_75152_c ? client.field_71070_bA : null;
    }

    @Override
    public void func_71110_a(Container container, NonNullList<ItemStack> items) { // sendAllContents
        for (int i = 0; i < items.size(); i++) func_71111_a(container, i, items.get(i));
    }

    @Override
    public void func_71111_a(Container container, int slot, ItemStack stack) { // sendSlotContents
        final Container twin = clientTwin(container);
        if (twin == null || slot < 0 || slot >= twin.field_75151_b.size()) return;
        final ItemStack copy = stack.func_77946_l();
        standin.Sides.run(Side.CLIENT, () -> twin.func_75141_a(slot, copy));
    }

    @Override
    public void func_71112_a(Container container, int id, int value) { // sendWindowProperty
        final Container twin = clientTwin(container);
        if (twin == null) return;
        final int data = (short) value;
        standin.Sides.run(Side.CLIENT, () -> twin.func_75137_b(id, data));
    }
}
