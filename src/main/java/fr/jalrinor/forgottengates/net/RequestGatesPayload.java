/*
 * An empty client-to-server message. When it arrives, the server calls GatesMenu.open for the
 * sending player on the main thread.
 */
package fr.jalrinor.forgottengates.net;

import fr.jalrinor.forgottengates.GatesMenu;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client→server: the player asked to open the gates editor. */
public record RequestGatesPayload() implements CustomPacketPayload {
    /**
     * A record with no components makes every instance equal, so this one shared value stands for
     * all of them.
     */
    public static final RequestGatesPayload INSTANCE = new RequestGatesPayload();
    public static final Type<RequestGatesPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("forgotten_gates", "request"));
    /**
     * Writes no bytes, and decoding always yields INSTANCE.
     */
    public static final StreamCodec<ByteBuf, RequestGatesPayload> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handleOnServer(RequestGatesPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            // Only a ServerPlayer is forwarded; for any other player type the request does
            // nothing.
            if (player instanceof ServerPlayer sp) {
                GatesMenu.open(sp);
            }
        });
    }
}
