package com.github.selvebex.virtuoso.client.screen;

import com.github.selvebex.virtuoso.menu.SkillClothoMenu2;
import com.github.selvebex.virtuoso.network.play2server.RequestClothoFinalPacket;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Clotho's creation screen: lists the skills Clotho may create and asks the server for the selected
 * one.
 */
public class SkillClothoScreen2 extends SkillListScreen<SkillClothoMenu2> {
    public SkillClothoScreen2(SkillClothoMenu2 pMenu, Inventory pPlayerInventory, Component pTitle) {
        // The button text reads "Copy". Each request pairs the chosen skill id with the menu's
        // target UUID, read anew on every press.
        super(pMenu, pPlayerInventory, pTitle, pMenu.getSkills(), pMenu::check, "virtuoso.skill.clotho", "Copy",
                id -> new RequestClothoFinalPacket(id, pMenu.getTargetUUID()));
    }
}
