// Stand-in for Minecraft's numeric NBT tags (byte, short, int, long, float, double).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class NumericTag implements Tag {
    private final byte type;
    private final Number value;

    NumericTag(byte type, Number value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public byte m_7060_() {
        return type;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public String m_7916_() {
        // Gives the bare number, such as 1.0; Minecraft's SNBT text adds a type suffix, such as
        // 1.0d.
        return value.toString();
    }

    /** getAsInt */
    public int m_7047_() {
        // Truncates toward zero, so a double of -1.5 gives -1; Minecraft's double and float tags
        // floor it, giving -2.
        return value.intValue();
    }

    /** getAsDouble */
    public double m_7061_() {
        return value.doubleValue();
    }

    /** getAsFloat */
    public float m_7057_() {
        return value.floatValue();
    }

    /** getAsByte */
    public byte m_7063_() {
        return value.byteValue();
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        switch (type) {
            case TAG_BYTE -> output.writeByte(value.byteValue());
            case TAG_SHORT -> output.writeShort(value.shortValue());
            case TAG_INT -> output.writeInt(value.intValue());
            case TAG_LONG -> output.writeLong(value.longValue());
            case TAG_FLOAT -> output.writeFloat(value.floatValue());
            default -> output.writeDouble(value.doubleValue());
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag other && other.type == type && other.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode() * 31 + type;
    }

    @Override
    public String toString() {
        return m_7916_();
    }
}
