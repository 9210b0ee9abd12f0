// Stand-in for Minecraft 1.21.1's ByteBufCodecs (no registry serves Minecraft): VarInt, boolean, UTF-8 string and list codecs
// writing real bytes on a Netty ByteBuf.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ByteBufCodecs {
    private static final int MAX_STRING_CHARS = 32767;

    private ByteBufCodecs() {}

    public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);

    /** Seven bits per byte, low bits first, high bit set while more bytes follow (at most five bytes). */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(
            ByteBufCodecs::writeVarInt, ByteBufCodecs::readVarInt);

    /** A VarInt byte length, then the UTF-8 bytes. */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, s) -> {
        if (s.length() > MAX_STRING_CHARS) {
            throw new IllegalStateException("String too big (was " + s.length() + " characters, max " + MAX_STRING_CHARS + ")");
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, bytes.length);
        buf.writeBytes(bytes);
    }, buf -> {
        int len = readVarInt(buf);
        if (len > MAX_STRING_CHARS * 3) {
            throw new IllegalStateException("String too big (" + len + " bytes encoded, max " + MAX_STRING_CHARS * 3 + ")");
        }
        if (len < 0 || len > buf.readableBytes()) {
            throw new IllegalStateException("Not enough bytes for a string of " + len + " bytes");
        }
        String s = buf.toString(buf.readerIndex(), len, StandardCharsets.UTF_8);
        buf.skipBytes(len);
        return s;
    });

    /** A VarInt count, then each element with the element codec. */
    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of((buf, list) -> {
            writeVarInt(buf, list.size());
            for (V v : list) codec.encode(buf, v);
        }, buf -> {
            int n = readVarInt(buf);
            if (n < 0) throw new IllegalStateException("Negative list size " + n);
            List<V> out = new ArrayList<>(Math.min(n, 65536));
            for (int i = 0; i < n; i++) out.add(codec.decode(buf));
            return out;
        });
    }

    private static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    private static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }
}
