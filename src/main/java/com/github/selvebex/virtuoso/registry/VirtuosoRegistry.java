/*
 * Gathers every registration step of the mod into one static call that receives the mod event bus
 * and hands it to each registry holder in turn. Gamerules and the network are set up without the
 * bus, while the others attach their deferred registers to it. This must therefore run while the
 * bus still accepts registrations, before the registry events fire.
 */
package com.github.selvebex.virtuoso.registry;

import com.github.selvebex.virtuoso.network.VirtuosoNetwork;
import com.github.selvebex.virtuoso.registry.battlewills.OptimalArts;
import com.github.selvebex.virtuoso.registry.dimensions.VirtuosoDimensions;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.enchantment.VirtuosoEnchantments;
import com.github.selvebex.virtuoso.registry.entity.VirtuosoEntityTypes;
import com.github.selvebex.virtuoso.registry.items.VMiscItems;
import com.github.selvebex.virtuoso.registry.items.VirtuosoWeapons;
import com.github.selvebex.virtuoso.registry.menu.VirtuosoMenuTypes;
import com.github.selvebex.virtuoso.registry.mystics.VMysticArts;
import com.github.selvebex.virtuoso.registry.particles.VirtuosoParticles;
import com.github.selvebex.virtuoso.registry.skill.VirtuosoSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;

import net.minecraftforge.eventbus.api.IEventBus;

public class VirtuosoRegistry {
    /**
     * The order matters only for the calls themselves; the registered entries are created later,
     * when Forge fires its registry events, not during this method.
     */
    public static void register(IEventBus modEventBus) {
        VirtuosoGamerules.registryGamerules();
        VirtuosoSkills.register(modEventBus);
        VirtuosoEntityTypes.register(modEventBus);
        VirtuosoMenuTypes.init(modEventBus);
        VirtuosoMobEffects.register(modEventBus);
        VirtuosoDimensions.register(modEventBus);
        VirtuosoEnchantments.init(modEventBus);
        VirtuosoParticles.init(modEventBus);
        VirtuosoNetwork.register();
        OptimalArts.init(modEventBus);
        VMysticArts.register(modEventBus);
        VirtuosoWeapons.init(modEventBus);
        VMiscItems.init(modEventBus);
    }
}
