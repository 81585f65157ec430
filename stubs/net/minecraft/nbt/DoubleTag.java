// Stand-in for Minecraft's DoubleTag.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private DoubleTag(double value) {
        super(TAG_DOUBLE, value);
    }

    /** valueOf */
    public static DoubleTag m_128500_(double value) {
        // Always a new tag; Minecraft reuses one shared tag for zero.
        return new DoubleTag(value);
    }
}
