/*
 * Carries the server's lock state to the client. The codec writes three string lists and a mode
 * flag in a fixed order, and on arrival they are passed to ClientLocks.update on the client's main
 * thread.
 */
package fr.jalrinor.forgottengates.net;

import fr.jalrinor.forgottengates.client.ClientLocks;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server→client: the locked mods, JEI-hidden mods, always-unlocked entries, and the mode. */
public record LockSyncPayload(List<String> lockedMods, List<String> jeiHidden,
                              List<String> alwaysUnlocked, boolean daysMode) implements CustomPacketPayload {

    public static final Type<LockSyncPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("forgotten_gates", "sync"));

    /**
     * Fields are encoded in exactly this order: three length-prefixed UTF-8 lists, then one
     * boolean. Both sides must share this codec, because reordering or inserting a field breaks
     * decoding.
     */
    public static final StreamCodec<ByteBuf, LockSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), LockSyncPayload::lockedMods,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), LockSyncPayload::jeiHidden,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), LockSyncPayload::alwaysUnlocked,
            ByteBufCodecs.BOOL, LockSyncPayload::daysMode,
            LockSyncPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handleOnClient(LockSyncPayload payload, IPayloadContext context) {
        // enqueueWork moves the update off the network thread and onto the client's main thread
        // before ClientLocks is touched.
        context.enqueueWork(() ->
                ClientLocks.update(payload.lockedMods, payload.jeiHidden, payload.alwaysUnlocked, payload.daysMode));
    }
}
