/*
 * Provides a calibration screen for the elevator controller at a block position. The player picks
 * a floor slot, jogs the cabin up or down, stops it, saves the cabin's current height as the
 * selected slot with an exit side, or deletes the slot. Unlike a snapshot screen, it reads the
 * controller tile from the client world on every tick and every frame through controller(), and
 * sends each action as a PacketElevatorControl made of an action, a value and an extra argument.
 * The tick method sets the selection once from the controller, moves on to the next free slot once
 * a save shows up, and closes the screen when the world or player is gone or canCalibrate refuses.
 * Both extra constructor arguments are ignored.
 */
package com.brinodex.client.gui;

import com.brinodex.elevator.TileEntityElevatorController;
import com.brinodex.network.ModPacketHandler;
import com.brinodex.network.PacketElevatorControl;

import java.util.Locale;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;

public class GuiElevator extends GuiScreen {
    /**
     * The panel size, used to centre both the layout and the background.
     */
    private static final int W = 310;
    private static final int H = 224;
    /**
     * Floor buttons use ids 1..MAX_FLOORS, so these ids must stay above MAX_FLOORS; otherwise the
     * range check in func_146284_a would treat them as floor buttons.
     */
    private static final int UP = 20;
    private static final int DOWN = 21;
    private static final int STOP = 22;
    private static final int SAVE = 23;
    private static final int DELETE = 24;
    private static final int SIDE = 25;
    private static final int CLOSE = 26;

    private final BlockPos pos;
    /**
     * A 1-based slot number; the floor arrays are always indexed with selected - 1.
     */
    private int selected = 1;
    /**
     * A horizontal facing index; the Side button cycles it with & 3.
     */
    private int exitSide = EnumFacing.NORTH.func_176736_b();
    /**
     * Makes the selection and side be taken from the controller only once, on the first tick the
     * controller is found.
     */
    private boolean selectedInitialised = false;
    /**
     * The slot and the rounded height of a save still waiting for confirmation; a slot of 0 means
     * nothing is pending.
     */
    private int pendingSave = 0;
    private int pendingHeight = 0;

    public GuiElevator(BlockPos pos, int ignoredPanelFloor, boolean ignoredSetup) {
        this.pos = pos;
    }

    /**
     * Returns null when there is no client world or the tile is not a controller, and every caller
     * checks for that.
     */
    private TileEntityElevatorController controller() {
        if (this.field_146297_k.field_71441_e == null) {
            return null;
        }
        TileEntity tile = this.field_146297_k.field_71441_e.func_175625_s(this.pos);
        return tile instanceof TileEntityElevatorController ? (TileEntityElevatorController) tile : null;
    }

