// Stand-in for Forge's ModLoadingContext: loads the configs a mod registers while it loads.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        // This stub loads the spec at once and ignores the type. Forge registers it and loads it
        // later, at the stage its type names.
        spec.load();
    }
}
