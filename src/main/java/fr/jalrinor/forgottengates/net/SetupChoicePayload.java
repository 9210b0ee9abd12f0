/*
 * Delivers the player's quick-setup pick and its min/max range to the server. There they are
 * passed to GatesMenu.setupChoice for the sending player on the main thread.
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

/** Client→server: the player picked a quick-setup mode. */
public record SetupChoicePayload(int choice, int min, int max) implements CustomPacketPayload {

    /**
     * Named values for the choice field, running from 0 to 5. The handler below passes choice
     * along as received, without comparing it to these constants.
     */
    public static final int RANDOM_DAYS = 0;
    public static final int RANDOM_ADV = 1;
    public static final int CHAOS = 2;
    public static final int SAME_DAYS = 3;
    public static final int ALL_FREE = 4;
    public static final int MANUAL = 5;

    public static final Type<SetupChoicePayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("forgotten_gates", "setup_choice"));
    /**
     * Encoded as three VAR_INTs in record order, choice first. For example, a choice of CHAOS with
     * range 1 to 10 is written as the single bytes 2, 1, 10.
     */
    public static final StreamCodec<ByteBuf, SetupChoicePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SetupChoicePayload::choice,
            ByteBufCodecs.VAR_INT, SetupChoicePayload::min,
            ByteBufCodecs.VAR_INT, SetupChoicePayload::max,
            SetupChoicePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handleOnServer(SetupChoicePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (player instanceof ServerPlayer sp) {
                GatesMenu.setupChoice(sp, payload.choice(), payload.min(), payload.max());
            }
        });
    }
}
