/*
 * Holds the mod's point-of-interest deferred register and the keys naming two dimensions, the
 * Afterlife and Avalon. Each dimension has a level key and a matching dimension-type key.
 */
package com.github.selvebex.virtuoso.registry.dimensions;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class VirtuosoDimensions {
    public static void register(IEventBus modEventBus) {
        // Forge adds entries from POI to the game registry only after this attaches it to the mod
        // event bus, so call it during mod construction.
        POI.register(modEventBus);
    }

    /**
     * Being declared below register is harmless, because static fields are set when the class
     * loads, before register can run.
     */
    public static final DeferredRegister<PoiType> POI = DeferredRegister.create(ForgeRegistries.POI_TYPES, "virtuoso");


    //First Dimension, the Afterlife
    public static final ResourceKey<Level> AFTERLIFE = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("virtuoso", "afterlife"));
    /**
     * Built from AFTERLIFE through m_135782_ rather than from a new ResourceLocation, so the type
     * key follows the level key if that one changes.
     */
    public static final ResourceKey<DimensionType> AFTERLIFE_TYPE = ResourceKey.m_135785_(Registry.f_122818_, AFTERLIFE.m_135782_());

    //Second Dimension, Avalon
    public static final ResourceKey<Level> AVALON = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation("virtuoso", "avalon"));
    public static final ResourceKey<DimensionType> AVALON_TYPE = ResourceKey.m_135785_(Registry.f_122818_, AVALON.m_135782_());

}
