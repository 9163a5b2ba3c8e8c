// Stand-in of the game (Minecraft 1.12.2 with Forge), written for eln3: not the game. See README.
package net.minecraft.util;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/** One game thread in the stand-in: a scheduled task runs at once. */
public interface IThreadListener {
    default Future<Object> func_152344_a(Runnable task) { // addScheduledTask
        task.run();
        return CompletableFuture.completedFuture(null);
    }
}
