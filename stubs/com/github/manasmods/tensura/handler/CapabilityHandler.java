// Stand-in for Tensura's CapabilityHandler: attaches Tensura's capabilities, keeps them across a player's
// respawn, fills a new player's pools, charges the obtaining cost of learned skills and counts human kills.
package com.github.manasmods.tensura.handler;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.effects.TensuraEffectsCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.world.TensuraGameRules;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tensura", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CapabilityHandler {
    /** The entity's capability of the given kind, or null when it has none. */
    public static <T> T getCapability(Entity entity, Capability<T> capability) {
        return entity.getCapability(capability).orElse(null);
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (!(event.getObject() instanceof LivingEntity living)) return;
        event.addCapability(new ResourceLocation("tensura", "ep"), new TensuraEPCapability(living));
        event.addCapability(new ResourceLocation("tensura", "effects"), new TensuraEffectsCapability());
        if (living instanceof Player player) {
            event.addCapability(new ResourceLocation("tensura", "player"), new TensuraPlayerCapability(player));
            event.addCapability(new ResourceLocation("tensura", "skill"), new TensuraSkillCapability());
        }
    }

    /** The new player object keeps the old one's race, pools, slots and EP. */
    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        original.reviveCaps();
        copy(original, event.getEntity(), TensuraPlayerCapability.CAPABILITY);
        copy(original, event.getEntity(), TensuraSkillCapability.CAPABILITY);
        copy(original, event.getEntity(), TensuraEPCapability.CAPABILITY);
        original.invalidateCaps();
    }

    private static <T extends INBTSerializable<CompoundTag>> void copy(Player from, Player to, Capability<T> capability) {
        T old = getCapability(from, capability);
        T now = getCapability(to, capability);
        if (old != null && now != null) now.deserializeNBT(old.serializeNBT());
    }

    /**
     * A player (not in creative) pays a learned skill's obtaining EP cost, scaled by MP_SKILL_COST percent, in base
     * magicule; an instance tagged NoMagiculeCost is free.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void learn(UnlockSkillEvent event) {
        ManasSkillInstance instance = event.getSkillInstance();
        if (!(event.getEntity() instanceof Player player) || player.m_7500_() || instance.isTemporarySkill()) return;
        if (instance.getTag() != null && instance.getTag().m_128471_("NoMagiculeCost")) return;
        if (!(instance.getSkill() instanceof TensuraSkill skill) || skill.getObtainingEpCost() <= 0) return;
        double cost = skill.getObtainingEpCost() * player.m_9236_().m_46469_().m_46215_(TensuraGameRules.MP_SKILL_COST) / 100.0;
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> cap.setBaseMagicule(cap.getBaseMagicule() - cost, player, false));
        TensuraPlayerCapability.sync(player);
    }

    /** A player that has not chosen a race yet joins with full pools, as choosing one fills them. */
    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            if (cap.getRace() != null) return;
            double magicule = player.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
            double aura = player.m_21133_(TensuraAttributeRegistry.MAX_AURA.get());
            cap.setBaseMagicule(magicule, player);
            cap.setBaseAura(aura, player);
            cap.setMagicule(magicule);
            cap.setAura(aura);
        });
    }

    /** Killing a player counts as a human kill for the killer. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void death(LivingDeathEvent event) {
        if (event.isCanceled() || !(event.getEntity() instanceof Player)) return;
        if (event.getSource().m_7639_() instanceof LivingEntity killer) {
            TensuraEPCapability.getFrom(killer).ifPresent(cap -> cap.setHumanKill(cap.getHumanKill() + 1));
        }
    }
}
