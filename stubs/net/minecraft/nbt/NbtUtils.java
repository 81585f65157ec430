// Stand-in for Minecraft's NbtUtils: a UUID as four ints.
package net.minecraft.nbt;

import java.util.UUID;

public class NbtUtils {
    /** createUUID */
    public static IntArrayTag m_129226_(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new IntArrayTag(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /** loadUUID */
    public static UUID m_129233_(Tag tag) {
        // Other tag types throw ClassCastException here; Minecraft throws
        // IllegalArgumentException.
        int[] v = ((IntArrayTag) tag).m_128648_();
        if (v.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + v.length + ".");
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }
}
