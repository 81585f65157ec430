package com.github.selvebex.virtuoso.client.screen;

import com.github.selvebex.virtuoso.menu.SkillDeleteMenu;
import com.github.selvebex.virtuoso.network.play2server.RequestClothoDeletePacket;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Clotho's delete screen: lists the target's skills and asks the server to delete the selected one
 * from the target.
 */
public class ClothoDeleteScreen extends SkillListScreen<SkillDeleteMenu> {
    public ClothoDeleteScreen(SkillDeleteMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        // The delete request carries the target's UUID, so the skill is removed from the target,
        // not from the user.
        super(pMenu, pPlayerInventory, pTitle, pMenu.getSkills(), pMenu::check, "virtuoso.skill.clotho", "Delete",
                id -> new RequestClothoDeletePacket(id, pMenu.getTargetUUID()));
    }
}
