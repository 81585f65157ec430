// Stand-in for Tensura's mod class: registers Tensura's config, its own registries on its mod bus, the hit and attack hooks of its engravings and damage actions
// and the skills' effect immunities.
package com.github.manasmods.tensura;

import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.effect.template.DamageAction;
import com.github.manasmods.tensura.enchantment.EngravingEnchantment;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.battlewill.MeleeArts;
import com.github.manasmods.tensura.registry.battlewill.ProjectileArts;
import com.github.manasmods.tensura.registry.battlewill.UtilityArts;
import com.github.manasmods.tensura.registry.blocks.TensuraBlocks;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.enchantment.TensuraEnchantments;
import com.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import com.github.manasmods.tensura.registry.items.TensuraMaterialItems;
import com.github.manasmods.tensura.registry.items.TensuraMobDropItems;
import com.github.manasmods.tensura.registry.items.TensuraToolItems;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;
import com.github.manasmods.tensura.registry.menu.TensuraMenuTypes;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("tensura")
public class Tensura {
    public Tensura() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, TensuraConfig.SPEC);
        TensuraAttributeRegistry.register(modBus);
        TensuraMobEffects.register(modBus);
        TensuraParticles.register(modBus);
        TensuraEnchantments.register(modBus);
        TensuraBlocks.register(modBus);
        TensuraMaterialItems.register(modBus);
        TensuraMobDropItems.register(modBus);
        TensuraToolItems.register(modBus);
        TensuraEntityTypes.register(modBus);
        TensuraMenuTypes.register(modBus);
        CommonSkills.register(modBus);
        ExtraSkills.register(modBus);
        IntrinsicSkills.register(modBus);
        ResistanceSkills.register(modBus);
        UniqueSkills.register(modBus);
        MeleeArts.register(modBus);
        ProjectileArts.register(modBus);
        UtilityArts.register(modBus);
        SpiritualMagics.register(modBus);
        // the race registry is made now, before the registry events fire (Forge's NewRegistryEvent)
        TensuraRaces.RACE_REGISTRY.get();
        TensuraNetwork.register();
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingHurtEvent.class, EngravingEnchantment::onHurt);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingHurtEvent.class, DamageAction::onHurt);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, AttackEntityEvent.class, DamageAction::onAttack);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, MobEffectEvent.Applicable.class, SkillHelper::onEffectApplicable);
    }
}
