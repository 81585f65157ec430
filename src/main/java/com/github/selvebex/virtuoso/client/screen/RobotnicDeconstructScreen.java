/*
 * Client screen for a container menu that lists skills taken from the menu, lets the player filter
 * them by name and pick one, then asks the server to deconstruct it. m_7856_ builds the search
 * box, a Cached filtered list keyed on the search text, and the deconstruct button. m_7286_ draws
 * the background, the scroll bar, up to seven skill rows through renderButtons, and the chosen
 * skill's icon and description. Clicks, wheel and drags share scrollOffs (thumb position, 0 to 1)
 * and startIndex (first visible row), which must move together; row clicks set selectedSkill,
 * which the button reads.
 */
package com.github.selvebex.virtuoso.client.screen;

import com.github.selvebex.virtuoso.menu.RobotnicMenu;
import com.github.selvebex.virtuoso.network.VirtuosoNetwork;
import com.github.selvebex.virtuoso.network.play2server.RequestDeconstructPacket;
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

public class RobotnicDeconstructScreen extends AbstractContainerScreen<RobotnicMenu> {
    private static final ResourceLocation BACKGROUND = new ResourceLocation("tensura", "textures/gui/skill_creator/skill_creator.png");

    private static final ResourceLocation SKILL_BAR = new ResourceLocation("tensura", "textures/gui/skill_button.png");
    private static final ResourceLocation SCROLL_BAR = new ResourceLocation("tensura", "textures/gui/scroll_bar.png");
    private static final ResourceLocation GAIN_BUTTON =  new ResourceLocation("tensura", "textures/gui/skill_creator/gain_button.png");
    public RobotnicMenu containerId;
    /**
     * Holds the skills whose names match the search text; every row draw, click hit-test and
     * scroll bound reads it through getValue.
     */
    private Cached<List<ManasSkill>, String> filteredSkills;
    private Cached<List<ManasSkill>, String> copiedSkills;
    /**
     * Null until a row is clicked; the deconstruct button ignores presses while it is null, and it
     * is not cleared when the filter changes.
     */
    private ManasSkill selectedSkill = null;

    private boolean scrolling;
    private float scrollOffs;
    private int startIndex;
    private EditBox searchField;

    private final List<ManasSkill> skills;
    private final Player player;
    private final UUID targetUUID;

