// Stand-in for Minecraft's StreamCodec: writes a value to a buffer and reads it back; composite records field by field.
package net.minecraft.network.codec;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Only composites of two to four fields are offered here; Minecraft's StreamCodec has more arities
 * and also map, dispatch and unit codecs.
 */
public interface StreamCodec<B, V> {
    V decode(B tampon);

    void encode(B tampon, V valeur);

    /** A codec built from this one, e.g. ByteBufCodecs.list(). */
    default <O> StreamCodec<B, O> apply(CodecOperation<B, V, O> operation) {
        return operation.apply(this);
    }

    /** Host: a codec from its two halves. */
    static <B, V> StreamCodec<B, V> de(BiConsumer<B, V> ecrire, Function<B, V> lire) {
        return new StreamCodec<>() {
            @Override
            public V decode(B tampon) {
                return lire.apply(tampon);
            }

            @Override
            public void encode(B tampon, V valeur) {
                ecrire.accept(tampon, valeur);
            }
        };
    }

    /** The fields in the order given, each with its codec; decoding rebuilds the value with the factory. */
    static <B, C, T1, T2> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> codec1, Function<C, T1> acces1,
            StreamCodec<? super B, T2> codec2, Function<C, T2> acces2,
            BiFunction<T1, T2, C> fabrique) {
        return de((tampon, v) -> {
            codec1.encode(tampon, acces1.apply(v));
            codec2.encode(tampon, acces2.apply(v));
        }, tampon -> fabrique.apply(codec1.decode(tampon), codec2.decode(tampon)));
    }

    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> codec1, Function<C, T1> acces1,
            StreamCodec<? super B, T2> codec2, Function<C, T2> acces2,
            StreamCodec<? super B, T3> codec3, Function<C, T3> acces3,
            Function3<T1, T2, T3, C> fabrique) {
        return de((tampon, v) -> {
            codec1.encode(tampon, acces1.apply(v));
            codec2.encode(tampon, acces2.apply(v));
            codec3.encode(tampon, acces3.apply(v));
        }, tampon -> {
            T1 t1 = codec1.decode(tampon);
            T2 t2 = codec2.decode(tampon);
            return fabrique.apply(t1, t2, codec3.decode(tampon));
        });
    }

    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> codec1, Function<C, T1> acces1,
            StreamCodec<? super B, T2> codec2, Function<C, T2> acces2,
            StreamCodec<? super B, T3> codec3, Function<C, T3> acces3,
            StreamCodec<? super B, T4> codec4, Function<C, T4> acces4,
            Function4<T1, T2, T3, T4, C> fabrique) {
        return de((tampon, v) -> {
            codec1.encode(tampon, acces1.apply(v));
            codec2.encode(tampon, acces2.apply(v));
            codec3.encode(tampon, acces3.apply(v));
            codec4.encode(tampon, acces4.apply(v));
        }, tampon -> {
            T1 t1 = codec1.decode(tampon);
            T2 t2 = codec2.decode(tampon);
            T3 t3 = codec3.decode(tampon);
            return fabrique.apply(t1, t2, t3, codec4.decode(tampon));
        });
    }

    /** Turns a codec of S into a codec of T. */
    interface CodecOperation<B, S, T> {
        StreamCodec<B, T> apply(StreamCodec<B, S> codec);
    }
}
