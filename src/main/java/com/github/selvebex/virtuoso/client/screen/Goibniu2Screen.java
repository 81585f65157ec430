package com.github.selvebex.virtuoso.client.screen;

import com.github.selvebex.virtuoso.menu.Goibniu2Menu;
import com.github.selvebex.virtuoso.network.play2server.RequestGoibniuOptPacket;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Goibniu's optimize screen for a target: lists what the target may be optimized into and asks the
 * server for the selected one.
 */
public class Goibniu2Screen extends SkillListScreen<Goibniu2Menu> {
    public Goibniu2Screen(Goibniu2Menu pMenu, Inventory pPlayerInventory, Component pTitle) {
        // The optimize request carries the target's UUID with the id, so the server knows whom to
        // change.
        super(pMenu, pPlayerInventory, pTitle, pMenu.getSkills(), pMenu::check, "virtuoso.skill.goibniu", "Optimize",
                id -> new RequestGoibniuOptPacket(id, pMenu.getTargetUUID()));
    }
}
