// Stand-in for DataFixerUpper's RecordCodecBuilder (Minecraft's serialization library, not served by any registry):
// builds a MapCodec for a record from its fields. Only the one-field shape the mod uses:
// RecordCodecBuilder.mapCodec(inst -> inst.group(field).apply(inst, Ctor::new)).
package com.mojang.serialization.codecs;

import com.mojang.serialization.MapCodec;

import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    /** A field read from the record by {@code getter} and written with {@code codec}. */
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> whole = builder.apply(new Instance<>());
        return whole.codec;
    }

    Function<O, F> getter() {
        return getter;
    }

    MapCodec<F> codec() {
        return codec;
    }

    /** Groups the fields of a record of type O. */
    public static final class Instance<O> {
        Instance() {
        }

        public <F1> Products.P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
            return new Products.P1<>(f1);
        }
    }
}
