package com.github.selvebex.virtuoso.client.screen;

import com.github.selvebex.virtuoso.menu.DaVinciMenu;
import com.github.selvebex.virtuoso.network.play2server.RequestDesignPacket;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * DaVinci's design screen: lists the skills DaVinci may design and asks the server for the selected
 * one.
 */
public class DaVinciScreen extends SkillListScreen<DaVinciMenu> {
    public DaVinciScreen(DaVinciMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        // The design request carries only the skill id; no target is sent.
        super(pMenu, pPlayerInventory, pTitle, pMenu.getSkills(), pMenu::check, "virtuoso.skill.davinci", "Design",
                RequestDesignPacket::new);
    }
}
