// Stand-in for Minecraft's EditBox: a text field with a value, focused by a click inside it.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    /**
     * Never changes here, unlike vanilla's, which typed text and setValue change.
     */
    private final String value = "";
    private boolean focused;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** setBordered: how it is drawn, which does nothing here */
    public void m_94182_(boolean bordered) {
    }

    /** setResponder: told each new value; nothing is typed here, so the value stays empty */
    public void m_94151_(Consumer<String> responder) {
    }

    /** getValue */
    public String m_94155_() {
        return value;
    }

    /** isFocused */
    public boolean m_93696_() {
        return focused;
    }

    /** canConsumeInput */
    public boolean m_94213_() {
        return f_93624_ && focused;
    }

    /** A click focuses the field when inside it and unfocuses it otherwise. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        focused = m_5953_(mouseX, mouseY);
        return focused;
    }
}
