// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with a write and a read index.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    private void writeByte(int value) {
        if (writerIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writerIndex++] = (byte) value;
    }

    private byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("readerIndex " + readerIndex + " past writerIndex " + writerIndex);
        return bytes[readerIndex++];
    }

    public FriendlyByteBuf writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) writeByte(value >>> shift);
        return this;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) value = value << 8 | readByte() & 0xFF;
        return value;
    }

    private void writeLong(long value) {
        writeInt((int) (value >>> 32));
        writeInt((int) value);
    }

    private long readLong() {
        return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL;
    }

    private void writeVarInt(int value) {
        while ((value & -128) != 0) {
            writeByte(value & 127 | 128);
            value >>>= 7;
        }
        writeByte(value);
    }

    private int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift > 28) throw new IllegalStateException("VarInt too big");
            byte b = readByte();
            value |= (b & 127) << shift;
            if ((b & 128) == 0) return value;
        }
    }

    /**
     * Writes a string of any length; Minecraft throws an EncoderException for one longer than
     * 32767 characters.
     */
    private void writeUtf(String value) {
        byte[] data = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(data.length);
        for (byte b : data) writeByte(b);
    }

    private String readUtf() {
        // Accepts any length; Minecraft's readUtf rejects a string longer than 32767 characters
        // with a DecoderException.
        int length = readVarInt();
        if (readerIndex + length > writerIndex) throw new IndexOutOfBoundsException("String of " + length + " bytes past the end");
        String value = new String(bytes, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        return value;
    }

    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    /** readUUID */
    public UUID m_130259_() {
        return new UUID(readLong(), readLong());
    }

    /** writeResourceLocation */
    public FriendlyByteBuf m_130085_(ResourceLocation location) {
        writeUtf(location.toString());
        return this;
    }

    /** readResourceLocation */
    public ResourceLocation m_130281_() {
        return new ResourceLocation(readUtf());
    }

    /** writeNbt: the tag's binary form (type id, empty name, payload), or a lone end byte for null. */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) {
            writeByte(Tag.TAG_END);
            return this;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DataOutputStream data = new DataOutputStream(out)) {
            data.writeByte(tag.m_7060_());
            data.writeUTF("");
            tag.m_6434_(data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (byte b : out.toByteArray()) writeByte(b);
        return this;
    }

    /** readNbt */
    public CompoundTag m_130261_() {
        // Reads with no size cap, unlike Minecraft, which rejects NBT past 2097152 bytes; a read
        // failure here throws UncheckedIOException, where Minecraft throws EncoderException.
        ByteArrayInputStream in = new ByteArrayInputStream(bytes, readerIndex, writerIndex - readerIndex);
        try {
            DataInputStream data = new DataInputStream(in);
            byte type = data.readByte();
            CompoundTag tag = null;
            if (type != Tag.TAG_END) {
                data.readUTF();
                tag = (CompoundTag) Tag.read(type, data);
            }
            readerIndex = writerIndex - in.available();
            return tag;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** writeCollection: the size, then each element. */
    public <T> void m_236828_(Collection<T> collection, BiConsumer<FriendlyByteBuf, T> writer) {
        writeVarInt(collection.size());
        for (T element : collection) writer.accept(this, element);
    }

    /** readList: a list as m_236828_ writes it. */
    public <T> List<T> m_236845_(Function<FriendlyByteBuf, T> reader) {
        int size = readVarInt();
        List<T> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) list.add(reader.apply(this));
        return list;
    }

    public FriendlyByteBuf writeDouble(double value) {
        writeLong(Double.doubleToRawLongBits(value));
        return this;
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        writeByte(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }
}
