/*
 * Carries the current day and the upcoming gates from server to client. The codec writes the day
 * as a VarInt, followed by a list of Next entries. On arrival, the handler moves the work to the
 * client thread and passes the whole payload to GatesOverlay.info.
 */
package fr.jalrinor.forgottengates.net;

import fr.jalrinor.forgottengates.client.GatesOverlay;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server -> client. The current day and the next gates for the overlay panel. */
public record HudInfoPayload(int day, List<Next> next) implements CustomPacketPayload {

    /**
     * One upcoming gate: its id, display name, and the day it opens. The composite codec writes
     * these fields in declaration order.
     */
    public record Next(String id, String name, int at) {
        public static final StreamCodec<ByteBuf, Next> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, Next::id,
            ByteBufCodecs.STRING_UTF8, Next::name,
            ByteBufCodecs.VAR_INT, Next::at,
            Next::new);
    }

    public static final Type<HudInfoPayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("forgotten_gates", "hud"));

    /**
     * The day comes first, then the Next list, which uses ByteBufCodecs.list() to write a VarInt
     * count before its elements.
     */
    public static final StreamCodec<ByteBuf, HudInfoPayload> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.VAR_INT, HudInfoPayload::day,
        Next.STREAM_CODEC.apply(ByteBufCodecs.list()), HudInfoPayload::next,
        HudInfoPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handleOnClient(HudInfoPayload p, IPayloadContext context) {
        // Handlers run on the network thread, so the overlay update is queued for the main client
        // thread.
        context.enqueueWork(() -> GatesOverlay.info(p));
    }
}
