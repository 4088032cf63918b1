// Stand-in for Minecraft's FriendlyByteBuf: a netty buffer over another one, with VarInt, UTF-8 string and BlockPos helpers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    public FriendlyByteBuf writeVarInt(int valeur) {
        ByteBufCodecs.VAR_INT.encode(this, valeur);
        return this;
    }

    public int readVarInt() {
        return ByteBufCodecs.VAR_INT.decode(this);
    }

    /**
     * No length limit here on writing or reading; Minecraft's writeUtf and readUtf default to at
     * most 32767 characters and throw beyond that.
     */
    public FriendlyByteBuf writeUtf(String texte) {
        ByteBufCodecs.STRING_UTF8.encode(this, texte);
        return this;
    }

    public String readUtf() {
        return ByteBufCodecs.STRING_UTF8.decode(this);
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        BlockPos.STREAM_CODEC.encode(this, pos);
        return this;
    }

    public BlockPos readBlockPos() {
        return BlockPos.STREAM_CODEC.decode(this);
    }
}
