/*
 * Carries a list of per-id settings (an id, a day count and an advancement string) from client to
 * server. There the whole list goes to GatesMenu.save for the sending player on the main thread.
 */
package fr.jalrinor.forgottengates.net;

import fr.jalrinor.forgottengates.GatesMenu;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client→server: the player confirmed unlock days + required advancements. */
public record SaveGatesPayload(List<Setting> settings) implements CustomPacketPayload {
    /**
     * Each entry is written as UTF-8 id, VAR_INT days, then UTF-8 adv. The outer list adds a
     * VAR_INT count first, so two settings cost one count followed by two such triples.
     */
    public record Setting(String id, int days, String adv) {
        public static final StreamCodec<ByteBuf, Setting> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, Setting::id,
                ByteBufCodecs.VAR_INT, Setting::days,
                ByteBufCodecs.STRING_UTF8, Setting::adv,
                Setting::new);
    }

    public static final Type<SaveGatesPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("forgotten_gates", "save"));
    public static final StreamCodec<ByteBuf, SaveGatesPayload> STREAM_CODEC = StreamCodec.composite(
            Setting.STREAM_CODEC.apply(ByteBufCodecs.list()), SaveGatesPayload::settings,
            SaveGatesPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handleOnServer(SaveGatesPayload payload, IPayloadContext context) {
        // Saved on the server thread. Nothing in this handler filters or deduplicates the list
        // before passing it on.
        context.enqueueWork(() -> {
            Player player = context.player();
            if (player instanceof ServerPlayer sp) {
                GatesMenu.save(sp, payload.settings());
            }
        });
    }
}
