/*
 * Links the two skill-root menu types to their screens during client setup. Registered on the mod
 * event bus for the client distribution only, init queues one task per menu type, and each task
 * hands MenuScreens.m_96206_ the menu type plus a factory that builds the matching screen.
 */
package com.github.selvebex.virtuoso.client;

import com.github.selvebex.virtuoso.client.screen.SkillRootScreen;
import com.github.selvebex.virtuoso.client.screen.SkillRootScreen2;
import com.github.selvebex.virtuoso.menu.SkillRootMenu;
import com.github.selvebex.virtuoso.menu.SkillRootMenu2;
import com.github.selvebex.virtuoso.registry.menu.VirtuosoMenuTypes;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "virtuoso", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class VirtuosoMenus {
    @SubscribeEvent
    public static void init(FMLClientSetupEvent event) {
        // enqueueWork runs the task on the main thread after the setup event. The cast to
        // SkillRootMenu assumes every menu created from SKILL_ROOT_MENU is that class.
        event.enqueueWork(() -> MenuScreens.m_96206_(VirtuosoMenuTypes.SKILL_ROOT_MENU.get(), (menu, inventory, title) -> new SkillRootScreen((SkillRootMenu) menu, inventory, title)));
        event.enqueueWork(() -> MenuScreens.m_96206_(VirtuosoMenuTypes.SKILL_ROOT_MENU2.get(), (menu, inventory, title) -> new SkillRootScreen2((SkillRootMenu2) menu, inventory, title)));
    }
}
