/*
 * Sends a randomize request from the client. On the server, its mode and range are forwarded to
 * GatesMenu.randomize for the sending player on the main server thread.
 */
package fr.jalrinor.forgottengates.net;

import fr.jalrinor.forgottengates.GatesMenu;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client→server: randomize the gates with the given mode and range. */
public record RandomizePayload(int mode, int min, int max) implements CustomPacketPayload {
    public static final Type<RandomizePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("forgotten_gates", "randomize"));
    /**
     * Encoded as three VAR_INTs in record order. Small non-negative values take one byte each,
     * while a negative value still round-trips but takes five.
     */
    public static final StreamCodec<ByteBuf, RandomizePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, RandomizePayload::mode,
            ByteBufCodecs.VAR_INT, RandomizePayload::min,
            ByteBufCodecs.VAR_INT, RandomizePayload::max,
            RandomizePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handleOnServer(RandomizePayload payload, IPayloadContext context) {
        // Queued onto the server's main thread before GatesMenu is called. The values are passed
        // on exactly as sent, with no range check here.
        context.enqueueWork(() -> {
            Player player = context.player();
            if (player instanceof ServerPlayer sp) {
                GatesMenu.randomize(sp, payload.mode(), payload.min(), payload.max());
            }
        });
    }
}
