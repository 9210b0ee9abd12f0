/*
 * Client side of the game event bus: each client tick drives the queued setup prompt, the unlock
 * banners and the open-gates key; leaving a world forgets the lock mirror, the HUD and the banners.
 */
package fr.jalrinor.forgottengates.client;

import fr.jalrinor.forgottengates.net.RequestGatesPayload;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "forgotten_gates", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class ClientGameEvents {

    private ClientGameEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        ClientScreens.tick();
        GatesOverlay.tick();
        while (ClientModEvents.OPEN_GATES.consumeClick()) {
            PacketDistributor.sendToServer(RequestGatesPayload.INSTANCE);
        }
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientLocks.clear();
        GatesOverlay.clear();
    }
}
