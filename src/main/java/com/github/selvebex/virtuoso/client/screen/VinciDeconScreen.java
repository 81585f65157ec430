package com.github.selvebex.virtuoso.client.screen;

import com.github.selvebex.virtuoso.menu.VinciDeconMenu;
import com.github.selvebex.virtuoso.network.play2server.RequestVinciDeconPacket;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * DaVinci's deconstruct screen: lists the user's skills and asks the server to take the selected
 * one apart.
 */
public class VinciDeconScreen extends SkillListScreen<VinciDeconMenu> {
    public VinciDeconScreen(VinciDeconMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        // RequestVinciDeconPacket::new gets only the skill id. No target UUID goes with this
        // request.
        super(pMenu, pPlayerInventory, pTitle, pMenu.getSkills(), pMenu::check, "virtuoso.skill.davinci", "Deconstruct",
                RequestVinciDeconPacket::new);
    }
}
