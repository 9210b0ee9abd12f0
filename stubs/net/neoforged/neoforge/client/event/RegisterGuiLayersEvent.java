// Stand-in for NeoForge 21.1's RegisterGuiLayersEvent (no registry serves NeoForge's client): inserts HUD layers
// into an ordered list of (id, layer) that Minecraft.renderHud draws in order.
package net.neoforged.neoforge.client.event;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterGuiLayersEvent extends Event {
    private final List<Map.Entry<ResourceLocation, LayeredDraw.Layer>> layers;

    /** layers: the ordered list to insert into (Minecraft.guiLayers, which holds the vanilla ids). */
    public RegisterGuiLayersEvent(List<Map.Entry<ResourceLocation, LayeredDraw.Layer>> layers) {
        this.layers = layers;
    }

    /** Puts the layer right after {@code other}; throws when other is unknown or id is taken. */
    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        int at = indexOf(other);
        if (at < 0) throw new IllegalArgumentException("Unknown GUI layer " + other);
        if (indexOf(id) >= 0) throw new IllegalArgumentException("GUI layer already registered: " + id);
        layers.add(at + 1, new AbstractMap.SimpleImmutableEntry<>(id, layer));
    }

    private int indexOf(ResourceLocation id) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).getKey().equals(id)) return i;
        }
        return -1;
    }
}
