/*
 * Everything is set up in the constructor, which the mod loader runs once. Each listener is
 * attached to the mod event bus rather than the game bus, so it only ever sees loading-time
 * events: capability registration and, during a data-generation run, data gathering.
 */
package com.github.selvebex.virtuoso;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.data.VirtuosoAdvancmentProvider;
import com.github.selvebex.virtuoso.data.VirtuosoItemTexture;
import com.github.selvebex.virtuoso.data.VirtuosoLangProvider;
import com.github.selvebex.virtuoso.handlers.VCapabilityHandler;
import com.github.selvebex.virtuoso.registry.VirtuosoRegistry;

import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's entry point: connects the registries to the mod bus, registers the common config and
 * adds the data providers when data generation runs.
 */
@Mod("virtuoso")
public class Virtuoso {
    public Virtuoso() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        VirtuosoRegistry.register(modBus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, VirtuosoConfig.SPEC);
        // gatherData is called only when data generation fires GatherDataEvent, so normal play
        // never builds the providers.
        modBus.addListener(EventPriority.NORMAL, false, GatherDataEvent.class, this::gatherData);
        modBus.addListener(EventPriority.NORMAL, false, RegisterCapabilitiesEvent.class, VCapabilityHandler::registerCapabilities);
    }

    private void gatherData(GatherDataEvent event) {
        // Each provider is added under its side's flag: language files and item textures are
        // client assets, and advancements are server data. A run that includes only one side
        // therefore writes only that side's files.
        event.getGenerator().m_236039_(event.includeClient(), new VirtuosoLangProvider(event));
        event.getGenerator().m_236039_(event.includeClient(), new VirtuosoItemTexture(event));
        event.getGenerator().m_236039_(event.includeServer(), new VirtuosoAdvancmentProvider(event));
    }
}
