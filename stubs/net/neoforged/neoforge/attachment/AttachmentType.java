// Stand-in for NeoForge's AttachmentType: a kind of data attached to players, with its default, codec and death rule.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import javax.annotation.Nullable;

public final class AttachmentType<T> {
    private final Supplier<T> defaut;
    @Nullable
    private final Codec<T> codec;
    private final boolean copieALaMort;

    private AttachmentType(Builder<T> b) {
        this.defaut = b.defaut;
        this.codec = b.codec;
        this.copieALaMort = b.copieALaMort;
    }

    public static <T> Builder<T> builder(Supplier<T> defaut) {
        return new Builder<>(defaut);
    }

    /** Host: a fresh default value. */
    public T defaut() {
        return defaut.get();
    }

    /** Host: the codec given to {@code serialize}, or null when the data is not saved. */
    @Nullable
    public Codec<T> codec() {
        return codec;
    }

    /** Host: whether a respawned player gets a copy of the value. */
    public boolean copieALaMort() {
        return copieALaMort;
    }

    public static class Builder<T> {
        private final Supplier<T> defaut;
        private Codec<T> codec;
        private boolean copieALaMort;

        private Builder(Supplier<T> defaut) {
            this.defaut = defaut;
        }

        public Builder<T> serialize(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> copyOnDeath() {
            this.copieALaMort = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
