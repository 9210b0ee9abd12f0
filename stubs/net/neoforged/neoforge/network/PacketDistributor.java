// Stand-in for NeoForge 21.1's PacketDistributor (NeoForge is served by no registry): every payload crosses
// through its registered codec (encoded on a Netty buffer, decoded into a copy) before its handler sees it.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** Server to one player: the player keeps the copy, and its client, if any, handles it. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.Registration<CustomPacketPayload> reg = registration(payload, true);
        CustomPacketPayload copy = roundTrip(reg, payload);
        player.received.add(copy);
        if (player.client != null) reg.handler().handle(copy, new Context(player.client));
    }

    /** Client to server: handled with the sending client's server player; its work runs on the server's next tick. */
    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.Registration<CustomPacketPayload> reg = registration(payload, false);
        CustomPacketPayload copy = roundTrip(reg, payload);
        ServerPlayer sp = Minecraft.getInstance().player.serverPlayer;
        reg.handler().handle(copy, new Context(sp) {
            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                return CompletableFuture.runAsync(task, sp.server::execute);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static PayloadRegistrar.Registration<CustomPacketPayload> registration(CustomPacketPayload payload, boolean toClient) {
        PayloadRegistrar.Registration<?> reg = PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (reg == null || reg.toClient() != toClient) {
            throw new IllegalStateException("No " + (toClient ? "client" : "server") + "-bound payload registered as " + payload.type().id());
        }
        return (PayloadRegistrar.Registration<CustomPacketPayload>) reg;
    }

    private static CustomPacketPayload roundTrip(PayloadRegistrar.Registration<CustomPacketPayload> reg, CustomPacketPayload payload) {
        ByteBuf buf = Unpooled.buffer();
        try {
            reg.codec().encode(buf, payload);
            CustomPacketPayload copy = reg.codec().decode(buf);
            if (buf.isReadable()) throw new IllegalStateException(buf.readableBytes() + " bytes left after decoding " + payload.type().id());
            return copy;
        } finally {
            buf.release();
        }
    }

    private static class Context implements IPayloadContext {
        private final Player player;

        Context(Player player) {
            this.player = player;
        }

        @Override
        public Player player() {
            return player;
        }
    }
}
