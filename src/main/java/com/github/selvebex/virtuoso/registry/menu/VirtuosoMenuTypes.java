/*
 * Declares fourteen menu types for the virtuoso namespace and hands them to Forge through one
 * deferred register that init attaches. Each type is built with IForgeMenuType.create, whose
 * factory takes a window id, the player inventory and a network buffer, so every menu class listed
 * needs a constructor of that shape. The buffer carries any extra data the server writes when it
 * opens the menu, which lets the client rebuild the same menu. Menu and screen code can read the
 * typed RegistryObject fields to get the registered type once registration has run.
 */
package com.github.selvebex.virtuoso.registry.menu;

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

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class VirtuosoMenuTypes {

    /**
     * Called with the mod event bus during mod construction; without it none of the types below
     * reach the menu registry, and calling get on their fields fails.
     */
    public static void init(IEventBus modEventBus) {
        registry.register(modEventBus);
    }

    /**
     * Declared above the entries because static fields initialize in order, and the register must
     * exist before any entry is added to it.
     */
    private static final DeferredRegister<MenuType<?>> registry = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "virtuoso");

    /**
     * Registry names such as skill_root_menu2 become the menu type ids, so renaming one changes
     * the id that server and client must agree on.
     */
    public static final RegistryObject<MenuType<SkillRootMenu2>> SKILL_ROOT_MENU2 = registry.register("skill_root_menu2",
            () -> IForgeMenuType.create(SkillRootMenu2::new));

    public static final RegistryObject<MenuType<TrueOptimizeMenu>> TRUE_OPTIMIZE_MENU = registry.register("true_optimize_menu",
            () -> IForgeMenuType.create(TrueOptimizeMenu::new));

    public static final RegistryObject<MenuType<SkillDeleteMenu>> SKILL_DELETE_MENU = registry.register("skill_delete_menu",
            () -> IForgeMenuType.create(SkillDeleteMenu::new));

    public static final RegistryObject<MenuType<SkillClothoMenu2>> SKILL_CLOTHO_MENU2 = registry.register("skill_clotho_menu2",
            () -> IForgeMenuType.create(SkillClothoMenu2::new));

    public static final RegistryObject<MenuType<HandlerMenu>> HANDLER_MENU = registry.register("handler_menu",
            () -> IForgeMenuType.create(HandlerMenu::new));

    public static final RegistryObject<MenuType<SuibhneOptimizeMenu>> SUIBHNE_OPTIMIZE_MENU = registry.register("suibhne_optimize_menu",
            () -> IForgeMenuType.create(SuibhneOptimizeMenu::new));

    public static final RegistryObject<MenuType<ThinkerOptimizeMenu>> THINKER_OPTIMIZE_MENU = registry.register("thinker_optimize_menu",
            () -> IForgeMenuType.create(ThinkerOptimizeMenu::new));

    public static final RegistryObject<MenuType<TempJanusMenu>> TEMP_JANUS_MENU = registry.register("temp_janus_menu",
            () -> IForgeMenuType.create(TempJanusMenu::new));

    public static final RegistryObject<MenuType<RobotnicMenu>> ROBOTNIC_MENU = registry.register("robotnic_menu",
            () -> IForgeMenuType.create(RobotnicMenu::new));

    public static final RegistryObject<MenuType<TuringMenu>> TURING_MENU = registry.register("turing_menu",
            () -> IForgeMenuType.create(TuringMenu::new));

    /**
     * The field and registry name say vinci while the menu class is DaVinciMenu; other code
     * reaches this type through the field, not the class name.
     */
    public static final RegistryObject<MenuType<DaVinciMenu>> VINCI_MENU = registry.register("vinci_menu",
            () -> IForgeMenuType.create(DaVinciMenu::new));

    public static final RegistryObject<MenuType<VinciDeconMenu>> VINCI_DECON_MENU = registry.register("vinci_decon_menu",
            () -> IForgeMenuType.create(VinciDeconMenu::new));

    public static final RegistryObject<MenuType<GoibniuMenu>> GOIBNIU_MENU = registry.register("goibniu_menu",
            () -> IForgeMenuType.create(GoibniuMenu::new));

    public static final RegistryObject<MenuType<Goibniu2Menu>> GOIBNIU2_MENU = registry.register("goibniu2_menu",
            () -> IForgeMenuType.create(Goibniu2Menu::new));
}
