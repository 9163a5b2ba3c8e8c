/*
 * Item form of a wire block that tries to add a wire segment to a wire already in the world before
 * falling back to normal block placement. onItemUse finds a target in one of two ways. It either
 * extends the wire at the clicked position through WirePlacement, or adds, to a wire in the
 * replaceable clicked block or in its neighbour, the face pointing back at the clicked block. Any
 * resulting WirePlacement.Result goes to placeWire, which either adds the face to the existing
 * wire block or places a new block with FACE set, then plays the place sound and takes one item.
 * Names, fallback display names and tooltip lines depend on the wire type captured at construction
 * and on the current game language.
 */
package com.brinodex.item;

import com.brinodex.wire.BlockAccessWireWorld;
import com.brinodex.wire.BlockWire;
import com.brinodex.wire.WireCell;
import com.brinodex.wire.WireConnections;
import com.brinodex.wire.WirePlacement;
import com.brinodex.wire.WireType;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.block.SoundType;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Предмет-блок для проводов — поддерживает grid-размещение.
 *
 * Логика клика:
 *  1. Если в блоке уже есть провод — ПКМ открывает «слот» на нужной грани
 *     текущего блока с нужным типом провода.
 *  2. Если блока провода нет — проверка соседнего кликнутой грани пространства:
 *     либо там уже провод (тогда открываем противоположный сегмент у соседа),
 *     либо просто ставим новый блок в свободное место.
 */
public class ItemWireBlock extends ItemBlock {

    /**
     * Taken from the block once in the constructor; it picks the name key, the fallback names and
     * the tooltip limits, and is the type passed to the placement checks.
     */
    private final WireType wireType;

