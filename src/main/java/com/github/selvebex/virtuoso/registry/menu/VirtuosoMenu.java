/*
 * Pairs each skill-root menu type with its screen class once client setup fires. The class listens
 * on the mod bus only on the client, and init queues two tasks. Each task passes a menu type and a
 * constructor lambda to MenuScreens.m_96206_.
 */
package com.github.selvebex.virtuoso.registry.menu;

import com.github.selvebex.virtuoso.client.screen.SkillRootScreen;
import com.github.selvebex.virtuoso.client.screen.SkillRootScreen2;
import com.github.selvebex.virtuoso.menu.SkillRootMenu;
import com.github.selvebex.virtuoso.menu.SkillRootMenu2;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "virtuoso", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class VirtuosoMenu {
    @SubscribeEvent
    public static void init(FMLClientSetupEvent event) {
        // The setup event runs these tasks on the main thread. The lambda casts the generic menu
        // to SkillRootMenu before building SkillRootScreen.
        event.enqueueWork(() -> MenuScreens.m_96206_(VirtuosoMenuTypes.SKILL_ROOT_MENU.get(), (menu, inventory, title) -> new SkillRootScreen((SkillRootMenu) menu, inventory, title)));
        event.enqueueWork(() -> MenuScreens.m_96206_(VirtuosoMenuTypes.SKILL_ROOT_MENU2.get(), (menu, inventory, title) -> new SkillRootScreen2((SkillRootMenu2) menu, inventory, title)));
    }
}
