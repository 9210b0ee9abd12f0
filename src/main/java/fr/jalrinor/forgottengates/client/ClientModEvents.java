/*
 * Registers two things on the client side of the mod event bus: the GatesOverlay HUD as a GUI
 * layer drawn just above the vanilla hotbar, and the OPEN_GATES key mapping.
 */
package fr.jalrinor.forgottengates.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@EventBusSubscriber(modid = "forgotten_gates", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {

    /**
     * Created unbound (the UNKNOWN key code), so the player has to assign it in the controls
     * screen; it only appears there once onKeys registers it.
     */
    public static final KeyMapping OPEN_GATES = new KeyMapping(
            "key.forgotten_gates.open", InputConstants.Type.KEYSYM,
            InputConstants.UNKNOWN.getValue(), "key.categories.forgotten_gates");

    private ClientModEvents() {
    }

    @SubscribeEvent
    public static void onLayers(RegisterGuiLayersEvent event) {
        event.registerAbove(VanillaGuiLayers.HOTBAR,
                ResourceLocation.fromNamespaceAndPath("forgotten_gates", "gates_overlay"), GatesOverlay::render);
    }

    @SubscribeEvent
    public static void onKeys(RegisterKeyMappingsEvent event) {
        event.register(OPEN_GATES);
    }
}
