// Stand-in for NeoForge's IPayloadContext: the receiving side's player; enqueued work runs at once.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface IPayloadContext {
    /** The receiving side's player: the client's LocalPlayer, or the sending ServerPlayer on the server. */
    Player player();

    /** The host has one thread: the task runs now (its exception, if any, goes to the caller). */
    default CompletableFuture<Void> enqueueWork(Runnable tache) {
        tache.run();
        return CompletableFuture.completedFuture(null);
    }
}
