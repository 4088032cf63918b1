// Stand-in for Minecraft's Options: the one client option the mod reads, hideGui (F1).
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
