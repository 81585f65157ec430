// Stand-in for Minecraft's AbstractWidget: a widget with a place and size that takes clicks inside it.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget extends GuiComponent implements GuiEventListener {
    /** x, y, width, height */
    public int f_93620_, f_93621_;
    protected int f_93618_, f_93619_;
    /** active, visible */
    public boolean f_93623_ = true, f_93624_ = true;
    private final Component message;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.f_93620_ = x;
        this.f_93621_ = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    /** onClick */
    public void m_5716_(double mouseX, double mouseY) {
    }

    /** isMouseOver */
    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= f_93620_ && mouseY >= f_93621_ && mouseX < f_93620_ + f_93618_ && mouseY < f_93621_ + f_93619_;
    }

    /** A left click inside an active, visible widget is its click. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0 || !m_5953_(mouseX, mouseY)) return false;
        // Vanilla plays the button-click sound before this; this stub plays none.
        m_5716_(mouseX, mouseY);
        return true;
    }
}
