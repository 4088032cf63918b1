// Stand-in for Minecraft's RegistryFriendlyByteBuf: the buffer of play packets and menu openings (items by registry id).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
