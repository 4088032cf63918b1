// Stand-in for Minecraft's InteractionResult: how a use of a block or an item went.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL
}
