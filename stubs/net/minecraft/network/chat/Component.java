// Stand-in for Minecraft's Component: a chat text, literal or translated by key with arguments.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, true, new Object[0]);
    }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(key, true, args);
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, false, new Object[0]);
    }

    /** empty */
    static MutableComponent m_237119_() {
        return new MutableComponent("", false, new Object[0]);
    }

    /** getString: the text, a translation key written with its arguments. */
    String getString();

    /** getStyle */
    Style m_7383_();

    /** getSiblings */
    List<Component> m_7360_();

    /** copy */
    MutableComponent m_6881_();
}
