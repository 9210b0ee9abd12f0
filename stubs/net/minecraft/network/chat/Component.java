// Stand-in for Minecraft 1.21.1's Component (no registry serves Minecraft): literal and translatable text with styles and
// siblings, plus the JSON text form used to move advancement titles between server and client.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.util.FormattedCharSequence;

public interface Component {

    Style getStyle();

    /** The plain text of this component and its siblings, translations filled in. */
    String getString();

    List<Component> getSiblings();

    MutableComponent copy();

    /**
     * The whole string goes out in the root style only, so sibling styles are lost here, while the
     * game's visual order keeps each part's own style.
     */
    default FormattedCharSequence getVisualOrderText() {
        return FormattedCharSequence.forward(getString(), getStyle());
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        Object[] kept = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            kept[i] = (a instanceof Component || a instanceof Number || a instanceof Boolean || a instanceof String)
                    ? a : String.valueOf(a);
        }
        return new MutableComponent(null, key, kept);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** Minecraft's JSON text form: {"text":..} / {"translate":..,"with":[..]}, style keys, "extra". */
    class Serializer {
        private Serializer() {}

        /**
         * The provider is never used in this stub; the game encodes through registry-aware ops
         * built from it.
         */
        public static String toJson(Component c, HolderLookup.Provider provider) {
            return serialize(c, provider).toString();
        }

        public static JsonElement serialize(Component c, HolderLookup.Provider provider) {
            JsonObject o = new JsonObject();
            MutableComponent m = c.copy();
            if (m.key == null) {
                o.addProperty("text", m.text);
            } else {
                o.addProperty("translate", m.key);
                if (m.args.length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : m.args) {
                        if (a instanceof Component ac) with.add(serialize(ac, provider));
                        else if (a instanceof Number n) with.add(n);
                        else if (a instanceof Boolean b) with.add(b);
                        else with.add(String.valueOf(a));
                    }
                    o.add("with", with);
                }
            }
            Style s = c.getStyle();
            if (s.color != null) o.addProperty("color", s.color.serialize());
            if (s.bold != null) o.addProperty("bold", s.bold);
            if (s.italic != null) o.addProperty("italic", s.italic);
            if (s.underlined != null) o.addProperty("underlined", s.underlined);
            if (s.strikethrough != null) o.addProperty("strikethrough", s.strikethrough);
            if (s.obfuscated != null) o.addProperty("obfuscated", s.obfuscated);
            if (s.clickEvent != null) {
                JsonObject ce = new JsonObject();
                ce.addProperty("action", s.clickEvent.getAction().getSerializedName());
                ce.addProperty("value", s.clickEvent.getValue());
                o.add("clickEvent", ce);
            }
            if (!c.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sib : c.getSiblings()) extra.add(serialize(sib, provider));
                o.add("extra", extra);
            }
            return o;
        }

        /** Null for JSON null; JsonParseException for text that is not a component. */
        public static MutableComponent fromJson(String json, HolderLookup.Provider provider) {
            return fromJson(JsonParser.parseString(json), provider);
        }

        /** An Integer, Long or Double, so that a decoded argument equals the one encoded. */
        private static Number number(JsonPrimitive p) {
            java.math.BigDecimal d = p.getAsBigDecimal();
            try {
                long v = d.longValueExact();
                return v == (int) v ? (Number) (int) v : (Number) v;
            } catch (ArithmeticException notWhole) {
                return d.doubleValue();
            }
        }

        public static MutableComponent fromJson(JsonElement e, HolderLookup.Provider provider) {
            if (e == null || e.isJsonNull()) return null;
            if (e.isJsonPrimitive()) return literal(e.getAsString());
            if (e.isJsonArray()) {
                JsonArray arr = e.getAsJsonArray();
                if (arr.isEmpty()) throw new JsonParseException("Empty component array");
                MutableComponent first = fromJson(arr.get(0), provider);
                for (int i = 1; i < arr.size(); i++) first.append(fromJson(arr.get(i), provider));
                return first;
            }
            JsonObject o = e.getAsJsonObject();
            MutableComponent c;
            if (o.has("text")) {
                c = literal(o.get("text").getAsString());
            } else if (o.has("translate")) {
                JsonArray with = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
                Object[] args = new Object[with.size()];
                for (int i = 0; i < args.length; i++) {
                    JsonElement a = with.get(i);
                    if (a.isJsonPrimitive()) {
                        JsonPrimitive p = a.getAsJsonPrimitive();
                        args[i] = p.isNumber() ? number(p) : p.isBoolean() ? (Object) p.getAsBoolean() : p.getAsString();
                    } else {
                        args[i] = fromJson(a, provider);
                    }
                }
                c = translatable(o.get("translate").getAsString(), args);
            } else {
                // Keybind, score, selector and nbt components end up here and throw, while the
                // game reads them.
                throw new JsonParseException("Don't know how to turn " + e + " into a Component");
            }
            Style s = Style.EMPTY;
            for (Map.Entry<String, JsonElement> en : o.entrySet()) {
                JsonElement v = en.getValue();
                switch (en.getKey()) {
                    case "color" -> {
                        TextColor tc = TextColor.parseColor(v.getAsString());
                        if (tc == null) throw new JsonParseException("Unknown color " + v);
                        s = s.withColor(tc);
                    }
                    case "bold" -> s = s.withBold(v.getAsBoolean());
                    case "italic" -> s = s.withItalic(v.getAsBoolean());
                    case "underlined" -> s = s.withUnderlined(v.getAsBoolean());
                    case "strikethrough" -> s = s.withStrikethrough(v.getAsBoolean());
                    case "obfuscated" -> s = s.withObfuscated(v.getAsBoolean());
                    case "clickEvent" -> {
                        JsonObject ce = v.getAsJsonObject();
                        ClickEvent.Action act = ClickEvent.Action.byName(ce.get("action").getAsString());
                        if (act != null) s = s.withClickEvent(new ClickEvent(act, ce.get("value").getAsString()));
                    }
                    // Keys such as hoverEvent, insertion and font are dropped here, though the
                    // game keeps them on the style.
                    default -> { }
                }
            }
            c.setStyle(s);
            if (o.has("extra")) {
                for (JsonElement x : o.getAsJsonArray("extra")) c.append(fromJson(x, provider));
            }
            return c;
        }
    }
}
