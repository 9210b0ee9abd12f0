/*
 * Tells the client to queue the quick-setup prompt, carrying the mod count, the default day count
 * and the random range. The client hands the whole payload to ClientScreens.queueSetup on its main
 * thread.
 */
package fr.jalrinor.forgottengates.net;

import fr.jalrinor.forgottengates.client.ClientScreens;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server→client: queue the quick-setup prompt. */
public record SetupPromptPayload(int modCount, int defaultDays, int randomMin, int randomMax)
        implements CustomPacketPayload {

    public static final Type<SetupPromptPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("forgotten_gates", "setup_prompt"));
    /**
     * Four VAR_INTs in record order. The range goes randomMin then randomMax, the same
     * min-then-max order SetupChoicePayload sends back.
     */
    public static final StreamCodec<ByteBuf, SetupPromptPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SetupPromptPayload::modCount,
            ByteBufCodecs.VAR_INT, SetupPromptPayload::defaultDays,
            ByteBufCodecs.VAR_INT, SetupPromptPayload::randomMin,
            ByteBufCodecs.VAR_INT, SetupPromptPayload::randomMax,
            SetupPromptPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handleOnClient(SetupPromptPayload payload, IPayloadContext context) {
        // Passes the record itself rather than its separate fields, so ClientScreens reads all
        // four values from it.
        context.enqueueWork(() -> ClientScreens.queueSetup(payload));
    }
}
