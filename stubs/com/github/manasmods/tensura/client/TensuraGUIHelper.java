// Stand-in for Tensura's TensuraGUIHelper: text drawing (which does nothing) and text shortening.
package com.github.manasmods.tensura.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class TensuraGUIHelper {
    public static void renderScaledCenteredXText(Font font, PoseStack poseStack, Component text, int x, int y, int width, int height, Color color, boolean shadow) {
    }

    public static void renderScaledShadowText(PoseStack poseStack, Font font, Component text, int x, int y, float width, float height, int color, float shadowOffset, float scaleStep) {
    }

    /** The text cut to at most maxLength characters, an ellipsis ending a cut text, in the text's style. */
    public static MutableComponent shortenTextComponent(MutableComponent text, int maxLength) {
        String s = text.getString();
        if (s.length() <= maxLength) return text;
        return Component.m_237113_(s.substring(0, maxLength - 3) + "...").m_6270_(text.m_7383_());
    }
}
