// Stand-in for Minecraft's Tag: one NBT value, with its type id and its binary form.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0, TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6,
            TAG_BYTE_ARRAY = 7, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11;

    /** getId */
    byte m_7060_();

    /** copy */
    Tag m_6426_();

    /** getAsString */
    String m_7916_();

    /** write: the payload, without type id and name. */
    void m_6434_(DataOutput output) throws IOException;

    /** Reads a payload of the given type, as written by m_6434_. */
    static Tag read(byte type, DataInput input) throws IOException {
        return switch (type) {
            case TAG_BYTE -> new NumericTag(TAG_BYTE, input.readByte());
            case TAG_SHORT -> new NumericTag(TAG_SHORT, input.readShort());
            case TAG_INT -> IntTag.m_128679_(input.readInt());
            case TAG_LONG -> new NumericTag(TAG_LONG, input.readLong());
            case TAG_FLOAT -> new NumericTag(TAG_FLOAT, input.readFloat());
            case TAG_DOUBLE -> DoubleTag.m_128500_(input.readDouble());
            case TAG_STRING -> StringTag.m_129297_(input.readUTF());
            case TAG_LIST -> ListTag.readPayload(input);
            case TAG_COMPOUND -> CompoundTag.readPayload(input);
            case TAG_INT_ARRAY -> {
                int[] values = new int[input.readInt()];
                for (int i = 0; i < values.length; i++) values[i] = input.readInt();
                yield new IntArrayTag(values);
            }
            // Byte and long arrays (7, 12) also throw here, though Minecraft reads them.
            default -> throw new IOException("Unknown NBT type " + type);
        };
    }
}
