// Stand-in for Minecraft 1.21.1's Advancement (no registry serves Minecraft): parent, display and criteria,
// read from Minecraft's advancement JSON.
package net.minecraft.advancements;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public record Advancement(Optional<ResourceLocation> parent, Optional<DisplayInfo> display,
                          Map<String, Criterion<?>> criteria) {

    public static Advancement fromJson(JsonObject o, HolderLookup.Provider provider) {
        Optional<ResourceLocation> parent = o.has("parent")
                ? Optional.of(ResourceLocation.parse(o.get("parent").getAsString())) : Optional.empty();
        Optional<DisplayInfo> display = Optional.empty();
        if (o.has("display")) {
            JsonObject d = o.getAsJsonObject("display");
            Item icon = Items.AIR;
            if (d.has("icon")) {
                Item i = BuiltInRegistries.ITEM.get(ResourceLocation.parse(d.getAsJsonObject("icon").get("id").getAsString()));
                if (i != null) icon = i;
            }
            AdvancementType type = d.has("frame")
                    ? AdvancementType.valueOf(d.get("frame").getAsString().toUpperCase(Locale.ROOT)) : AdvancementType.TASK;
            display = Optional.of(new DisplayInfo(new ItemStack(icon), text(d.get("title"), provider),
                    text(d.get("description"), provider), type, d.has("hidden") && d.get("hidden").getAsBoolean()));
        }
        Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
        if (o.has("criteria")) {
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("criteria").entrySet()) {
                // Each criterion is kept as raw JSON, so an unknown trigger or bad conditions pass
                // here, while Minecraft decodes every criterion through its trigger registry and
                // rejects them; rewards and requirements are never read.
                criteria.put(e.getKey(), new Criterion<>(e.getValue()));
            }
        }
        return new Advancement(parent, display, criteria);
    }

    private static Component text(JsonElement e, HolderLookup.Provider provider) {
        return e == null ? Component.empty() : Component.Serializer.fromJson(e.toString(), provider);
    }
}