    public RobotnicDeconstructScreen(RobotnicMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        // The title is copied and coloured white before it is passed to super.
        super(pMenu, pPlayerInventory, pTitle.m_6881_().m_130940_(ChatFormatting.WHITE));
        // These match the region of BACKGROUND that m_7286_ draws, centred through k and l.
        this.f_97726_ = 233;
        this.f_97727_ = 140;
        this.player = pPlayerInventory.f_35978_;
        // Each skill entry from the menu is looked up in the skill registry, so list order follows
        // the menu's order.
        this.skills = f_97732_.getSkills().stream().map(skill -> SkillAPI.getSkillRegistry().getValue(skill)).toList();
        this.targetUUID = f_97732_.getTargetUUID();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Scroll state is reset here so a rebuilt screen starts at the top of the list.
        this.scrollOffs = 0f;
        this.startIndex = 0;
        this.searchField = new EditBox(f_96547_, getGuiLeft() + 19, getGuiTop() + 27, 79, 9, Component.m_237119_());
        searchField.m_94182_(false);
        // Jump back to the top of the list whenever a search term is typed
        searchField.m_94151_(s -> {
            // Clearing the field leaves the scroll position alone; only a non-empty term resets
            // it.
            if(!s.isEmpty()) {
                scrollOffs = 0f;
                startIndex = 0;
            }
        });
        this.m_142416_(searchField);
        // Supplier for the filtered list; it works on a copy, so removeIf never touches the shared
        // skills list.
        this.filteredSkills = new Cached<>(() -> {
            List<ManasSkill> filteredSkillList  = new ArrayList<>(List.copyOf(skills));
            // Empty or blank search text shows every skill unfiltered.
            if (searchField.m_94155_().isEmpty() || searchField.m_94155_().isBlank()) return filteredSkillList;
            String filterValue = searchField.m_94155_().toLowerCase();
            filteredSkillList.removeIf(s -> {
                // Skills without a name can never match a search, so they are dropped whenever a
                // term is present.
                if(s.getName() == null) return true;
                // Matching is a case-insensitive substring test: the term "mag" keeps "Magic
                // Sense" and drops "Fire Resist".
                return !s.getName().getString().toLowerCase().contains(filterValue);
            });

            return filteredSkillList;
        }, cache -> {
            // Flags the cache for an update only when the search text differs from the last text
            // it recorded, so unchanged text reuses the previous list.
            if(cache.lastCallbackReference == null || !cache.lastCallbackReference.equals(searchField.m_94155_())
            ) {
                cache.lastCallbackReference = searchField.m_94155_();
                cache.needsUpdate = true;
            }
            return cache;
        });


        int gainButtonX = getGuiLeft() + 162;
        int gainButtonY = getGuiTop() + 116;
        ResourceLocation gainButtonTexture = GAIN_BUTTON;
        Button.OnPress gainButtonPress = pButton -> {
            if (this.selectedSkill == null) return;
            // Only the skill's id goes to the server; the server acts on the packet.
            VirtuosoNetwork.sendToServer(new RequestDeconstructPacket(SkillUtils.getSkillId(this.selectedSkill)));
        };
        Button.OnTooltip gainButtonTooltip = (button, poseStack, x, y) -> {
            m_96602_(poseStack, Component.m_237113_("Deconstruct"), x, y);
        };
        ImagePredicateButton gainSkillButton = new ImagePredicateButton(
                gainButtonX, gainButtonY, 20, 20,
                gainButtonTexture, gainButtonPress,
                gainButtonTooltip, f_97732_::check
        );
        m_142416_(gainSkillButton);
    }


    @Override
    protected void m_7286_(PoseStack pPoseStack, float pPartialTick, int pX, int pY) {
        this.m_7333_(pPoseStack);
        RenderSystem.m_157427_(GameRenderer::m_172817_);
        RenderSystem.m_157429_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.m_157456_(0, BACKGROUND);

        int k = (this.f_96543_ - this.f_97726_) / 2;
        int l = (this.f_96544_ - this.f_97727_) / 2;
        this.m_93228_(pPoseStack, k, l, 0, 0, this.f_97726_, this.f_97727_);

        TensuraGUIHelper.renderScaledCenteredXText(f_96547_, pPoseStack, Component.m_237115_("virtuoso.skill.robotnic"),
                getGuiLeft() + 3, getGuiTop() + 7, 112, 11, Color.LIGHT_GRAY, false);

        // The thumb travels 78 pixels: at scrollOffs 0.5 it sits 39 pixels below the top of the
        // track.
        int k1 = (int) (78.0F * this.scrollOffs);
        RenderSystem.m_157456_(0, SCROLL_BAR);
        // The 10x26 scroll texture holds two 13-pixel states; v 13 is used when the list has more
        // than seven entries, v 0 otherwise.
        m_93133_(pPoseStack, this.f_97735_ + 98, this.f_97736_ + 43 + k1, 0F,  isScrollBarActive() ? 13F : 0F, 10, 13, 10, 26);

        //Render Buttons
        List<ManasSkill> filteredSkills = this.filteredSkills.getValue();
        // At most seven rows fit; with 4 matches and startIndex 0 this gives 4.
        int lastVisibleElementIndex = Math.min(startIndex + 7, filteredSkills.size());
        renderButtons(pPoseStack, pX, pY, lastVisibleElementIndex, filteredSkills);

        if(selectedSkill != null) {
            ResourceLocation location = selectedSkill.getSkillIcon();
            if (location != null) {
                RenderSystem.m_157456_(0, location);
                m_93133_(pPoseStack, this.getGuiLeft() + 162, this.getGuiTop() + 9, 0, 0, 20, 20, 20, 20);
            }
            Component description = selectedSkill.getSkillDescription();
            FontRenderHelper.renderScaledTextInArea(pPoseStack, f_96547_, description, this.getGuiLeft() + 125, this.getGuiTop() + 46, 94f, 66f, Color.LIGHT_GRAY);

            // The hover box is a few pixels wider than the 20x20 icon drawn at 162, 9.
            boolean hovering = pX > getGuiLeft() + 158 && pX < getGuiLeft() + 185 && pY > getGuiTop() + 5 && pY < getGuiTop() + 32;
            if (hovering) {
                if(selectedSkill.getName() != null) {
                    m_96602_(pPoseStack, selectedSkill.getName(), pX, pY);
                }
            }
        }
    }

