// Stand-in for ManasCore's FontRenderHelper: text drawing, which does nothing here.
package com.github.manasmods.manascore.api.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class FontRenderHelper {
    public static void renderScaledTextInArea(PoseStack poseStack, Font font, Component text, int x, int y, float width, float height, Color color) {
    }
}
