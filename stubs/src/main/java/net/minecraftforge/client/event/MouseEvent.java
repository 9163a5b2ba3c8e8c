// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

// A mouse input: button (0 left, 1 right, -1 none), pressed or released.
@Event.Cancelable
public class MouseEvent extends Event {
    private final int button;
    private final boolean buttonstate;

    public MouseEvent(int button, boolean buttonstate) {
        this.button = button; this.buttonstate = buttonstate;
    }

    public int getButton() { return button; }
    public boolean isButtonstate() { return buttonstate; }
}
