// Stand-in for Minecraft's NarrationElementOutput: where a widget tells the narrator about itself; the host has no narrator.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
