// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package standin;

import java.util.function.Supplier;
import net.minecraftforge.fml.relauncher.Side;

// The logical side the code runs on right now; one process runs both sides.
public final class Sides {
    private static Side current = Side.SERVER;

    private Sides() {}

    public static Side current() { return current; }

    public static <T> T run(Side side, Supplier<T> body) {
        Side before = current;
        current = side;
        try {
            return body.get();
        } finally {
            current = before;
        }
    }

    public static void run(Side side, Runnable body) {
        run(side, () -> { body.run(); return null; });
    }
}
