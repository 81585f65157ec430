package com.github.selvebex.virtuoso.client.screen;

import com.github.selvebex.virtuoso.menu.TempJanusMenu;
import com.github.selvebex.virtuoso.network.play2server.RequestDesignPacket;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Janus's construction screen: lists the skills of JanusUtils.JanusSkill and asks the server to
 * design the selected one.
 */
public class TempJanusScreen extends SkillListScreen<TempJanusMenu> {
    /**
     * RequestDesignPacket::new takes only the skill id, so unlike the optimize screens no target
     * UUID goes with the request.
     */
    public TempJanusScreen(TempJanusMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        // The list comes from JanusUtils as DaVinci's does, so the request is DaVinci's design packet.
        super(pMenu, pPlayerInventory, pTitle, pMenu.getSkills(), pMenu::check, "virtuoso.skill.janus", "Construct",
                RequestDesignPacket::new);
        // This is set after super so it replaces the shared default texture. The field is read on
        // every background draw.
        this.background = new ResourceLocation("virtuoso", "textures/gui/janus/temp_janus.png");
    }
}
