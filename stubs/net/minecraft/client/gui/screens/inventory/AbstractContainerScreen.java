// Stand-in for Minecraft's AbstractContainerScreen: a screen over a menu, its image centred in the window.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    /** imageWidth, imageHeight */
    protected int f_97726_ = 176, f_97727_ = 166;
    /** menu */
    protected final T f_97732_;
    /** leftPos, topPos */
    protected int f_97735_, f_97736_;

    /**
     * The player inventory is ignored here, unlike the game's screen, which takes its display name
     * as the label drawn over the player's slots.
     */
    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    @Override
    protected void m_7856_() {
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    public int getGuiLeft() {
        return f_97735_;
    }

    public int getGuiTop() {
        return f_97736_;
    }

    @Override
    public T m_6262_() {
        return f_97732_;
    }

    /** renderBg */
    protected abstract void m_7286_(PoseStack poseStack, float partialTick, int mouseX, int mouseY);

    /** renderLabels */
    protected void m_7027_(PoseStack poseStack, int mouseX, int mouseY) {
    }

    /** renderTooltip */
    protected void m_7025_(PoseStack poseStack, int mouseX, int mouseY) {
    }
}