    public ItemWireBlock(BlockWire block) {
        super(block);
        this.wireType = block.getWireType();
    }

    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos,
                                       EnumHand hand, EnumFacing facing,
                                       float hitX, float hitY, float hitZ) {
        // Runs on both client and server; the wrapper lets the WirePlacement and WireConnections
        // checks read wires from this world.
        BlockAccessWireWorld wireWorld = new BlockAccessWireWorld(world);
        WirePlacement.Result placement = null;

        WireCell existing = wireWorld.getWire(pos);
        if (existing != null) {
            // Сценарий 1: кликнули по существующему проводу → открываем сегмент.
            EnumFacing target = WirePlacement.pickSurface(existing, facing, hitX, hitY, hitZ);
            // A null surface from pickSurface, or a null result from resolveExtension, leaves
            // placement null, so the click falls through to ordinary ItemBlock placement.
            if (target != null) {
                placement = WirePlacement.resolveExtension(wireWorld, pos, target, facing, hitX, hitY, hitZ, wireType);
            }
        } else {
            // Сценарий 2: провод может уже стоять в заменяемом блоке или у соседа по кликнутой грани —
            // тогда добавляем ему сегмент на грани, обращённой к кликнутому блоку.
            BlockPos target = wireWorld.isReplaceable(pos) ? pos : pos.func_177972_a(facing);
            WireCell targetWire = wireWorld.getWire(target);
            EnumFacing face = facing.func_176734_d();
            if (targetWire != null && WireConnections.canAddFace(wireWorld, target, targetWire, face, wireType)) {
                placement = new WirePlacement.Result(target, face);
            }
        }

        if (placement != null) {
            return placeWire(player, world, hand, facing, placement, hitX, hitY, hitZ);
        }

        // Если ни один наш сценарий не сработал — стандартная логика ItemBlock.
        return super.func_180614_a(player, world, pos, hand, facing, hitX, hitY, hitZ);
    }

    private EnumActionResult placeWire(EntityPlayer player, World world, EnumHand hand,
                                       EnumFacing facing,
                                       WirePlacement.Result result,
                                       float hitX, float hitY, float hitZ) {
        // Returns FAIL with no change when the hand is empty or the player may not edit the target
        // position.
        ItemStack stack = player.func_184586_b(hand);
        if (stack.func_190926_b() || !player.func_175151_a(result.pos, facing, stack)) {
            return EnumActionResult.FAIL;
        }

        // Если блок провода уже есть — добавляем сегмент; иначе ставим новый блок с FACE на грани результата.
        IBlockState existing = world.func_180495_p(result.pos);

        // Only this exact wire block counts as existing; any other block at the position goes
        // through the new-block path and its placement check.
        if (existing.func_177230_c() == this.field_150939_a) {
            // Блок провода уже есть — только добавляем сегмент на результат.
            if (!world.field_72995_K) {
                if (!BlockWire.addFace(world, result.pos, result.face)) {
                    return EnumActionResult.FAIL;
                }
            }
        } else {
            // Ставим новый блок на выбранную позицию.
            if (!world.func_190527_a(this.field_150939_a, result.pos, false, facing, null)) {
                return EnumActionResult.FAIL;
            }
            // The new block starts from its default state with only FACE set to the chosen face.
            IBlockState state = this.field_150939_a.func_176223_P()
                    .func_177226_a(BlockWire.FACE, result.face);
            if (!world.func_180501_a(result.pos, state, 11)) {
                return EnumActionResult.FAIL;
            }
            // The state is read back, and the placed-by hook runs only if the block at that
            // position is still this wire block after the set.
            IBlockState placed = world.func_180495_p(result.pos);
            if (placed.func_177230_c() == this.field_150939_a) {
                this.field_150939_a.func_180633_a(world, result.pos, placed, player, stack);
            }
        }

        SoundType sound = this.field_150939_a.func_185467_w();
        // Volume and pitch are scaled from the block's sound type: a volume of 1.0 stays 1.0,
        // since (1.0 + 1) / 2 = 1.0, and a pitch of 1.0 becomes 0.8.
        world.func_184133_a(player, result.pos, sound.func_185841_e(), SoundCategory.BLOCKS,
                (sound.func_185843_a() + 1.0F) / 2.0F, sound.func_185847_b() * 0.8F);
        // One item is consumed on each side that reaches this point, including the client when it
        // skipped the face addition.
        stack.func_190918_g(1);
        return EnumActionResult.SUCCESS;
    }

    // ─── Имя и tooltip ────────────────────────────────────

    @Override
    public String func_77658_a() {
        // The key is "tile.wire_" followed by the wire type's name field, the same for every stack
        // of this item.
        return "tile.wire_" + wireType.name;
    }

    @Override
    public String func_77667_c(ItemStack stack) {
        return func_77658_a();
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        // The shown name comes from the per-type tables below rather than from a translation
        // lookup.
        return isRussian() ? fallbackRu() : fallbackEn();
    }

    @Override
    public void func_77663_a(ItemStack stack, World world, Entity entity,
                         int itemSlot, boolean isSelected) {
        // A name that still looks like a raw key, for instance "tile.wire_x.name", is replaced
        // with the fallback name as a custom stack name. None of the fallback names ends in
        // ".name", so once renamed the stack no longer matches.
        String name = stack.func_82833_r();
        if (looksLikeKey(name)) {
            stack.func_151001_c(func_77653_i(stack));
        }
        super.func_77663_a(stack, world, entity, itemSlot, isSelected);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_77624_a(ItemStack stack,
                               @Nullable World worldIn,
                               List<String> tooltip,
                               ITooltipFlag flagIn) {
        // Two lines built from the wire type; with a maxTransfer of 32, the first line reads "Max
        // transfer: 32 EU/t".
        tooltip.add(getMaxTransferLine());
        tooltip.add(getMaxVoltageLine());
    }

    private boolean isRussian() {
        String lang = FMLCommonHandler.instance().getCurrentLanguage();
        return lang != null && lang.toLowerCase(Locale.ROOT).startsWith("ru");
    }

    private boolean looksLikeKey(String name) {
        // Requires both the ".name" suffix and a "tile." or "item." prefix; a null name never
        // matches.
        return name != null && name.endsWith(".name") && (name.startsWith("tile.") || name.startsWith("item."));
    }

    private String getMaxTransferLine() {
        String label = isRussian() ? "Макс. передача: " : "Max transfer: ";
        return label + wireType.maxTransfer + " EU/t";
    }

    private String getMaxVoltageLine() {
        String label = isRussian() ? "Макс. напряжение: " : "Max voltage: ";
        return label + wireType.getMaxVoltage() + " V";
    }

    private String fallbackRu() {
        // Any wire type without its own case gets the generic word for wire; the English table
        // below follows the same rule.
        switch (wireType) {
            case THIN_BLACK: return "Тонкий черный провод";
            case THIN_RED: return "Тонкий красный провод";
            case THIN_BLUE: return "Тонкий синий провод";
            case THIN_YELLOW: return "Тонкий желтый провод";
            case MEDIUM_BLACK: return "Средний черный провод";
            case MEDIUM_RED: return "Средний красный провод";
            case MEDIUM_BLUE: return "Средний синий провод";
            case MEDIUM_YELLOW: return "Средний желтый провод";
            case THICK_BLACK: return "Толстый черный провод";
            case THICK_RED: return "Толстый красный провод";
            case THICK_BLUE: return "Толстый синий провод";
            case THICK_YELLOW: return "Толстый желтый провод";
            case POWER_RED: return "Силовой красный кабель";
            case SIGNAL_GREEN: return "Зеленый сигнальный провод";
            default: return "Провод";
        }
    }

    private String fallbackEn() {
        switch (wireType) {
            case THIN_BLACK: return "Thin Black Wire";
            case THIN_RED: return "Thin Red Wire";
            case THIN_BLUE: return "Thin Blue Wire";
            case THIN_YELLOW: return "Thin Yellow Wire";
            case MEDIUM_BLACK: return "Medium Black Wire";
            case MEDIUM_RED: return "Medium Red Wire";
            case MEDIUM_BLUE: return "Medium Blue Wire";
            case MEDIUM_YELLOW: return "Medium Yellow Wire";
            case THICK_BLACK: return "Thick Black Wire";
            case THICK_RED: return "Thick Red Wire";
            case THICK_BLUE: return "Thick Blue Wire";
            case THICK_YELLOW: return "Thick Yellow Wire";
            case POWER_RED: return "Red Power Cable";
            case SIGNAL_GREEN: return "Green Signal Wire";
            default: return "Wire";
        }
    }
}
