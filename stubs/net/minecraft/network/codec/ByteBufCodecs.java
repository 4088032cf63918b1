// Stand-in for Minecraft's ByteBufCodecs: codecs of plain values (VarInt, boolean, UTF-8 string) and of lists.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public interface ByteBufCodecs {
    /** 7 bits a byte, low bits first, the high bit set on every byte but the last: 1 to 5 bytes. */
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.de((tampon, valeur) -> {
        int v = valeur;
        while ((v & ~0x7F) != 0) {
            tampon.writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        tampon.writeByte(v);
    }, tampon -> {
        int v = 0;
        for (int decalage = 0; ; decalage += 7) {
            if (decalage >= 35) {
                throw new IllegalArgumentException("VarInt too big");
            }
            byte octet = tampon.readByte();
            v |= (octet & 0x7F) << decalage;
            if ((octet & 0x80) == 0) {
                return v;
            }
        }
    });

    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.de(ByteBuf::writeBoolean, ByteBuf::readBoolean);

    /** Its UTF-8 byte length as a VarInt, then the bytes. */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.de((tampon, texte) -> {
        byte[] octets = texte.getBytes(StandardCharsets.UTF_8);
        VAR_INT.encode(tampon, octets.length);
        tampon.writeBytes(octets);
    }, tampon -> {
        int longueur = VAR_INT.decode(tampon);
        if (longueur < 0 || longueur > tampon.readableBytes()) {
            throw new IllegalArgumentException("Bad string length " + longueur);
        }
        String texte = tampon.toString(tampon.readerIndex(), longueur, StandardCharsets.UTF_8);
        tampon.skipBytes(longueur);
        return texte;
    });

    /** The element count as a VarInt, then each element. */
    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.de((tampon, liste) -> {
            VAR_INT.encode(tampon, liste.size());
            liste.forEach(e -> codec.encode(tampon, e));
        }, tampon -> {
            int n = VAR_INT.decode(tampon);
            List<V> liste = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                liste.add(codec.decode(tampon));
            }
            return liste;
        });
    }
}
