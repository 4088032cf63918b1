// Stand-in for Mojang DataFixerUpper's Codec: turns a value into an NBT tag and back (INT, BOOL).
package com.mojang.serialization;

import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;

public interface Codec<A> {
    Codec<Integer> INT = new Codec<>() {
        @Override
        public Tag ecrire(Integer valeur) {
            return IntTag.valueOf(valeur);
        }

        @Override
        public Integer lire(Tag tag) {
            return nombre(tag).getAsInt();
        }
    };

    /** Stored as a byte, 1 or 0; any non-zero number reads as true. */
    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public Tag ecrire(Boolean valeur) {
            return ByteTag.valueOf(valeur);
        }

        @Override
        public Boolean lire(Tag tag) {
            return nombre(tag).getAsByte() != 0;
        }
    };

    /** Host: the value as a tag. */
    Tag ecrire(A valeur);

    /** Host: the value read back from a tag written by ecrire; a tag of the wrong type throws. */
    A lire(Tag tag);

    private static NumericTag nombre(Tag tag) {
        if (tag instanceof NumericTag n) {
            return n;
        }
        throw new IllegalArgumentException("Not a number: " + tag);
    }
}
