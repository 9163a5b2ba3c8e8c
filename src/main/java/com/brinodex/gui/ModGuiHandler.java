/*
 * Forge calls getServerGuiElement to build the container the server keeps for the open GUI, and
 * getClientGuiElement to build the screen drawn on the client. Both look up the tile entity at (x,
 * y, z) and switch on the same id, so a new id needs a matching case, with the same tile entity
 * check, in both methods. Any branch that finds no match returns null, which Forge takes as
 * nothing to open. Ids 1 to 5 also pass the player's inventory, while id 6 passes only the tile
 * entity.
 */
package com.brinodex.gui;

import com.brinodex.client.gui.GuiElectricFurnace;
import com.brinodex.client.gui.GuiFuelGenerator;
import com.brinodex.client.gui.GuiLampHolder;
import com.brinodex.client.gui.GuiOscilloscope;
import com.brinodex.client.gui.GuiSolarPanel;
import com.brinodex.client.gui.GuiThermalFurnace;
import com.brinodex.lighting.ContainerLampHolder;
import com.brinodex.lighting.TileEntityLampHolder;
import com.brinodex.power.ContainerElectricFurnace;
import com.brinodex.power.ContainerFuelGenerator;
import com.brinodex.power.ContainerOscilloscope;
import com.brinodex.power.ContainerSolarPanel;
import com.brinodex.power.ContainerThermalFurnace;
import com.brinodex.power.TileEntityElectricFurnace;
import com.brinodex.power.TileEntityFuelGenerator;
import com.brinodex.power.TileEntityOscilloscope;
import com.brinodex.power.TileEntitySolarPanel;
import com.brinodex.power.TileEntityThermalFurnace;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.IGuiHandler;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Maps the GUI ids the blocks pass to the server container and the client screen: 1 lamp holder,
 * 2 solar panel, 3 fuel generator (also the improved one, whose tile entity extends it), 4 electric
 * furnace, 5 thermal furnace, 6 oscilloscope. Each id needs the matching tile entity at the
 * position; otherwise nothing opens.
 */
public class ModGuiHandler implements IGuiHandler {

    /**
     * Runs on the server with the id a block passes to openGui: BlockElectricFurnace passes 4 and
     * BlockOscilloscope passes 6.
     */
    @Override
    public Object getServerGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) {
        // Looked up once, before the switch. If the position is empty or holds another block, the
        // tile is null or of another type, so every instanceof check below fails and null is
        // returned.
        TileEntity tile = world.func_175625_s(new BlockPos(x, y, z));
        switch (ID) {
            case 1:
                return tile instanceof TileEntityLampHolder
                        ? new ContainerLampHolder(player.field_71071_by, (TileEntityLampHolder) tile) : null;
            case 2:
                return tile instanceof TileEntitySolarPanel
                        ? new ContainerSolarPanel(player.field_71071_by, (TileEntitySolarPanel) tile) : null;
            case 3:
                // The check is instanceof rather than an exact class match, so any subclass of
                // TileEntityFuelGenerator also opens through id 3.
                return tile instanceof TileEntityFuelGenerator
                        ? new ContainerFuelGenerator(player.field_71071_by, (TileEntityFuelGenerator) tile) : null;
            case 4:
                return tile instanceof TileEntityElectricFurnace
                        ? new ContainerElectricFurnace(player.field_71071_by, (TileEntityElectricFurnace) tile) : null;
            case 5:
                return tile instanceof TileEntityThermalFurnace
                        ? new ContainerThermalFurnace(player.field_71071_by, (TileEntityThermalFurnace) tile) : null;
            case 6:
                // Unlike ids 1 to 5, the oscilloscope container is built from the tile entity
                // alone, with no player inventory.
                return tile instanceof TileEntityOscilloscope
                        ? new ContainerOscilloscope((TileEntityOscilloscope) tile) : null;
            // Any id outside 1 to 6, such as 0 or 7, opens nothing.
            default:
                return null;
        }
    }

    /** The screens are client-only classes, so this method is too (as in BlockWire). */
    @Override
    @SideOnly(Side.CLIENT)
    public Object getClientGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) {
        // Looks up the client's own copy of the tile entity at the same position. If that copy is
        // missing or of the wrong type, null is returned and no screen appears, even though the
        // server side opened a container.
        TileEntity tile = world.func_175625_s(new BlockPos(x, y, z));
        switch (ID) {
            case 1:
                return tile instanceof TileEntityLampHolder
                        ? new GuiLampHolder(player.field_71071_by, (TileEntityLampHolder) tile) : null;
            case 2:
                return tile instanceof TileEntitySolarPanel
                        ? new GuiSolarPanel(player.field_71071_by, (TileEntitySolarPanel) tile) : null;
            case 3:
                return tile instanceof TileEntityFuelGenerator
                        ? new GuiFuelGenerator(player.field_71071_by, (TileEntityFuelGenerator) tile) : null;
            case 4:
                return tile instanceof TileEntityElectricFurnace
                        ? new GuiElectricFurnace(player.field_71071_by, (TileEntityElectricFurnace) tile) : null;
            case 5:
                return tile instanceof TileEntityThermalFurnace
                        ? new GuiThermalFurnace(player.field_71071_by, (TileEntityThermalFurnace) tile) : null;
            case 6:
                // Like its container, the oscilloscope screen is built from the tile entity alone.
                return tile instanceof TileEntityOscilloscope
                        ? new GuiOscilloscope((TileEntityOscilloscope) tile) : null;
            default:
                return null;
        }
    }
}
