package com.github.selvebex.virtuoso.client.screen;

import com.github.selvebex.virtuoso.menu.TrueOptimizeMenu;
import com.github.selvebex.virtuoso.network.play2server.RequestGoibniuOptPacket;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Horme's optimize screen: lists the optimized skills of HormeUtils.HormeList and asks the server
 * for the selected one.
 */
public class TrueOptimizeScreen extends SkillListScreen<TrueOptimizeMenu> {
    /**
     * The target UUID is read from the menu on every press and sent with the chosen skill id,
     * under the "virtuoso.skill.horme" title.
     */
    public TrueOptimizeScreen(TrueOptimizeMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        // The list comes from HormeUtils as Goibniu's does, so the request is Goibniu's optimize packet.
        super(pMenu, pPlayerInventory, pTitle, pMenu.getSkills(), pMenu::check, "virtuoso.skill.horme", "Optimize",
                id -> new RequestGoibniuOptPacket(id, pMenu.getTargetUUID()));
    }
}
