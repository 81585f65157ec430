// Stand-in for Minecraft's IntArrayTag, the form a UUID is stored in.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class IntArrayTag implements Tag {
    private final int[] values;

    /**
     * Copies the array coming in, and m_128648_ copies it going out, so edits to either array
     * never reach the tag; Minecraft's IntArrayTag keeps the caller's array and hands back its
     * own.
     */
    public IntArrayTag(int[] values) {
        this.values = values.clone();
    }

    /** getAsIntArray */
    public int[] m_128648_() {
        return values.clone();
    }

    @Override
    public byte m_7060_() {
        return TAG_INT_ARRAY;
    }

    @Override
    public Tag m_6426_() {
        return new IntArrayTag(values);
    }

    @Override
    public String m_7916_() {
        return Arrays.toString(values);
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        output.writeInt(values.length);
        for (int value : values) output.writeInt(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntArrayTag other && Arrays.equals(other.values, values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }
}
