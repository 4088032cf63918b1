// Stand-in for Minecraft's DeltaTracker: the frame's partial tick; the host draws every frame with ONE.
package net.minecraft.client;

public interface DeltaTracker {
    /** A frame drawn at the end of a tick. */
    DeltaTracker ONE = enTic -> 1.0f;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
