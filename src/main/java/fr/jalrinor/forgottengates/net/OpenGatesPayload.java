/*
 * Sends everything the gates screen needs from server to client. This includes elapsed time, two
 * permission or mode flags, the random range, one Row per gate and a list of advancements. The
 * codecs are written by hand, so encoder and decoder must list fields in the same order. The
 * decoders depend on Java evaluating constructor arguments left to right to read the buffer in
 * sequence. On arrival, work moves to the client thread, and ClientScreens.openGates gets the
 * payload.
 */
package fr.jalrinor.forgottengates.net;

import fr.jalrinor.forgottengates.client.ClientScreens;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record OpenGatesPayload(int elapsed, boolean canEdit, boolean proposal, int randomMin, int randomMax, List<Row> rows, List<Adv> advancements)
        implements CustomPacketPayload {

    /**
     * Each String is written as UTF-8, so none of them may be null when encoded. An empty string
     * is the only way to leave the advancement or parent fields blank.
     */
    public record Row(String id, String name, int days, boolean unlocked,
                      String adv, String advTitle, String advDesc, String advIcon, String advTab,
                      String parent, int effDays) {
        /**
         * Adding, removing or reordering a Row field means changing both the encoder lambda and
         * the decoder's constructor arguments in step, or every later field is misread.
         */
        public static final StreamCodec<ByteBuf, Row> STREAM_CODEC = StreamCodec.of(
            (buf, r) -> {
                ByteBufCodecs.STRING_UTF8.encode(buf, r.id());
                ByteBufCodecs.STRING_UTF8.encode(buf, r.name());
                ByteBufCodecs.VAR_INT.encode(buf, r.days());
                ByteBufCodecs.BOOL.encode(buf, r.unlocked());
                ByteBufCodecs.STRING_UTF8.encode(buf, r.adv());
                ByteBufCodecs.STRING_UTF8.encode(buf, r.advTitle());
                ByteBufCodecs.STRING_UTF8.encode(buf, r.advDesc());
                ByteBufCodecs.STRING_UTF8.encode(buf, r.advIcon());
                ByteBufCodecs.STRING_UTF8.encode(buf, r.advTab());
                ByteBufCodecs.STRING_UTF8.encode(buf, r.parent());
                ByteBufCodecs.VAR_INT.encode(buf, r.effDays());
            },
            buf -> new Row(
                ByteBufCodecs.STRING_UTF8.decode(buf),
                ByteBufCodecs.STRING_UTF8.decode(buf),
                ByteBufCodecs.VAR_INT.decode(buf),
                ByteBufCodecs.BOOL.decode(buf),
                ByteBufCodecs.STRING_UTF8.decode(buf),
                ByteBufCodecs.STRING_UTF8.decode(buf),
                ByteBufCodecs.STRING_UTF8.decode(buf),
                ByteBufCodecs.STRING_UTF8.decode(buf),
                ByteBufCodecs.STRING_UTF8.decode(buf),
                ByteBufCodecs.STRING_UTF8.decode(buf),
                ByteBufCodecs.VAR_INT.decode(buf)));
    }

    /** An advancement entry: id, title and whether it is flagged as a challenge. */
    public record Adv(String id, String title, boolean challenge) {
        /**
         * Three fields in a composite codec, written in declaration order.
         */
        public static final StreamCodec<ByteBuf, Adv> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, Adv::id,
            ByteBufCodecs.STRING_UTF8, Adv::title,
            ByteBufCodecs.BOOL, Adv::challenge,
            Adv::new);
    }

    public static final Type<OpenGatesPayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("forgotten_gates", "open"));

    /**
     * Scalars are written first, then the rows list, then the advancements list. Each list gets a
     * VarInt count before its elements through ByteBufCodecs.list().
     */
    public static final StreamCodec<ByteBuf, OpenGatesPayload> STREAM_CODEC = StreamCodec.of(
        (buf, p) -> {
            ByteBufCodecs.VAR_INT.encode(buf, p.elapsed());
            ByteBufCodecs.BOOL.encode(buf, p.canEdit());
            ByteBufCodecs.BOOL.encode(buf, p.proposal());
            ByteBufCodecs.VAR_INT.encode(buf, p.randomMin());
            ByteBufCodecs.VAR_INT.encode(buf, p.randomMax());
            Row.STREAM_CODEC.apply(ByteBufCodecs.list()).encode(buf, p.rows());
            Adv.STREAM_CODEC.apply(ByteBufCodecs.list()).encode(buf, p.advancements());
        },
        buf -> new OpenGatesPayload(
            ByteBufCodecs.VAR_INT.decode(buf),
            ByteBufCodecs.BOOL.decode(buf),
            ByteBufCodecs.BOOL.decode(buf),
            ByteBufCodecs.VAR_INT.decode(buf),
            ByteBufCodecs.VAR_INT.decode(buf),
            Row.STREAM_CODEC.apply(ByteBufCodecs.list()).decode(buf),
            Adv.STREAM_CODEC.apply(ByteBufCodecs.list()).decode(buf)));

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handleOnClient(OpenGatesPayload payload, IPayloadContext context) {
        // The screen opens on the client main thread, not the network thread.
        context.enqueueWork(() -> ClientScreens.openGates(payload));
    }
}
