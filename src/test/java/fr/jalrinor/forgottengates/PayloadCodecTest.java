/*
 * Encodes each network payload into a fresh Netty buffer, decodes it back, and checks that the
 * result equals the original and that no byte is left unread. This shows that each STREAM_CODEC
 * reads fields in the order and length it wrote them, including nested lists, booleans and empty
 * strings.
 */
package fr.jalrinor.forgottengates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import fr.jalrinor.forgottengates.net.HudInfoPayload;
import fr.jalrinor.forgottengates.net.LockSyncPayload;
import fr.jalrinor.forgottengates.net.OpenGatesPayload;
import fr.jalrinor.forgottengates.net.RandomizePayload;
import fr.jalrinor.forgottengates.net.RequestGatesPayload;
import fr.jalrinor.forgottengates.net.SaveGatesPayload;
import fr.jalrinor.forgottengates.net.SetupChoicePayload;
import fr.jalrinor.forgottengates.net.SetupPromptPayload;
import fr.jalrinor.forgottengates.net.UnlockPayload;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.network.codec.StreamCodec;

import org.junit.jupiter.api.Test;

class PayloadCodecTest {

    /**
     * Readable bytes left after decoding would mean decode read less than encode wrote.
     */
    private static <T> void roundTrip(StreamCodec<ByteBuf, T> codec, T value) {
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, value);
        assertEquals(value, codec.decode(buf));
        assertFalse(buf.isReadable());
    }

    @Test
    void everyPayloadDecodesToWhatWasEncoded() {
        roundTrip(HudInfoPayload.STREAM_CODEC, new HudInfoPayload(4,
                List.of(new HudInfoPayload.Next("a", "b", 5), new HudInfoPayload.Next("c", "d", 6))));
        roundTrip(LockSyncPayload.STREAM_CODEC, new LockSyncPayload(List.of("a"), List.of("b", "c"), List.of("d"), true));
        roundTrip(OpenGatesPayload.STREAM_CODEC, new OpenGatesPayload(1, true, false, 2, 3,
                List.of(new OpenGatesPayload.Row("i", "n", 4, true, "a", "t", "d", "c", "b", "p", 5)),
                List.of(new OpenGatesPayload.Adv("x", "y", true), new OpenGatesPayload.Adv("z", "w", false))));
        // Empty row and advancement lists and flipped flags cover the zero-length case.
        roundTrip(OpenGatesPayload.STREAM_CODEC, new OpenGatesPayload(1, false, true, 2, 3, List.of(), List.of()));
        roundTrip(RandomizePayload.STREAM_CODEC, new RandomizePayload(1, 2, 3));
        // The singleton payload must decode to a value equal to INSTANCE.
        roundTrip(RequestGatesPayload.STREAM_CODEC, RequestGatesPayload.INSTANCE);
        roundTrip(SaveGatesPayload.STREAM_CODEC, new SaveGatesPayload(List.of(
                new SaveGatesPayload.Setting("a", 1, "b"), new SaveGatesPayload.Setting("c", 2, ""))));
        roundTrip(SetupChoicePayload.STREAM_CODEC, new SetupChoicePayload(1, 2, 3));
        roundTrip(SetupPromptPayload.STREAM_CODEC, new SetupPromptPayload(1, 2, 3, 4));
        roundTrip(UnlockPayload.STREAM_CODEC, new UnlockPayload("a", "b", 1, true));
    }
}
