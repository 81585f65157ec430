// Stand-in for ManasCore's mod class: loads before the mods that depend on it and registers its attributes.
package com.github.manasmods.manascore;

import com.github.manasmods.manascore.attribute.ManasCoreAttributes;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("manascore")
public class ManasCore {
    public ManasCore() {
        ManasCoreAttributes.REGISTRY.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
