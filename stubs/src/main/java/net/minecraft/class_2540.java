// Stand-in for Minecraft's PacketByteBuf (intermediary class_2540): a packet's bytes, on a netty buffer. VarInts take
// seven bits a byte, low bits first; a string is its UTF-8 length as a VarInt, then its bytes.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/**
 * Wraps a netty ByteBuf with a few reads and writes, where Minecraft's class extends ByteBuf
 * itself.
 */
public class class_2540 {
    private final ByteBuf parent;

    public class_2540(ByteBuf parent) {
        this.parent = parent;
    }

    public class_2540 writeLong(long value) {
        parent.writeLong(value);
        return this;
    }

    public long readLong() {
        return parent.readLong();
    }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            parent.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        parent.writeByte(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte next = parent.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    public class_2540 method_10788(String value, int maxLength) {
        if (value.length() > maxLength) {
            // Minecraft throws netty's EncoderException here.
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        parent.writeBytes(bytes);
        return this;
    }

    public String method_10800(int maxLength) {
        int length = method_10816();
        if (length > maxLength * 3) {
            // Minecraft throws netty's DecoderException here.
            throw new IllegalStateException("String too big (" + length + " bytes, max " + maxLength * 3 + ")");
        }
        String value = parent.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (value.length() > maxLength) {
            throw new IllegalStateException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        return value;
    }

    public ByteBuf copy() {
        return parent.copy();
    }
}
