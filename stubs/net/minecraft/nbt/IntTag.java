// Stand-in for Minecraft's IntTag.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private IntTag(int value) {
        super(TAG_INT, value);
    }

    /** valueOf */
    public static IntTag m_128679_(int value) {
        // Always a new tag; Minecraft hands out cached tags for values from -128 to 1024.
        return new IntTag(value);
    }
}
