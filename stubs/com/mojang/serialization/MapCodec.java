// Stand-in for Mojang DataFixerUpper's MapCodec: an empty holder, only returned by the blocks' codec().
package com.mojang.serialization;

public class MapCodec<A> {
}
