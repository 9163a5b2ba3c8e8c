// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package standin;

import java.util.function.Supplier;
import net.minecraftforge.fml.relauncher.Side;

// Runs host code as the given logical side; one process runs both sides, and nothing that eln3
// calls asks which side runs, so the side only names the part of the game a call stands for.
public final class Sides {
    private Sides() {}

    public static <T> T run(Side side, Supplier<T> body) {
        return body.get();
    }

    public static void run(Side side, Runnable body) {
        run(side, () -> { body.run(); return null; });
    }
}
