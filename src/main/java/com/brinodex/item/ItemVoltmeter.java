/*
 * Handheld meter that, when used on a block on the server, reports readings to the player as chat
 * messages. A wire block yields three lines: voltage, current and temperature, all fetched from
 * WireVoltageManager. Any other block whose tile entity implements IVoltageSource yields its
 * output voltage, and everything else yields a notice that nothing is readable. Every label is
 * chosen between Russian and English by isRussian, which reads the game's current language on each
 * call.
 */
package com.brinodex.item;

import com.brinodex.init.ModCreativeTab;
import com.brinodex.power.IVoltageSource;
import com.brinodex.power.WireVoltageManager;
import com.brinodex.util.RegistryNameCompat;
import com.brinodex.wire.BlockWire;

import java.util.Locale;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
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
 * Ручное измерение напряжения.
 */
public class ItemVoltmeter extends Item {
	/**
	 * Uses "voltmeter" as both the translation name and the registry name, and limits the item to
	 * one per stack.
	 */
	public ItemVoltmeter() {
		func_77655_b("voltmeter");
		RegistryNameCompat.setRegistryName(this, "voltmeter");
		func_77637_a(ModCreativeTab.ELN3);
		func_77625_d(1);
	}

	@Override
	public String func_77658_a() {
		return "item.voltmeter";
	}

	@Override
	public String func_77667_c(ItemStack stack) {
		return func_77658_a();
	}

	@Override
	public String func_77653_i(ItemStack stack) {
		// The shown name is built in code from the language check rather than looked up by
		// translation key.
		return isRussian() ? "Мультиметр" : "Multimeter";
	}

	@Override
	public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
		// The client returns at once, so the readings are taken and the messages sent only by the
		// server, and each arrives once.
		if (world.field_72995_K) {
			return EnumActionResult.SUCCESS;
		}

		IBlockState state = world.func_180495_p(pos);
		// Wire blocks are tested before tile entities, so a wire is always read through
		// WireVoltageManager even if its position also holds a voltage-source tile entity.
		if (state.func_177230_c() instanceof BlockWire) {
			int voltage = WireVoltageManager.getWireVoltage(world, pos);
			double current = WireVoltageManager.getWireCurrent(world, pos);
			double temperature = WireVoltageManager.getWireTemperature(world, pos);
			player.func_145747_a(new TextComponentString(formatWireVoltage(voltage)));
			player.func_145747_a(new TextComponentString(formatWireCurrent(current)));
			player.func_145747_a(new TextComponentString(formatWireTemperature(temperature)));
			return EnumActionResult.SUCCESS;
		}

		TileEntity tile = world.func_175625_s(pos);
		if (tile instanceof IVoltageSource) {
			int voltage = ((IVoltageSource) tile).getOutputVoltage();
			player.func_145747_a(new TextComponentString(formatSourceVoltage(voltage)));
			return EnumActionResult.SUCCESS;
		}

		// Every server-side path, this one included, returns SUCCESS, so the click is consumed
		// even when nothing is measured.
		player.func_145747_a(new TextComponentString(isRussian()
				? "На этом блоке нет считываемого напряжения"
				: "No readable voltage on this block"));
		return EnumActionResult.SUCCESS;
	}

	private String formatWireVoltage(int voltage) {
		return isRussian() ? "Напряжение на проводе: " + voltage + " В" : "Wire voltage: " + voltage + " V";
	}

	private String formatSourceVoltage(int voltage) {
		return isRussian() ? "Напряжение источника: " + voltage + " В" : "Source voltage: " + voltage + " V";
	}

	private String formatWireCurrent(double current) {
		// Locale.ROOT keeps a dot as the decimal separator whatever the system locale; a current
		// of 1.236 prints as "1.24".
		String value = String.format(Locale.ROOT, "%.2f", current);
		return isRussian() ? "Ток в проводе: " + value + " А" : "Wire current: " + value + " A";
	}

	private String formatWireTemperature(double temperature) {
		// One decimal place, so 21.96 prints as "22.0".
		String value = String.format(Locale.ROOT, "%.1f", temperature);
		return isRussian() ? "Температура провода: " + value + " °C" : "Wire temperature: " + value + " °C";
	}

	private boolean isRussian() {
		String lang = FMLCommonHandler.instance().getCurrentLanguage();
		// A null language counts as English; any code starting with "ru", in any letter case,
		// counts as Russian.
		return lang != null && lang.toLowerCase(Locale.ROOT).startsWith("ru");
	}
}
