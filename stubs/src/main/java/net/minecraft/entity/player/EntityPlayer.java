// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

public abstract class EntityPlayer extends EntityLivingBase {
    public InventoryPlayer field_71071_by = new InventoryPlayer(this); // inventory
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities(); // capabilities
    public Container field_71070_bA; // openContainer (null while no container screen is open)
    // Texts received through sendMessage / sendStatusMessage (unformatted, translated).
    public final List<String> chatLines = new ArrayList<String>();
    private final String name;

    public EntityPlayer(World world, String name) {
        super(world);
        this.name = name;
        this.entityUniqueID = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        func_70105_a(0.6F, 1.8F);
    }

    @Override
    public float func_70047_e() { return func_70093_af() ? 1.54F : 1.62F; }

    public ITextComponent func_145748_c_() { return new TextComponentString(name); } // getDisplayName

    public void func_145747_a(ITextComponent message) { // sendMessage
        if (message != null) chatLines.add(message.func_150260_c());
    }

    public void func_146105_b(ITextComponent message, boolean actionBar) { // sendStatusMessage
        if (message != null) chatLines.add(message.func_150260_c());
    }

    @Override
    public ItemStack func_184586_b(EnumHand hand) {
        return hand == EnumHand.OFF_HAND ? field_71071_by.field_184439_c.get(0) : field_71071_by.func_70448_g();
    }

    public void func_184611_a(EnumHand hand, ItemStack stack) { // setHeldItem
        if (hand == EnumHand.OFF_HAND) field_71071_by.field_184439_c.set(0, stack);
        else field_71071_by.field_70462_a.set(field_71071_by.field_70461_c, stack);
    }

    public boolean func_184812_l_() { return field_71075_bZ.field_75098_d; } // isCreative

    /**
     * Only the allowEdit capability decides here; the game also allows the edit when the held
     * stack may be placed on the targeted block.
     */
    public boolean func_175151_a(BlockPos pos, EnumFacing facing, ItemStack stack) { // canPlayerEdit
        return field_71075_bZ.field_75099_e;
    }

    public EntityItem func_71019_a(ItemStack stack, boolean traceItem) { // dropItem
        return func_146097_a(stack, false, traceItem);
    }

    /**
     * traceItem is ignored and no small random spread is added to the motion, unlike the game,
     * which records the thrower when traceItem is true and jitters the speed.
     */
    public EntityItem func_146097_a(ItemStack stack, boolean dropAround, boolean traceItem) { // dropItem
        if (stack.func_190926_b()) return null;
        EntityItem entity = new EntityItem(field_70170_p, field_70165_t, field_70163_u - 0.3 + func_70047_e(), field_70161_v, stack);
        entity.func_174867_a(40);
        if (dropAround) {
            double angle = field_70170_p.field_73012_v.nextDouble() * Math.PI * 2.0, speed = field_70170_p.field_73012_v.nextDouble() * 0.5;
            entity.field_70159_w = -Math.sin(angle) * speed;
            entity.field_70179_y = Math.cos(angle) * speed;
            entity.field_70181_x = 0.2;
        } else {
            double yaw = Math.toRadians(field_70177_z), pitch = Math.toRadians(field_70125_A);
            entity.field_70159_w = -Math.sin(yaw) * Math.cos(pitch) * 0.3;
            entity.field_70179_y = Math.cos(yaw) * Math.cos(pitch) * 0.3;
            entity.field_70181_x = -Math.sin(pitch) * 0.3 + 0.1;
        }
        field_70170_p.func_72838_d(entity);
        return entity;
    }

    public void func_71053_j() { // closeScreen
        if (field_71070_bA != null) {
            Container container = field_71070_bA;
            // The game never leaves this null: closing returns the player to its own inventory
            // container.
            field_71070_bA = null;
            container.func_75134_a(this);
        }
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        field_71071_by.func_70429_k();
        if (!field_70170_p.field_72995_K && field_71070_bA != null && !field_71070_bA.func_75145_c(this)) func_71053_j();
        if (!field_71075_bZ.field_75100_b) field_70181_x -= 0.08;
        func_70091_d(MoverType.SELF, field_70159_w, field_70181_x, field_70179_y);
        field_70181_x *= 0.98;
        double friction = field_70122_E ? 0.6 * 0.91 : 0.91;
        field_70159_w *= friction;
        field_70179_y *= friction;
        if (field_71075_bZ.field_75100_b) field_70181_x *= 0.6;
        for (Entity entity : field_70170_p.func_72872_a(Entity.class, func_174813_aQ().func_72314_b(1.0, 0.5, 1.0))) {
            if (entity != this && !entity.field_70128_L) entity.func_70100_b_(this);
        }
    }
}
