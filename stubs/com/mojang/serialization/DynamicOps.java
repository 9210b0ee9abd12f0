// Stand-in for DataFixerUpper's DynamicOps (Minecraft's serialization library, not served by any registry):
// how a codec builds and reads one tree format (JSON here). Map keys are plain strings.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface DynamicOps<T> {
    T empty();

    T createString(String value);

    T createNumeric(Number value);

    T createBoolean(boolean value);

    T createList(List<T> values);

    T createMap(Map<String, T> fields);

    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<List<T>> getList(T input);

    DataResult<Map<String, T>> getMap(T input);

    /** Copies a tree of this format into another format (maps, lists, booleans, numbers, strings; else empty). */
    default <U> U convertTo(DynamicOps<U> out, T input) {
        DataResult<Map<String, T>> map = getMap(input);
        if (map.isSuccess()) {
            Map<String, U> fields = new LinkedHashMap<>();
            map.getOrThrow().forEach((k, v) -> fields.put(k, convertTo(out, v)));
            return out.createMap(fields);
        }
        DataResult<List<T>> list = getList(input);
        if (list.isSuccess()) {
            return out.createList(list.getOrThrow().stream().map(v -> convertTo(out, v)).toList());
        }
        DataResult<Boolean> bool = getBooleanValue(input);
        if (bool.isSuccess()) return out.createBoolean(bool.getOrThrow());
        DataResult<Number> num = getNumberValue(input);
        if (num.isSuccess()) return out.createNumeric(num.getOrThrow());
        DataResult<String> str = getStringValue(input);
        if (str.isSuccess()) return out.createString(str.getOrThrow());
        return out.empty();
    }
}
