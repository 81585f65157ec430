// Stand-in for Minecraft's Style: the formats applied to a text.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

/**
 * Formats only accumulate here, whereas Minecraft's applyFormat replaces the old colour with a new
 * one and RESET empties the style.
 */
public final class Style {
    /** EMPTY */
    public static final Style f_131099_ = new Style(EnumSet.noneOf(ChatFormatting.class));
    private final Set<ChatFormatting> formats;

    private Style(Set<ChatFormatting> formats) {
        this.formats = formats;
    }

    /** applyFormat */
    public Style m_131140_(ChatFormatting format) {
        EnumSet<ChatFormatting> copy = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        copy.add(format);
        return new Style(copy);
    }

    public Set<ChatFormatting> formats() {
        return formats;
    }
}
