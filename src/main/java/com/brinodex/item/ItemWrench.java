/*
 * Durability-limited tool that, on the server, lowers the wear of a fuel generator or thermal
 * furnace by calling the tile entity's repairWear with REPAIR_STEP. Only a repair that repairWear
 * reports as done costs one point of durability and sends a confirmation. Such a repair also
 * increments the player's "repair_steps" counter, and the REPAIRMAN advancement is granted once
 * that counter reaches five.
 */
package com.brinodex.item;

import com.brinodex.advancement.Eln3AdvancementUtil;
import com.brinodex.init.ModCreativeTab;
import com.brinodex.power.TileEntityFuelGenerator;
import com.brinodex.power.TileEntityThermalFurnace;
import com.brinodex.util.RegistryNameCompat;

import java.util.Locale;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;

/**
 * Инструмент обслуживания — снижает wear генератора или печи на REPAIR_STEP.
 */
public class ItemWrench extends Item {
    /**
     * Passed unchanged to repairWear; the fixed message text says 10% to match 0.10, so changing
     * the step means changing both messages.
     */
    private static final double REPAIR_STEP = 0.10;
    /**
     * Used as the item's maximum damage; each successful repair adds one point of damage.
     */
    private static final int MAX_USES = 30;

    public ItemWrench() {
        func_77655_b("wrench");
        RegistryNameCompat.setRegistryName(this, "wrench");
        func_77637_a(ModCreativeTab.ELN3);
        func_77625_d(1);
        func_77656_e(MAX_USES);
    }

    @Override
    public String func_77658_a() {
        return "item.wrench";
    }

    @Override
    public String func_77667_c(ItemStack stack) {
        return func_77658_a();
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        return isRussian() ? "Гаечный ключ" : "Wrench";
    }

    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos,
                                      EnumHand hand, EnumFacing facing,
                                      float hitX, float hitY, float hitZ) {
        // The client reports success without acting; wear, durability and the counter change only
        // on the server.
        if (world.field_72995_K) return EnumActionResult.SUCCESS;

        TileEntity te = world.func_175625_s(pos);
        boolean repaired = false;

        if (te instanceof TileEntityFuelGenerator) {
            repaired = ((TileEntityFuelGenerator) te).repairWear(REPAIR_STEP);
        } else if (te instanceof TileEntityThermalFurnace) {
            repaired = ((TileEntityThermalFurnace) te).repairWear(REPAIR_STEP);
        }

        // Other blocks, or a machine that repairWear reports as unrepaired, return PASS and cost
        // no durability.
        if (!repaired) {
            return EnumActionResult.PASS;
        }

        // Расходуем прочность предмета.
        ItemStack stack = player.func_184586_b(hand);
        stack.func_77972_a(1, player);
        player.func_145747_a(new TextComponentString(isRussian()
                ? "Износ уменьшен на 10%"
                : "Wear reduced by 10%"));
        // The counter and the grant need an EntityPlayerMP; any other player object skips them.
        if (player instanceof EntityPlayerMP) {
            EntityPlayerMP mp = (EntityPlayerMP) player;
            int repairs = Eln3AdvancementUtil.incrementCounter(mp, "repair_steps", 1);
            // The grant is attempted whenever the returned count is 5 or more, not only when it
            // first reaches 5.
            if (repairs >= 5) {
                Eln3AdvancementUtil.grant(mp, Eln3AdvancementUtil.REPAIRMAN);
            }
        }

        return EnumActionResult.SUCCESS;
    }

    private boolean isRussian() {
        String lang = FMLCommonHandler.instance().getCurrentLanguage();
        return lang != null && lang.toLowerCase(Locale.ROOT).startsWith("ru");
    }
}