    @SuppressWarnings("removal")
    private void renderButtons(PoseStack pPoseStack, int pMouseX, int pMouseY, int pLastVisibleElementIndex, List<ManasSkill> list) {
        // Each row is 13 pixels tall, so the row for startIndex + 2 starts at top + 69.
        for(int i = this.startIndex; i < pLastVisibleElementIndex && i < list.size(); ++i) {
            int x = getGuiLeft() + 6;
            int y = getGuiTop() + 43 + (i - this.startIndex) * 13;

            int offset = 0;
            boolean hovering = pMouseX >= x && pMouseY >= y
                    && pMouseX < x + 89 && pMouseY < y + 13;
            if (hovering) {
                // SKILL_BAR is 26 pixels tall with two 13-pixel states; the lower half is used
                // while the row is hovered.
                offset = 13;
            }

            RenderSystem.m_157456_(0, SKILL_BAR);
            m_93133_(pPoseStack, x, y, 0, offset, 89, 13, 89, 26);

            ManasSkill manasSkill = list.get(i);
            // Skills that are not a Skill fall back to COMMON for their name colour.
            Skill.SkillType skillType = Skill.SkillType.COMMON;
            if(manasSkill instanceof Skill skill) {
                skillType = skill.getType();
            }

            MutableComponent name = skillName(manasSkill).m_130940_(skillType.getChatFormatting());

            TensuraGUIHelper.renderScaledShadowText(pPoseStack, f_96547_,
                    TensuraGUIHelper.shortenTextComponent(name, 14),
                    getGuiLeft() + 11, getGuiTop() + 46 + (i - this.startIndex) * 13, 85f, 13f, Color.WHITE.getRGB(), 2f, 0.01f);

            if (hovering)
                m_96602_(pPoseStack, name, pMouseX, pMouseY);
        }
    }

    /**
     * Overridden with an empty body, so nothing is drawn in this step; the heading text is drawn
     * in m_7286_ instead.
     */
    protected void m_7027_(PoseStack pPoseStack, int pMouseX, int pMouseY) {
    }


    @Override
    public void m_6305_(PoseStack pPoseStack, int pMouseX, int pMouseY, float pPartialTick) {
        super.m_6305_(pPoseStack, pMouseX, pMouseY, pPartialTick);
        // Runs after super so whatever m_7025_ draws lands above the rest of the frame.
        this.m_7025_(pPoseStack, pMouseX, pMouseY);
    }


    @Override
    protected void m_7025_(PoseStack pPoseStack, int pX, int pY) {
        super.m_7025_(pPoseStack, pX, pY);
    }

    @Override
    public boolean m_7933_(int pKeyCode, int pScanCode, int pModifiers) {
        // The search box gets the key first; while it has focus, any key other than code 256 is
        // swallowed so typing does not trigger screen shortcuts.
        if (searchField.m_7933_(pKeyCode, pScanCode, pModifiers)) {
            return true;
        } else if (searchField.m_93696_() && searchField.m_94213_() && pKeyCode != 256) {
            return true;
        } else {
            // A key that matches f_92092_ is consumed here instead of reaching super.
            return this.f_96541_ != null && this.f_96541_.f_91066_.f_92092_.isActiveAndMatches(InputConstants.m_84827_(pKeyCode, pScanCode)) ? true : super.m_7933_(pKeyCode, pScanCode, pModifiers);
        }
    }

