// Stand-in for Minecraft's PushReaction: how pistons treat a block (no pistons run here).
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, BLOCK
}
