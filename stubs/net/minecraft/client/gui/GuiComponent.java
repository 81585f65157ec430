// Stand-in for Minecraft's GuiComponent: the textured-quad drawing the screens call; drawing does nothing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

public abstract class GuiComponent {
    /** blit */
    public void m_93228_(PoseStack poseStack, int x, int y, int uOffset, int vOffset, int width, int height) {
    }

    /** blit, with the texture's size */
    public static void m_93133_(PoseStack poseStack, int x, int y, float uOffset, float vOffset, int width, int height, int textureWidth, int textureHeight) {
    }
}
