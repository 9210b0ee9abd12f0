// Stand-in for DataFixerUpper's Codec (Minecraft's serialization library, not served by any registry):
// turns a value into a tree of any DynamicOps format and back.
// Implement it with an anonymous class (both methods are generic in the tree type T),
// or with Codec.json(encoder, decoder) when the value is naturally written as JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {
    /** Encodes the value as a tree of the given format. */
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    /** Decodes a value from a tree of the given format. */
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    /** A map codec reading and writing this value under one required key. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<A>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.error(() -> "No key " + name + " in " + input.keySet());
                return self.parse(ops, value);
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out) {
                return self.encodeStart(ops, input).map(t -> {
                    out.put(name, t);
                    return out;
                });
            }
        };
    }

    /**
     * A codec written as plain JSON conversions; other formats go through DynamicOps.convertTo.
     * The decoder may throw (e.g. IllegalArgumentException); the message becomes the DataResult error.
     */
    static <A> Codec<A> json(Function<? super A, JsonElement> encoder, Function<JsonElement, ? extends A> decoder) {
        return new Codec<A>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                try {
                    return DataResult.success(JsonOps.INSTANCE.convertTo(ops, encoder.apply(input)));
                } catch (RuntimeException e) {
                    return DataResult.error(() -> String.valueOf(e.getMessage()));
                }
            }

            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                try {
                    return DataResult.success(decoder.apply(ops.convertTo(JsonOps.INSTANCE, input)));
                } catch (RuntimeException e) {
                    return DataResult.error(() -> String.valueOf(e.getMessage()));
                }
            }
        };
    }
}
