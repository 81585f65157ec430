package com.github.selvebex.virtuoso.client.screen;

import com.github.selvebex.virtuoso.menu.GoibniuMenu;
import com.github.selvebex.virtuoso.network.play2server.RequestGoibniuOptPacket;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Goibniu's optimize screen for its user: lists what the user may be optimized into and asks the
 * server for the selected one.
 */
public class GoibniuScreen extends SkillListScreen<GoibniuMenu> {
    public GoibniuScreen(GoibniuMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        // The target UUID is read from the menu each time the button is pressed, and sent with the
        // chosen skill id.
        super(pMenu, pPlayerInventory, pTitle, pMenu.getSkills(), pMenu::check, "virtuoso.skill.goibniu", "Optimize",
                id -> new RequestGoibniuOptPacket(id, pMenu.getTargetUUID()));
    }
}
