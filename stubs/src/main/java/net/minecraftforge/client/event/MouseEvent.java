// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

// A mouse input: button (0 left, 1 right, -1 none), pressed or released, position and wheel.
@Event.Cancelable
public class MouseEvent extends Event {
    private final int x, y, dx, dy, dwheel, button;
    private final boolean buttonstate;
    private final long nanoseconds;

    public MouseEvent(int button, boolean buttonstate) { this(0, 0, 0, 0, 0, button, buttonstate, System.nanoTime()); }

    public MouseEvent(int x, int y, int dx, int dy, int dwheel, int button, boolean buttonstate, long nanoseconds) {
        this.x = x; this.y = y; this.dx = dx; this.dy = dy; this.dwheel = dwheel;
        this.button = button; this.buttonstate = buttonstate; this.nanoseconds = nanoseconds;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getDx() { return dx; }
    public int getDy() { return dy; }
    public int getDwheel() { return dwheel; }
    public int getButton() { return button; }
    public boolean isButtonstate() { return buttonstate; }
    public long getNanoseconds() { return nanoseconds; }
}
