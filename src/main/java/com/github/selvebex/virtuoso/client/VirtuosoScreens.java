/*
 * Connects each of the mod's menu types to the client screen that displays it. When a menu opens,
 * the client builds the matching screen from the menu, the player's inventory and the title.
 * Registration happens once, on client setup, as fourteen pairings, each queued as its own work
 * item. Every factory casts the incoming menu to the concrete class that its screen constructor
 * expects.
 */
package com.github.selvebex.virtuoso.client;

import com.github.selvebex.virtuoso.client.screen.ClothoDeleteScreen;
import com.github.selvebex.virtuoso.client.screen.DaVinciScreen;
import com.github.selvebex.virtuoso.client.screen.Goibniu2Screen;
import com.github.selvebex.virtuoso.client.screen.GoibniuScreen;
import com.github.selvebex.virtuoso.client.screen.HandlerOptimizeScreen;
import com.github.selvebex.virtuoso.client.screen.RobotnicDeconstructScreen;
import com.github.selvebex.virtuoso.client.screen.SkillClothoScreen2;
import com.github.selvebex.virtuoso.client.screen.SkillRootScreen2;
import com.github.selvebex.virtuoso.client.screen.SuibhneTrueOptimizeScreen;
import com.github.selvebex.virtuoso.client.screen.TempJanusScreen;
import com.github.selvebex.virtuoso.client.screen.ThinkerOptimizeScreen;
import com.github.selvebex.virtuoso.client.screen.TrueOptimizeScreen;
import com.github.selvebex.virtuoso.client.screen.TuringDeconstructScreen;
import com.github.selvebex.virtuoso.client.screen.VinciDeconScreen;
import com.github.selvebex.virtuoso.menu.DaVinciMenu;
import com.github.selvebex.virtuoso.menu.Goibniu2Menu;
import com.github.selvebex.virtuoso.menu.GoibniuMenu;
import com.github.selvebex.virtuoso.menu.HandlerMenu;
import com.github.selvebex.virtuoso.menu.RobotnicMenu;
import com.github.selvebex.virtuoso.menu.SkillClothoMenu2;
import com.github.selvebex.virtuoso.menu.SkillDeleteMenu;
import com.github.selvebex.virtuoso.menu.SkillRootMenu2;
import com.github.selvebex.virtuoso.menu.SuibhneOptimizeMenu;
import com.github.selvebex.virtuoso.menu.TempJanusMenu;
import com.github.selvebex.virtuoso.menu.ThinkerOptimizeMenu;
import com.github.selvebex.virtuoso.menu.TrueOptimizeMenu;
import com.github.selvebex.virtuoso.menu.TuringMenu;
import com.github.selvebex.virtuoso.menu.VinciDeconMenu;
import com.github.selvebex.virtuoso.registry.menu.VirtuosoMenuTypes;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(
        modid = "virtuoso",
        bus = Mod.EventBusSubscriber.Bus.MOD,
        value = {Dist.CLIENT}
)
public class VirtuosoScreens {
    @SubscribeEvent
    public static void init(FMLClientSetupEvent event){
        // enqueueWork runs the block on the main thread after the parallel setup stage rather than
        // on the thread that delivered the event.
        event.enqueueWork(() -> {
            // The factory runs each time a menu of this type opens on the client. The cast ties it
            // to SkillRootMenu2, so if the registered type produced another menu class, opening it
            // would throw a ClassCastException.
            MenuScreens.m_96206_(VirtuosoMenuTypes.SKILL_ROOT_MENU2.get(), (menu, inventory, title) -> {
                return new SkillRootScreen2((SkillRootMenu2)menu, inventory, title);
            });
        });
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(VirtuosoMenuTypes.TRUE_OPTIMIZE_MENU.get(), (menu, inventory, title) -> {
                return new TrueOptimizeScreen((TrueOptimizeMenu)menu, inventory, title);
            });
        });
        event.enqueueWork(() -> {
            // The pairing here is the only link between the delete menu and ClothoDeleteScreen,
            // whose name does not follow the menu's.
            MenuScreens.m_96206_(VirtuosoMenuTypes.SKILL_DELETE_MENU.get(), (menu, inventory, title) -> {
                return new ClothoDeleteScreen((SkillDeleteMenu)menu, inventory, title);
            });
        });
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(VirtuosoMenuTypes.SKILL_CLOTHO_MENU2.get(), (menu, inventory, title) -> {
                return new SkillClothoScreen2((SkillClothoMenu2)menu, inventory, title);
            });
        });
        event.enqueueWork(() -> {
            // The handler menu opens HandlerOptimizeScreen; the screen is chosen by this line, not
            // by any naming match.
            MenuScreens.m_96206_(VirtuosoMenuTypes.HANDLER_MENU.get(), (menu, inventory, title) -> {
                return new HandlerOptimizeScreen((HandlerMenu)menu, inventory, title);
            });
        });
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(VirtuosoMenuTypes.THINKER_OPTIMIZE_MENU.get(), (menu, inventory, title) -> {
                return new ThinkerOptimizeScreen((ThinkerOptimizeMenu)menu, inventory, title);
            });
        });
        event.enqueueWork(() -> {
            // The Suibhne menu gets its own optimize screen, separate from the TrueOptimizeScreen
            // bound to TRUE_OPTIMIZE_MENU above.
            MenuScreens.m_96206_(VirtuosoMenuTypes.SUIBHNE_OPTIMIZE_MENU.get(), (menu, inventory, title) -> {
                return new SuibhneTrueOptimizeScreen((SuibhneOptimizeMenu)menu, inventory, title);
            });
        });
        event.enqueueWork(() -> {
            // Each block is keyed by its own menu type, so the order among these blocks has no
            // effect on which screen opens.
            MenuScreens.m_96206_(VirtuosoMenuTypes.TEMP_JANUS_MENU.get(), (menu, inventory, title) -> {
                return new TempJanusScreen((TempJanusMenu)menu, inventory, title);
            });
        });
        event.enqueueWork(() -> {
            // The Robotnic and Turing menus each have a separate deconstruct screen, and each cast
            // must match its own menu class.
            MenuScreens.m_96206_(VirtuosoMenuTypes.ROBOTNIC_MENU.get(), (menu, inventory, title) -> {
                return new RobotnicDeconstructScreen((RobotnicMenu)menu, inventory, title);
            });
        });
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(VirtuosoMenuTypes.TURING_MENU.get(), (menu, inventory, title) -> {
                return new TuringDeconstructScreen((TuringMenu)menu, inventory, title);
            });
        });
        event.enqueueWork(() -> {
            // VINCI_MENU opens DaVinciScreen, while VINCI_DECON_MENU below opens VinciDeconScreen;
            // swapping the two would make each cast fail when the menu opens.
            MenuScreens.m_96206_(VirtuosoMenuTypes.VINCI_MENU.get(), (menu, inventory, title) -> {
                return new DaVinciScreen((DaVinciMenu)menu, inventory, title);
            });
        });
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(VirtuosoMenuTypes.VINCI_DECON_MENU.get(), (menu, inventory, title) -> {
                return new VinciDeconScreen((VinciDeconMenu)menu, inventory, title);
            });
        });
        event.enqueueWork(() -> {
            // GOIBNIU2_MENU and GOIBNIU_MENU are distinct menu types with distinct screens and
            // casts, so changing one pairing leaves the other unaffected.
            MenuScreens.m_96206_(VirtuosoMenuTypes.GOIBNIU2_MENU.get(), (menu, inventory, title) -> {
                return new Goibniu2Screen((Goibniu2Menu)menu, inventory, title);
            });
        });
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(VirtuosoMenuTypes.GOIBNIU_MENU.get(), (menu, inventory, title) -> {
                return new GoibniuScreen((GoibniuMenu)menu, inventory, title);
            });
        });
    }
}
