// Stand-in for DataFixerUpper's MapCodec (Minecraft's serialization library, not served by any registry):
// reads and writes a value as some fields of a map (e.g. the fields of a JSON object).
// Subclasses implement decode(ops, fields) and encode(value, ops, out).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    /** Reads the value from the fields of a map; unknown fields are ignored. */
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    /** Adds the value's fields to {@code out} and returns it. */
    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out);

    /** Reads the value from a map tree, e.g. a JsonObject with JsonOps.INSTANCE. */
    public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return ops.getMap(input).flatMap(fields -> decode(ops, fields));
    }

    /** This map codec as a codec of whole map trees. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<A>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                return self.encode(input, ops, new LinkedHashMap<>()).map(ops::createMap);
            }

            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input);
            }
        };
    }

    /** One field of a record codec: this codec plus how to read the field from the record. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }
}
