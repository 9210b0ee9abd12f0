// Stand-in for DataFixerUpper's Products (Minecraft's serialization library, not served by any registry):
// the grouped fields of a record codec, turned into a record codec by apply(instance, constructor).
package com.mojang.serialization.codecs;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.function.Function;

public final class Products {
    private Products() {
    }

    public static final class P1<O, T1> {
        private final RecordCodecBuilder<O, T1> f1;

        P1(RecordCodecBuilder<O, T1> f1) {
            this.f1 = f1;
        }

        public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function<T1, O> constructor) {
            MapCodec<O> whole = new MapCodec<O>() {
                @Override
                public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                    return f1.codec().decode(ops, input).map(constructor);
                }

                @Override
                public <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> out) {
                    return f1.codec().encode(f1.getter().apply(input), ops, out);
                }
            };
            return RecordCodecBuilder.of(Function.identity(), whole);
        }
    }
}
