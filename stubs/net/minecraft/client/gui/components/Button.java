// Stand-in for Minecraft's Button: a widget whose click runs its OnPress.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    protected final OnPress f_93717_;
    protected final OnTooltip f_93718_;

    public Button(int x, int y, int width, int height, Component message, OnPress onPress, OnTooltip onTooltip) {
        super(x, y, width, height, message);
        this.f_93717_ = onPress;
        this.f_93718_ = onTooltip;
    }

    /** onPress */
    public void m_5691_() {
        f_93717_.m_93750_(this);
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        m_5691_();
    }

    public interface OnPress {
        /** onPress */
        void m_93750_(Button button);
    }

    public interface OnTooltip {
        /** onTooltip: draws the tooltip, which does nothing here */
        void m_93752_(Button button, PoseStack poseStack, int mouseX, int mouseY);
    }
}