    @Override
    public void func_73866_w_() {
        this.field_146292_n.clear();
        int left = (this.field_146294_l - W) / 2;
        int top = (this.field_146295_m - H) / 2;
        // Lays the buttons out four per row; floor 6, for example, lands in row 1, column 1, at
        // left + 83 and top + 86.
        for (int n = 1; n <= TileEntityElevatorController.MAX_FLOORS; n++) {
            int row = (n - 1) / 4;
            int col = (n - 1) % 4;
            this.field_146292_n.add(new GuiButton(n, left + 10 + col * 73, top + 65 + row * 21, 70, 18, String.valueOf(n)));
        }
        this.field_146292_n.add(new GuiButton(DOWN, left + 10, top + 149, 94, 20, tr("Вниз -1", "Down -1")));
        this.field_146292_n.add(new GuiButton(STOP, left + 108, top + 149, 94, 20, tr("Стоп", "Stop")));
        this.field_146292_n.add(new GuiButton(UP, left + 206, top + 149, 94, 20, tr("Вверх +1", "Up +1")));

        this.field_146292_n.add(new GuiButton(SAVE, left + 10, top + 173, 143, 20, tr("Запомнить этаж", "Save floor")));
        this.field_146292_n.add(new GuiButton(DELETE, left + 157, top + 173, 143, 20, tr("Удалить этаж", "Delete floor")));
        // Starts with an empty label, because the drawing code sets it every frame from exitSide.
        this.field_146292_n.add(new GuiButton(SIDE, left + 10, top + 197, 143, 20, ""));
        this.field_146292_n.add(new GuiButton(CLOSE, left + 157, top + 197, 143, 20, tr("Закрыть", "Close")));
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k >= 1 && button.field_146127_k <= TileEntityElevatorController.MAX_FLOORS) {
            this.selected = button.field_146127_k;
            TileEntityElevatorController te = controller();
            // A stored height of 0 counts as an empty slot, so selecting an empty slot keeps the
            // current exit side.
            if (te != null && te.getFloorYs()[this.selected - 1] != 0) {
                this.exitSide = te.getFloorSides()[this.selected - 1];
            }
            return;
        }
        switch (button.field_146127_k) {
            case UP:
                send(PacketElevatorControl.JOG_UP, 0, 0);
                break;
            case DOWN:
                send(PacketElevatorControl.JOG_DOWN, 0, 0);
                break;
            case STOP:
                send(PacketElevatorControl.STOP, 0, 0);
                break;
            case SAVE: {
                TileEntityElevatorController te = controller();
                if (te != null) {
                    this.pendingSave = this.selected;
                    // Rounds the cabin height, so 64.6 becomes 65. The tick check confirms the
                    // save only when the controller later reports exactly this value for the slot.
                    this.pendingHeight = (int) Math.round(te.getCabinY());
                    send(PacketElevatorControl.SAVE_FLOOR, this.selected, this.exitSide);
                }
                break;
            }
            case DELETE:
                send(PacketElevatorControl.REMOVE_FLOOR, this.selected, 0);
                break;
            case SIDE:
                // Cycle through the four horizontal facings
                this.exitSide = (this.exitSide + 1) & 3;
                break;
            case CLOSE:
            // Any unrecognised id falls through to the same call the Close button uses.
            default:
                this.field_146297_k.func_147108_a(null);
                break;
        }
    }

    private void send(int action, int value, int extra) {
        ModPacketHandler.CHANNEL.sendToServer(new PacketElevatorControl(this.pos, action, value, extra));
    }

    @Override
    public void func_73876_c() {
        TileEntityElevatorController te = controller();
        if (te != null) {
            if (!this.selectedInitialised) {
                // Starts on the first free slot and on the controller's current door side, instead
                // of on the field defaults.
                this.selected = te.getFirstFreeFloor();
                this.exitSide = te.getCurrentDoorSide().func_176736_b();
                this.selectedInitialised = true;
            }
            // Once the saved floor shows up in the controller, move on to the next free slot
            if (this.pendingSave > 0 && te.getFloorYs()[this.pendingSave - 1] == this.pendingHeight) {
                this.selected = te.getFirstFreeFloor();
                this.pendingSave = 0;
            }
        }
        // A missing controller alone does not close the screen; only a missing world or player, or
        // a refusal from canCalibrate, does.
        if (this.field_146297_k.field_71441_e == null
                || this.field_146297_k.field_71439_g == null
                || (te != null && !te.canCalibrate(this.field_146297_k.field_71439_g))) {
            this.field_146297_k.func_147108_a(null);
        }
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146276_q_();
        int left = (this.field_146294_l - W) / 2;
        int top = (this.field_146295_m - H) / 2;
        this.func_73734_a(left, top, left + W, top + H, 0xEE171C25);
        this.func_73732_a(this.field_146289_q, tr("Калибровка лифта", "Elevator Calibration"), this.field_146294_l / 2, top + 8, 0xFFFFFF);
        this.func_73732_a(this.field_146289_q, tr("Выбери номер для сохранения", "Select a floor number to save"), this.field_146294_l / 2, top + 45, 0xAABBCD);
        TileEntityElevatorController te = controller();
        if (te != null) {
            // The checks are in priority order, so emergency, then obstruction, then overload, and
            // only then motor power decides the text.
            String state = te.isEmergencyOpen() ? tr("Аварийное открытие", "Emergency doors open")
                    : te.isBlocked() ? tr("Препятствие в шахте", "Shaft obstruction")
                    : te.isOverload() ? tr("Перегруз", "Overload")
                    : te.isPowered() ? tr("Мотор работает", "Motor running") : tr("Нет привода", "Motor stopped");
            this.func_73732_a(this.field_146289_q, String.format(Locale.ROOT, "Y=%.2f  |  %s", te.getCabinY(), state),
                    this.field_146294_l / 2, top + 24, te.isOverload() ? 0xFF6666 : 0xC1CEDF);
        }
        for (GuiButton button : this.field_146292_n) {
            if (button.field_146127_k >= 1 && button.field_146127_k <= TileEntityElevatorController.MAX_FLOORS) {
                int n = button.field_146127_k;
                boolean exists = te != null && te.getFloorYs()[n - 1] != 0;
                int floorHeight = exists ? te.getFloorYs()[n - 1] : 0;
                // The selected slot takes precedence over the current floor, which takes
                // precedence over a queued floor. Floor n is queued when bit n - 1 of the queue
                // mask is set, so floor 3 tests the bit worth 4.
                String color = this.selected == n ? "§e" : te != null && te.getCurrentFloor() == n ? "§a" : te != null && (te.getQueueMask() & (1 << (n - 1))) != 0 ? "§6" : "";
                button.field_146126_j = color + n + (exists ? "  Y" + floorHeight : "  --");
                // Floor buttons are always re-enabled, so a slot can be chosen whatever state the
                // cabin is in.
                button.field_146124_l = true;
            } else if (button.field_146127_k == SIDE) {
                button.field_146126_j = tr("Выход: ", "Exit: ") + sideName(EnumFacing.func_176731_b(this.exitSide));
            } else if (button.field_146127_k == UP || button.field_146127_k == DOWN || button.field_146127_k == SAVE || button.field_146127_k == DELETE) {
                // Moving, saving and deleting are allowed only while the cabin is stopped and the
                // emergency opening is not active. Delete additionally needs the selected slot to
                // hold a height.
                button.field_146124_l = te != null && te.isStopped() && !te.isEmergencyOpen();
                if (button.field_146127_k == DELETE) button.field_146124_l &= te != null && te.getFloorYs()[this.selected - 1] != 0;
            }
        }
        super.func_73863_a(mouseX, mouseY, partialTicks);
        // Runs after the superclass drawing, so the Save hint is drawn over the buttons.
        for (GuiButton button : this.field_146292_n) {
            if (button.field_146127_k == SAVE && button.func_146115_a()) {
                this.func_146279_a(tr("Сохранить текущую высоту как этаж ", "Save the current height as floor ") + this.selected, mouseX, mouseY);
            }
        }
    }

    private String sideName(EnumFacing side) {
        switch (side) {
            case NORTH: return tr("север", "north");
            case SOUTH: return tr("юг", "south");
            case EAST: return tr("восток", "east");
            // Catches WEST and any other facing that func_176731_b returns.
            default: return tr("запад", "west");
        }
    }

    // Returns the Russian text when the game language is Russian, otherwise the English one
    private String tr(String russian, String english) {
        // Unlike the motor screen's version, this one has no null guards and lowercases with
        // Locale.ROOT.
        return this.field_146297_k.func_135016_M().func_135041_c().func_135034_a().toLowerCase(Locale.ROOT).startsWith("ru") ? russian : english;
    }
}
