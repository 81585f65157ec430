package com.github.selvebex.virtuoso.client.screen;

import com.github.selvebex.virtuoso.menu.SkillRootMenu2;
import com.github.selvebex.virtuoso.network.play2server.RequestClothoFinalPacket;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Root's and Raziel's retrieval screen: lists the skills they have read and asks the server for a
 * copy of the selected one.
 */
public class SkillRootScreen2 extends SkillListScreen<SkillRootMenu2> {
    /**
     * The button text reads "Retrieve". The target UUID is taken from the menu on each press, so
     * the request names the target the menu holds at that moment.
     */
    public SkillRootScreen2(SkillRootMenu2 pMenu, Inventory pPlayerInventory, Component pTitle) {
        // Retrieval copies a read skill to the user, the work of Clotho's copy packet, which Root evolves into.
        super(pMenu, pPlayerInventory, pTitle, pMenu.getSkills(), pMenu::check, "virtuoso.skill.root", "Retrieve",
                id -> new RequestClothoFinalPacket(id, pMenu.getTargetUUID()));
    }
}
