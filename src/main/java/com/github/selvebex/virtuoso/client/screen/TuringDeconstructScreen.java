/*
 * Shows a client-side list of skills from the open TuringMenu. The player can filter the list by
 * name, scroll through it seven rows at a time and pick one skill to see its icon and description.
 * A button sends the picked skill's id to the server in a RequestTuringPacket. Each draw and click
 * reads the filtered list from the same cache, and startIndex, scrollOffs and selectedSkill are
 * shared between the render, click, wheel and drag handlers.
 */
package com.github.selvebex.virtuoso.client.screen;

import com.github.selvebex.virtuoso.menu.TuringMenu;
import com.github.selvebex.virtuoso.network.VirtuosoNetwork;
import com.github.selvebex.virtuoso.network.play2server.RequestTuringPacket;
import com.github.manasmods.manascore.api.client.gui.FontRenderHelper;
import com.github.manasmods.manascore.api.client.gui.widget.ImagePredicateButton;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.client.TensuraGUIHelper;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import io.github.Memoires.trmysticism.util.Cached;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class TuringDeconstructScreen extends AbstractContainerScreen<TuringMenu> {

    private static final ResourceLocation BACKGROUND = new ResourceLocation("virtuoso", "textures/gui/janus/temp_janus.png");

    private static final ResourceLocation SKILL_BAR = new ResourceLocation("tensura", "textures/gui/skill_button.png");
    private static final ResourceLocation SCROLL_BAR = new ResourceLocation("tensura", "textures/gui/scroll_bar.png");

    private static final ResourceLocation GAIN_BUTTON = new ResourceLocation("tensura", "textures/gui/skill_creator/gain_button.png");

    public TuringMenu containerId;

    private Cached<List<ManasSkill>, String> filteredSkills;
    private Cached<List<ManasSkill>, String> copiedSkills;

    private ManasSkill selectedSkill = null;

    private boolean scrolling;
    private float scrollOffs;
    private int startIndex;

    private EditBox searchField;

    private final List<ManasSkill> skills;
    private final Player player;
    private final UUID targetUUID;

    public TuringDeconstructScreen(TuringMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        // The given title is copied and coloured white before it reaches the base screen.
        super(pMenu, pPlayerInventory, pTitle.m_6881_().m_130940_(ChatFormatting.WHITE));

        // The panel is 233 by 140 pixels, and the background, rows and scroll bar are all placed
        // relative to it.
        this.f_97726_ = 233;
        this.f_97727_ = 140;

        this.player = pPlayerInventory.f_35978_;

        // Turns the menu's skill ids into registry entries once, so the skill list is fixed for
        // the life of the screen.
        this.skills = this.f_97732_.getSkills().stream().map(skill -> SkillAPI.getSkillRegistry().getValue(skill)).toList();

        this.targetUUID = f_97732_.getTargetUUID();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        this.scrollOffs = 0F;
        this.startIndex = 0;

        // The search box sits above the skill rows and draws without its own border.
        this.searchField = new EditBox(this.f_96547_, this.getGuiLeft() + 19, this.getGuiTop() + 27, 79, 9, Component.m_237119_());
        this.searchField.m_94182_(false);
        this.searchField.m_94151_(s -> {
            if (!s.isEmpty()) {
                this.scrollOffs = 0F;
                this.startIndex = 0;
            }
        });
        m_142416_(searchField);

        // Works on a copy of the skills, so filtering never changes the base list. A blank query
        // returns every skill. Otherwise the match is a case-insensitive substring test on the
        // display name, and skills with no name are dropped. For example, "res" keeps "Fire
        // Resistance".
        this.filteredSkills = new Cached<>(() -> {
            List<ManasSkill> filteredSkillList = new ArrayList<>(List.copyOf(skills));
            if(this.searchField.m_94155_().isEmpty() || this.searchField.m_94155_().isBlank()) return filteredSkillList;
            String filterValue = this.searchField.m_94155_().toLowerCase();
            filteredSkillList.removeIf(skill -> {
                if(skill.getName() == null) return true;
                return !skill.getName().getString().toLowerCase().contains(filterValue);
            });
            return filteredSkillList;
        }, info -> {
            // Rebuild the filtered list whenever the search text changes
            if (info.lastCallbackReference == null || !((String) info.lastCallbackReference).equals(this.searchField.m_94155_())) {
                info.lastCallbackReference = this.searchField.m_94155_();
                info.needsUpdate = true;
            }

            return info;
        });

        int gainX = this.getGuiLeft() + 162;
        int gainY = this.getGuiTop() + 116;

        ResourceLocation gainIcon = GAIN_BUTTON;

        // Sends the id of whatever skill is selected at the moment the button is pressed.
        Button.OnPress gainOnPress = pButton -> {
            VirtuosoNetwork.sendToServer(new RequestTuringPacket(SkillUtils.getSkillId(this.selectedSkill)));
        };

        Button.OnTooltip gainTooltip = (button, poseStack, x, y) -> this.m_96602_(poseStack, Component.m_237113_("Deconstruct"), x, y);

        // The button's state is tied to the menu's check method through the predicate argument.
        ImagePredicateButton gainSkillButton = new ImagePredicateButton(
                gainX, gainY, 20, 20,
                gainIcon, gainOnPress, gainTooltip, this.f_97732_::check
        );
        this.m_142416_(gainSkillButton);
    }

    @Override
    protected void m_7286_(PoseStack poseStack, float pPartialTick, int pX, int pY) {
        this.m_7333_(poseStack);

        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.m_157456_(0, BACKGROUND);

        // The background texture is centred in the window using the panel width and height set in
        // the constructor.
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        this.m_93228_(poseStack, x, y, 0, 0, this.f_97726_, this.f_97727_);

        TensuraGUIHelper.renderScaledCenteredXText(this.f_96547_, poseStack, Component.m_237115_("virtuoso.skill.robotnic"), getGuiLeft() + 3, getGuiTop() + 7,
                112, 11, Color.LIGHT_GRAY, false);

        // The thumb moves along a 78-pixel track, so scrollOffs 0.5 puts it 39 pixels below the
        // top. The second 13-pixel half of the texture is used while the list has more than seven
        // entries.
        int scrollBarOffset = (int) (78.0F * this.scrollOffs);
        RenderSystem.m_157456_(0, SCROLL_BAR);
        m_93133_(poseStack, this.f_97735_ + 98, this.f_97736_+43 + scrollBarOffset, 0.0F, this.isScrollBarActive() ? 13.0F : 0.0F, 10, 13, 10, 26);

        List<ManasSkill> filteredSkills = this.filteredSkills.getValue();
        // At most seven rows are drawn, starting at startIndex.
        int lastVisibleElementIndex = Math.min(this.startIndex + 7, filteredSkills.size());
        renderButtons(poseStack, pX, pY, lastVisibleElementIndex, filteredSkills);

        if (selectedSkill != null) {
            ResourceLocation location = selectedSkill.getSkillIcon();
            if (location != null){
                RenderSystem.m_157456_(0, location);
                m_93133_(poseStack, getGuiLeft() + 162, getGuiTop() + 9, 0, 0, 20, 20, 20, 20);
            }

            Component description = (selectedSkill).getSkillDescription();
            FontRenderHelper.renderScaledTextInArea(poseStack, this.f_96547_, description, getGuiLeft() + 125, getGuiTop() + 46,
                    94.0F, 66.0F, Color.LIGHT_GRAY);

            // The hover box around the skill icon reaches a few pixels past its 20-pixel square on
            // each side.
            boolean hovering = pX > getGuiLeft() + 158 && pX < getGuiLeft() + 185 && pY > getGuiTop() + 5 && pY < getGuiTop() + 32;
            if (hovering && selectedSkill.getName() != null) m_96602_(poseStack, selectedSkill.getName(), pX, pY);
        }
    }


    /**
     * Row i is drawn 13 pixels per step below the first row. With startIndex 3, row 5 lands at
     * guiTop + 69. The loop also stops at the list size, so a short filtered list draws fewer
     * rows.
     */
    private void renderButtons(PoseStack pPoseStack, int pMouseX, int pMouseY, int pLastVisibleElementIndex, List<ManasSkill> list) {
        for(int i = this.startIndex; i < pLastVisibleElementIndex && i < list.size(); ++i) {
            int x = this.getGuiLeft() + 6;
            int y = this.getGuiTop() + 43 + (i - this.startIndex) * 13;

            int offset = 0;
            boolean hovering = pMouseX >= x && pMouseY >= y && pMouseX < x + 89 && pMouseY < y + 13;
            if (hovering) {
                // A hovered row uses the lower half of the 26-pixel-tall bar texture.
                offset = 13;
            }
            RenderSystem.m_157456_(0, SKILL_BAR);
            m_93133_(pPoseStack, x, y, 0.0F, offset, 89, 13, 89, 26);

            ManasSkill manasSkill = list.get(i);

            // Skills that are not Tensura Skill objects are coloured as COMMON.
            Skill.SkillType skillType = Skill.SkillType.COMMON;
            if (manasSkill instanceof Skill skill) {
                skillType = skill.getType();
            }

            MutableComponent name = skillName(manasSkill).m_130940_(skillType.getChatFormatting());

            // Names are cut to 14 characters so they fit the 89-pixel row, and the full name
            // appears in the tooltip when hovered.
            TensuraGUIHelper.renderScaledShadowText(pPoseStack, this.f_96547_, TensuraGUIHelper.shortenTextComponent(name, 14),
                    this.getGuiLeft() + 11, this.getGuiTop() + 46 + (i - this.startIndex) * 13, 85.0F,
                    13.0F, Color.WHITE.getRGB(), 2.0F, 0.01F);

            if (hovering) this.m_96602_(pPoseStack, name, pMouseX, pMouseY);
        }

    }

    /**
     * Draws nothing, so every text label on this screen comes from the background pass.
     */
    @Override
    protected void m_7027_(PoseStack pPoseStack, int pMouseX, int pMouseY) {

    }

    @Override
    public void m_6305_(PoseStack pPoseStack, int pMouseX, int pMouseY, float pPartialTicks) {
        super.m_6305_(pPoseStack, pMouseX, pMouseY, pPartialTicks);
        // Runs after the base render, so tooltips are drawn over the widgets.
        this.m_7025_(pPoseStack, pMouseX, pMouseY);
    }

    @Override
    protected void m_7025_(PoseStack poseStack, int pX, int pY) {
        super.m_7025_(poseStack, pX, pY);
    }

    @Override
    public boolean m_7933_(int pKeyCode, int pScanCode, int pModifiers) {
        // The search box gets each key first. While it is focused and can take input, every key
        // except code 256 is swallowed, so typing does not trigger other key bindings.
        if (this.searchField.m_7933_(pKeyCode, pScanCode, pModifiers)) {
            return true;
        } else if (this.searchField.m_93696_() && this.searchField.m_94213_() && pKeyCode != 256) {
            return true;
        } else {
            // Otherwise the key counts as handled if it matches this options key mapping, and if
            // not it passes to the base screen.
            return this.f_96541_ != null && this.f_96541_.f_91066_.f_92092_.isActiveAndMatches(InputConstants.m_84827_(pKeyCode, pScanCode)) || super.m_7933_(pKeyCode, pScanCode, pModifiers);
        }
    }

    @Override
    public boolean m_6375_(double pX, double pY, int pButton) {
        // Dragging only starts when this click lands on the scroll column.
        this.scrolling = false;

        List<ManasSkill> skills = filteredSkills.getValue();
        int lastDisplayedIndex = Math.min(startIndex + 7, skills.size());
        // Hit-tests the same seven visible rows that renderButtons draws, using the same geometry.
        // A hit plays the UI click sound, selects that skill and consumes the click.
        for (int i = startIndex; i < lastDisplayedIndex; i++) {
            int x = this.getGuiLeft() + 6;
            int y = this.getGuiTop() + 43 + (i - this.startIndex) * 13;

            if (skills.size() <= i) break;

            if (pX >= x && pY >= y && pX < x + 89 && pY < y + 13) {
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_12490_, 1.0F));
                this.selectedSkill = skills.get(i);
                return true;
            }
        }

        // The scroll column is 11 pixels wide and runs 92 pixels down from the first row.
        if (pX >= this.getGuiLeft() + 98 && pX < this.getGuiLeft() + 109 && pY >= this.getGuiTop() + 43 && pY < this.getGuiTop() + 43 + 92) {
            this.scrolling = true;
        }

        // Clicks that miss the rows still reach the base screen, so the search box and the button
        // can receive them.
        return super.m_6375_(pX, pY, pButton);
    }

    @Override
    public boolean m_6050_(double pMouseX, double pMouseY, double pDelta) {
        // With 12 filtered skills there are 5 off-screen rows, so one wheel notch lowers
        // scrollOffs by 0.2 and startIndex by 1. startIndex is clamped to the range 0 to 5.
        if (isScrollBarActive()) {
            int rows = getOffscreenRows();
            float scrollStep = (float) pDelta / rows;
            this.scrollOffs = Mth.m_14036_(this.scrollOffs - scrollStep, 0.0F, 1.0F);
            this.startIndex = Math.max(0, Math.min(this.startIndex - (int) pDelta, this.filteredSkills.getValue().size() - 7));
        }
        return true;
    }

    @Override
    public boolean m_7979_(double pMouseX, double pMouseY, int pButton, double pDragX, double pDragY) {
        if (this.scrolling && isScrollBarActive()) {
            int top = getGuiTop() + 43;
            int bottom = top + 91;
            // Maps the cursor onto a 78-pixel track, centring the 13-pixel thumb under it. A
            // cursor at top + 45.5 gives 39 / 78 = 0.5.
            this.scrollOffs = (float) ((pMouseY - (double) top - 6.5) / (double) ((float) (bottom - top) - 13.0F));
            this.scrollOffs = Mth.m_14036_(this.scrollOffs, 0.0F, 1.0F);
            // Rounds to the nearest row. With 5 off-screen rows and scrollOffs 0.5, startIndex
            // becomes (int)(2.5 + 0.5) = 3.
            this.startIndex = (int) ((double) (this.scrollOffs * (float) this.getOffscreenRows()) + 0.5);

            return true;
        } else {
            return super.m_7979_(pMouseX, pMouseY, pButton, pDragX, pDragY);
        }
    }

    private MutableComponent skillName(@Nullable ManasSkill skill){
        // Falls back to a translated placeholder when the skill or its name is null.
        return (skill != null && skill.getName() != null ? skill.getName() : Component.m_237115_("tensura.race.selection.skills.empty"));
    }

    /**
     * Seven rows fit in the list, so the scroll bar only responds once there is an eighth entry.
     */
    private boolean isScrollBarActive() {
        return this.filteredSkills.getValue().size() > 7;
    }

    /**
     * Callers only use this while the scroll bar is active, so the result is at least 1 there and
     * is safe to divide by.
     */
    private int getOffscreenRows() {
        return this.filteredSkills.getValue().size() - 7;
    }

}
