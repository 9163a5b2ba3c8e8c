/*
 * Turns a sneaking, empty-handed right-button press into an elevator emergency-door request. When
 * no door target is found, or any precondition fails, the click is left alone and vanilla handles
 * it. On a hit it sends one EMERGENCY_DOORS control packet to the server and cancels the mouse
 * event.
 */
package com.brinodex.client;

import com.brinodex.elevator.ElevatorDoorTarget;
import com.brinodex.network.ModPacketHandler;
import com.brinodex.network.PacketElevatorControl;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.MouseEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Client-side elevator handling:
 *
 * - Sneaking + empty-hand right-click on an elevator door sends a control
 *   packet to the door's elevator controller.
 */
@Mod.EventBusSubscriber(modid = "eln3", value = Side.CLIENT)
public final class ElevatorEmergencyInteraction {

    private ElevatorEmergencyInteraction() {}

    /**
     * HIGHEST priority runs this before lower-priority subscribers, and cancelling the event keeps
     * them from acting on the same click.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onMouse(MouseEvent event) {
        Minecraft mc = Minecraft.func_71410_x();

        /* -------- Sneak + empty-hand right-click an elevator door -------- */
        if (event.getButton() != 1 || !event.isButtonstate() || mc.field_71462_r != null
            || mc.field_71441_e == null || mc.field_71439_g == null
            || !mc.field_71439_g.func_70093_af() || !mc.field_71439_g.func_184614_ca().func_190926_b()) {
            // Button 1 with isButtonstate true is a press, so the release event never sends a
            // second packet; the GUI, world and player checks run before anything below reads
            // those fields.
            return;
        }

        // The result of func_78757_d on field_71442_b is handed to find together with the world
        // and player; a null result means no door is targeted.
        ElevatorDoorTarget.Target target = ElevatorDoorTarget.find(
            mc.field_71441_e, mc.field_71439_g, mc.field_71442_b.func_78757_d());
        if (target != null) {
            // The packet names the controller's position, the action code and the door side
            // converted by func_176736_b; the trailing 0 is passed as the last argument.
            ModPacketHandler.CHANNEL.sendToServer(new PacketElevatorControl(
                target.controller.func_174877_v(),
                PacketElevatorControl.EMERGENCY_DOORS,
                target.side.func_176736_b(), 0));
            // Cancelling only on success keeps normal right-click behaviour everywhere except on a
            // found door.
            event.setCanceled(true);
        }
    }
}
