package com.github.selvebex.virtuoso.client.screen;

import com.github.selvebex.virtuoso.menu.SuibhneOptimizeMenu;
import com.github.selvebex.virtuoso.network.play2server.RequestGoibniuOptPacket;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Suibhne's optimize screen: lists the optimized skills of HormeUtils.SuibhneList and asks the
 * server for the selected one.
 */
public class SuibhneTrueOptimizeScreen extends SkillListScreen<SuibhneOptimizeMenu> {
    /**
     * The target UUID is read from the menu on every press and sent with the chosen skill id,
     * under the "virtuoso.skill.suibhne" title.
     */
    public SuibhneTrueOptimizeScreen(SuibhneOptimizeMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        // The list comes from HormeUtils as Goibniu's does, so the request is Goibniu's optimize packet.
        super(pMenu, pPlayerInventory, pTitle, pMenu.getSkills(), pMenu::check, "virtuoso.skill.suibhne", "Optimize",
                id -> new RequestGoibniuOptPacket(id, pMenu.getTargetUUID()));
    }
}
