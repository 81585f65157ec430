/*
 * Shows a searchable, scrollable list of skills built from registry ids, seven 13-pixel rows at a
 * time. Clicking a row selects a skill, whose icon, description and name tooltip then draw on the
 * right, and the image button sends whatever message the request function builds from that skill's
 * id. Drawing, clicking, wheel and drag handling all read the filtered list from filteredSkills,
 * which tracks the search text. Scrolling is held as scrollOffs, the thumb position from 0 to 1,
 * and startIndex, the first visible row. m_7856_ creates searchField and filteredSkills, so it
 * must run before any other handler reads them.
 */
package com.github.selvebex.virtuoso.client.screen;

import com.github.selvebex.virtuoso.network.VirtuosoNetwork;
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
import java.util.function.BooleanSupplier;
import java.util.function.Function;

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
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * A screen in the manner of RobotnicDeconstructScreen: a searchable list of the menu's skills, seven
 * rows at a time; a row click selects a skill and the button, enabled while the menu's check passes,
 * sends the subclass's request for it.
 */
public abstract class SkillListScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    /**
     * The row sprite is 89x26 and holds two 13-pixel states: the top one for a normal row and the
     * bottom one, at v offset 13, for a hovered row.
     */
    private static final ResourceLocation SKILL_BAR = new ResourceLocation("tensura", "textures/gui/skill_button.png");
    /**
     * The scroll thumb sprite is 10x26 and holds two 13-pixel halves; the second half is drawn
     * while the list is long enough to scroll.
     */
    private static final ResourceLocation SCROLL_BAR = new ResourceLocation("tensura", "textures/gui/scroll_bar.png");
    private static final ResourceLocation GAIN_BUTTON = new ResourceLocation("tensura", "textures/gui/skill_creator/gain_button.png");
    /**
     * This field is protected and not final, so a subclass can swap it after super returns. It is
     * read on every background pass, so the new texture shows from the first frame.
     */
    protected ResourceLocation background = new ResourceLocation("tensura", "textures/gui/skill_creator/skill_creator.png");
    /**
     * Holds the skills whose names contain the search text; it is built in m_7856_.
     */
    private Cached<List<ManasSkill>, String> filteredSkills;
    /**
     * Stays null until a row is clicked. It keeps its value when the filter later hides that
     * skill, so the button can still send it.
     */
    private ManasSkill selectedSkill = null;

    private boolean scrolling;
    /**
     * Thumb position from 0 (top) to 1 (bottom); it is turned into pixels by multiplying by 78.
     */
    private float scrollOffs;
    /**
     * Index in the filtered list of the first of the seven visible rows.
     */
    private int startIndex;
    private EditBox searchField;

    private final List<ManasSkill> skills;
    private final BooleanSupplier check;
    private final String titleKey;
    private final String buttonText;
    /**
     * Turns the selected skill's id into the message handed to VirtuosoNetwork.sendToServer.
     */
    private final Function<ResourceLocation, Object> request;

    protected SkillListScreen(T pMenu, Inventory pPlayerInventory, Component pTitle, List<ResourceLocation> skills, BooleanSupplier check,
                              String titleKey, String buttonText, Function<ResourceLocation, Object> request) {
        super(pMenu, pPlayerInventory, pTitle.m_6881_().m_130940_(ChatFormatting.WHITE));
        // Sets the panel to 233x140, the same size the background blit draws and centres.
        this.f_97726_ = 233;
        this.f_97727_ = 140;
        // Ids are resolved once here into a new list, so later changes to the menu's id list do
        // not reach this screen.
        this.skills = skills.stream().map(skill -> SkillAPI.getSkillRegistry().getValue(skill)).toList();
        this.check = check;
        this.titleKey = titleKey;
        this.buttonText = buttonText;
        this.request = request;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Scrolling resets to the top each time the widgets are rebuilt.
        this.scrollOffs = 0f;
        this.startIndex = 0;
        this.searchField = new EditBox(f_96547_, getGuiLeft() + 19, getGuiTop() + 27, 79, 9, Component.m_237119_());
        searchField.m_94182_(false);
        // Typing text jumps back to the first row, because the old startIndex may lie past the end
        // of the shorter list. Clearing the field leaves the position as it was.
        searchField.m_94151_(s -> {
            if (!s.isEmpty()) {
                scrollOffs = 0f;
                startIndex = 0;
            }
        });
        this.m_142416_(searchField);
        // Builds a mutable copy of all skills. Empty or blank text returns the copy whole;
        // otherwise it keeps skills whose lower-cased name contains the lower-cased text, and
        // drops skills with no name.
        this.filteredSkills = new Cached<>(() -> {
            List<ManasSkill> filteredSkillList = new ArrayList<>(List.copyOf(skills));
            if (searchField.m_94155_().isEmpty() || searchField.m_94155_().isBlank()) return filteredSkillList;
            String filterValue = searchField.m_94155_().toLowerCase();
            filteredSkillList.removeIf(s -> {
                if (s.getName() == null) return true;
                return !s.getName().getString().toLowerCase().contains(filterValue);
            });
            return filteredSkillList;
        }, cache -> {
            // Sets needsUpdate only when the field text differs from the text recorded last time,
            // so the filtered list follows what the user has typed.
            if (cache.lastCallbackReference == null || !cache.lastCallbackReference.equals(searchField.m_94155_())) {
                cache.lastCallbackReference = searchField.m_94155_();
                cache.needsUpdate = true;
            }
            return cache;
        });

        // Sends nothing until a row has been selected. check is passed to the button as its
        // predicate.
        Button.OnPress gainButtonPress = pButton -> {
            if (this.selectedSkill != null) VirtuosoNetwork.sendToServer(request.apply(SkillUtils.getSkillId(this.selectedSkill)));
        };
        Button.OnTooltip gainButtonTooltip = (button, poseStack, x, y) -> m_96602_(poseStack, Component.m_237113_(buttonText), x, y);
        m_142416_(new ImagePredicateButton(getGuiLeft() + 162, getGuiTop() + 116, 20, 20, GAIN_BUTTON, gainButtonPress, gainButtonTooltip, check));
    }

    @Override
    protected void m_7286_(PoseStack pPoseStack, float pPartialTick, int pX, int pY) {
        this.m_7333_(pPoseStack);
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.m_157456_(0, background);

        // Centres the panel on the screen; for example, a screen 480 wide gives k = (480 - 233) /
        // 2 = 123.
        int k = (this.f_96543_ - this.f_97726_) / 2;
        int l = (this.f_96544_ - this.f_97727_) / 2;
        this.m_93228_(pPoseStack, k, l, 0, 0, this.f_97726_, this.f_97727_);

        TensuraGUIHelper.renderScaledCenteredXText(f_96547_, pPoseStack, Component.m_237115_(titleKey),
                getGuiLeft() + 3, getGuiTop() + 7, 112, 11, Color.LIGHT_GRAY, false);

        // The thumb travels 78 pixels, which is the 91-pixel track minus the 13-pixel thumb;
        // scrollOffs 0.5 puts it 39 pixels down.
        int k1 = (int) (78.0F * this.scrollOffs);
        RenderSystem.m_157456_(0, SCROLL_BAR);
        m_93133_(pPoseStack, this.f_97735_ + 98, this.f_97736_ + 43 + k1, 0F, isScrollBarActive() ? 13F : 0F, 10, 13, 10, 26);

        List<ManasSkill> filteredSkills = this.filteredSkills.getValue();
        // With startIndex 3 and 12 filtered skills, rows 3 through 9 are drawn; a short list
        // simply stops at its size.
        int lastVisibleElementIndex = Math.min(startIndex + 7, filteredSkills.size());
        renderButtons(pPoseStack, pX, pY, lastVisibleElementIndex, filteredSkills);

        if (selectedSkill != null) {
            ResourceLocation location = selectedSkill.getSkillIcon();
            if (location != null) {
                RenderSystem.m_157456_(0, location);
                m_93133_(pPoseStack, this.getGuiLeft() + 162, this.getGuiTop() + 9, 0, 0, 20, 20, 20, 20);
            }
            Component description = selectedSkill.getSkillDescription();
            FontRenderHelper.renderScaledTextInArea(pPoseStack, f_96547_, description, this.getGuiLeft() + 125, this.getGuiTop() + 46, 94f, 66f, Color.LIGHT_GRAY);

            // Shows the name tooltip while the cursor is inside the roughly 27-pixel square around
            // the icon.
            boolean hovering = pX > getGuiLeft() + 158 && pX < getGuiLeft() + 185 && pY > getGuiTop() + 5 && pY < getGuiTop() + 32;
            if (hovering && selectedSkill.getName() != null) {
                m_96602_(pPoseStack, selectedSkill.getName(), pX, pY);
            }
        }
    }

    private void renderButtons(PoseStack pPoseStack, int pMouseX, int pMouseY, int pLastVisibleElementIndex, List<ManasSkill> list) {
        for (int i = this.startIndex; i < pLastVisibleElementIndex && i < list.size(); ++i) {
            int x = getGuiLeft() + 6;
            // Each row sits 13 pixels below the one before it, counted from the first visible
            // index.
            int y = getGuiTop() + 43 + (i - this.startIndex) * 13;

            int offset = 0;
            boolean hovering = pMouseX >= x && pMouseY >= y && pMouseX < x + 89 && pMouseY < y + 13;
            if (hovering) {
                offset = 13;
            }

            RenderSystem.m_157456_(0, SKILL_BAR);
            m_93133_(pPoseStack, x, y, 0, offset, 89, 13, 89, 26);

            ManasSkill manasSkill = list.get(i);
            // A skill that is not a Skill is coloured as COMMON.
            Skill.SkillType skillType = Skill.SkillType.COMMON;
            if (manasSkill instanceof Skill skill) {
                skillType = skill.getType();
            }
            MutableComponent name = skillName(manasSkill).m_130940_(skillType.getChatFormatting());

            // The name is cut to 14 characters here, while the hover tooltip below shows the full
            // coloured name.
            TensuraGUIHelper.renderScaledShadowText(pPoseStack, f_96547_,
                    TensuraGUIHelper.shortenTextComponent(name, 14),
                    getGuiLeft() + 11, getGuiTop() + 46 + (i - this.startIndex) * 13, 85f, 13f, Color.WHITE.getRGB(), 2f, 0.01f);

            if (hovering)
                m_96602_(pPoseStack, name, pMouseX, pMouseY);
        }
    }

    /**
     * Draws nothing in this pass; the title is drawn in the background pass instead.
     */
    @Override
    protected void m_7027_(PoseStack pPoseStack, int pMouseX, int pMouseY) {
    }

    @Override
    public void m_6305_(PoseStack pPoseStack, int pMouseX, int pMouseY, float pPartialTick) {
        super.m_6305_(pPoseStack, pMouseX, pMouseY, pPartialTick);
        // Tooltips are drawn after super so they appear above the widgets.
        this.m_7025_(pPoseStack, pMouseX, pMouseY);
    }

    @Override
    public boolean m_7933_(int pKeyCode, int pScanCode, int pModifiers) {
        // While the search field is focused and visible, it takes every key except code 256. A key
        // matching the options mapping f_92092_ is also consumed before super sees it.
        if (searchField.m_7933_(pKeyCode, pScanCode, pModifiers)) {
            return true;
        } else if (searchField.m_93696_() && searchField.m_94213_() && pKeyCode != 256) {
            return true;
        } else {
            return this.f_96541_ != null && this.f_96541_.f_91066_.f_92092_.isActiveAndMatches(InputConstants.m_84827_(pKeyCode, pScanCode)) ? true : super.m_7933_(pKeyCode, pScanCode, pModifiers);
        }
    }

    @Override
    public boolean m_6375_(double pX, double pY, int pButton) {
        // The drag flag is cleared on every click and set again only when the click lands on the
        // scroll track.
        this.scrolling = false;
        List<ManasSkill> skills = this.filteredSkills.getValue();

        int lastDisplayedIndex = Math.min(startIndex + 7, skills.size());
        // The hit boxes match the rows drawn by renderButtons. A hit plays the click sound,
        // selects the skill and ends the click.
        for (int i = this.startIndex; i < lastDisplayedIndex; ++i) {
            int x = getGuiLeft() + 6;
            int y = getGuiTop() + 43 + (i - this.startIndex) * 13;
            if (pX >= x && pY >= y && pX < x + 89 && pY < y + 13) {
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_12490_, 1.0F));
                selectedSkill = skills.get(i);
                return true;
            }
        }

        // The scroll track is 11 pixels wide and 92 pixels tall, beside the rows.
        if (pX >= getGuiLeft() + 98 && pX < this.getGuiLeft() + 109 && pY >= getGuiTop() + 43 && pY < getGuiTop() + 135) {
            this.scrolling = true;
        }
        return super.m_6375_(pX, pY, pButton);
    }

    @Override
    public boolean m_6050_(double pMouseX, double pMouseY, double pDelta) {
        // Only moves when there are more than seven skills, so getOffscreenRows is at least 1 here
        // and the division is safe.
        if (this.isScrollBarActive()) {
            int i = this.getOffscreenRows();
            // With 12 skills there are 5 offscreen rows, so one wheel notch moves scrollOffs by
            // 0.2 and startIndex by 1, with startIndex clamped to the range 0 to size - 7.
            float f = (float) pDelta / (float) i;
            this.scrollOffs = Mth.m_14036_(this.scrollOffs - f, 0.0F, 1.0F);
            this.startIndex = Math.max(0, Math.min(this.startIndex - (int) pDelta, this.filteredSkills.getValue().size() - 7));
        }
        return true;
    }

    @Override
    public boolean m_7979_(double pMouseX, double pMouseY, int pButton, double pDragX, double pDragY) {
        if (this.scrolling && this.isScrollBarActive()) {
            int i = getGuiTop() + 43;
            int j = i + 91;
            // The 6.5 centres the thumb on the cursor. A cursor at top + 43 + 6.5 + 39 gives 39 /
            // 78 = 0.5; with 5 offscreen rows, startIndex becomes (int)(0.5 * 5 + 0.5) = 3.
            this.scrollOffs = (float) ((pMouseY - i - 6.5D) / ((float) (j - i) - 13f));
            this.scrollOffs = Mth.m_14036_(this.scrollOffs, 0.0F, 1.0F);
            startIndex = (int) (this.scrollOffs * (float) this.getOffscreenRows() + 0.5D);
            return true;
        } else {
            return super.m_7979_(pMouseX, pMouseY, pButton, pDragX, pDragY);
        }
    }

    /**
     * Missing skills and nameless skills both show the translated empty-skill text.
     */
    private MutableComponent skillName(@Nullable ManasSkill skill) {
        return (skill == null || skill.getName() == null) ? Component.m_237115_("tensura.race.selection.skills.empty") : skill.getName();
    }

    /**
     * Scrolling is needed only when the filtered list has more than the seven rows that fit on
     * screen.
     */
    private boolean isScrollBarActive() {
        return filteredSkills.getValue().size() > 7;
    }

    private int getOffscreenRows() {
        return filteredSkills.getValue().size() - 7;
    }
}
