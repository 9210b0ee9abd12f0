/*
 * Reports a gate unlock with its id, name, day and whether an advancement triggered it. The codec
 * writes these four fields in declaration order, and the client handler passes the payload to
 * GatesOverlay.queue on the main thread.
 */
package fr.jalrinor.forgottengates.net;

import fr.jalrinor.forgottengates.client.GatesOverlay;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server -> client. A gate just unlocked: queue an alert for the HUD. */
public record UnlockPayload(String id, String name, int day, boolean byAdv) implements CustomPacketPayload {

    public static final Type<UnlockPayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("forgotten_gates", "unlock"));

    /**
     * The field order here defines the wire format: two UTF-8 strings, a VarInt, then a boolean.
     */
    public static final StreamCodec<ByteBuf, UnlockPayload> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.STRING_UTF8, UnlockPayload::id,
        ByteBufCodecs.STRING_UTF8, UnlockPayload::name,
        ByteBufCodecs.VAR_INT, UnlockPayload::day,
        ByteBufCodecs.BOOL, UnlockPayload::byAdv,
        UnlockPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handleOnClient(UnlockPayload p, IPayloadContext context) {
        // Deferred from the network thread to the client thread before the alert is queued.
        context.enqueueWork(() -> GatesOverlay.queue(p));
    }
}