    @Override
    public boolean m_6375_(double pX, double pY, int pButton) {
        // Any new press ends a drag; it only becomes a drag again if this press lands on the
        // scroll track.
        this.scrolling = false;
        List<ManasSkill> skills = this.filteredSkills.getValue();

        int lastDisplayedIndex = Math.min(startIndex + 7,skills.size());
        for (int i = this.startIndex; i < lastDisplayedIndex; ++i) {
            int x = getGuiLeft() + 6;
            int y = getGuiTop() + 43 + (i - this.startIndex) * 13;
            if(skills.size() <= i) break;
            // Uses the same row geometry as renderButtons, so the row hit matches the row drawn
            // under the cursor.
            if (pX >= x && pY >= y && pX < x + 89 && pY < y + 13) {
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_12490_, 1.0F));
                selectedSkill = skills.get(i);
                return true;
            }
        }


        // Track area is 11 pixels wide starting at x 98 and spans y 43 to 135.
        if (pX >= getGuiLeft() + 98 && pX < this.getGuiLeft() + 109) {
            if (pY >= getGuiTop() + 43 && pY < getGuiTop() + 135) {
                this.scrolling = true;
            }
        }

        return super.m_6375_(pX, pY, pButton);
    }

    public boolean m_6050_(double pMouseX, double pMouseY, double pDelta) {
        if (this.isScrollBarActive()) {
            int i = this.getOffscreenRows();
            // Wheel steps are scaled by offscreen rows: with 10 matches, 3 rows are offscreen, so
            // one step moves the thumb by a third.
            float f = (float)pDelta / (float)i;
            this.scrollOffs = Mth.m_14036_(this.scrollOffs - f, 0.0F, 1.0F);
            // startIndex moves one row per wheel unit, clamped to 0 to size - 7; for 10 matches it
            // stays within 0 to 3.
            this.startIndex = Math.max(0, Math.min(this.startIndex - (int)pDelta,  this.filteredSkills.getValue().size() - 7));
        }

        // Always reports the wheel event as handled, even when there is nothing to scroll.
        return true;
    }

    @Override
    public boolean m_7979_(double pMouseX, double pMouseY, int pButton, double pDragX, double pDragY) {
        if (this.scrolling && this.isScrollBarActive()) {
            int i = getGuiTop() + 43;
            int j = i + 91;
            // Centres the 13-pixel thumb on the cursor over the 78-pixel travel: a cursor 45.5
            // pixels below the track top gives (45.5 - 6.5) / 78 = 0.5.
            this.scrollOffs = (float)((pMouseY - i - 6.5D) / ((float)(j - i) - 13f));
            this.scrollOffs = Mth.m_14036_(this.scrollOffs, 0.0F, 1.0F);
            // Rounds to the nearest row: with 3 offscreen rows and scrollOffs 0.5, startIndex
            // becomes (int)(1.5 + 0.5) = 2.
            startIndex = (int)(this.scrollOffs * (float)this.getOffscreenRows() + 0.5D);
            return true;
        } else {
            return super.m_7979_(pMouseX, pMouseY, pButton, pDragX, pDragY);
        }
    }

    private MutableComponent skillName(@Nullable ManasSkill skill) {
        // A null skill or a skill without a name shows a translated placeholder instead.
        return (skill == null || skill.getName() == null) ? Component.m_237115_("tensura.race.selection.skills.empty") : skill.getName();
    }

    private boolean isScrollBarActive() {
        // More than seven matches means some rows are offscreen.
        return filteredSkills.getValue().size() > 7;
    }

    private int getOffscreenRows() {
        // Only positive when isScrollBarActive is true; the wheel and drag handlers check that
        // first, so the wheel's division never uses zero.
        return filteredSkills.getValue().size() - 7;
    }
}
