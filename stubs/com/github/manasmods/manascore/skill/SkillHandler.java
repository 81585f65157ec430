// Stand-in for ManasCore's skill handling: attaches the skill storage to living entities, copies it to a respawned player, ticks the
// skills, passes key input to them (activation event first) and hands them the damage events.
package com.github.manasmods.manascore.skill;

import java.util.Collection;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.SkillActivationEvent;
import com.github.manasmods.manascore.api.skills.event.SkillDamageEvent;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraft.world.phys.EntityHitResult;

@Mod.EventBusSubscriber(modid = "manascore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SkillHandler {
    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof LivingEntity living) {
            event.addCapability(new ResourceLocation("manascore", "skills"), new SkillStorageCapability(living));
        }
    }

    /** The new player object keeps the old one's learned skills. */
    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        event.getOriginal().reviveCaps();
        if (SkillAPI.getSkillsFrom(event.getOriginal()) instanceof SkillStorageCapability old
                && SkillAPI.getSkillsFrom(event.getEntity()) instanceof SkillStorageCapability now) now.deserializeNBT(old.serializeNBT());
        event.getOriginal().invalidateCaps();
    }

    private static Collection<ManasSkillInstance> skills(LivingEntity entity) {
        return SkillAPI.getSkillsFrom(entity).getLearnedSkills();
    }

    /** Every tick: ticking skills tick; each second cool-downs count down and temporary skills run out. */
    @SubscribeEvent
    public static void tick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_() == null || entity.m_9236_().m_5776_()) return;
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        boolean second = entity.f_19797_ % 20 == 0;
        for (ManasSkillInstance instance : storage.getLearnedSkills()) {
            if (storage.getSkill(instance.getSkill()).orElse(null) != instance) continue;
            if (instance.canTick(entity)) instance.onTick(entity);
            if (!second) continue;
            if (instance.onCoolDown()) instance.setCoolDown(instance.getCoolDown() - 1);
            if (instance.isTemporarySkill()) {
                if (instance.getRemoveTime() <= 1) storage.forgetSkill(instance);
                else instance.setRemoveTime(instance.getRemoveTime() - 1);
            }
        }
        storage.syncChanges();
    }

    private static boolean activate(LivingEntity entity, ManasSkillInstance instance) {
        if (MinecraftForge.EVENT_BUS.post(new SkillActivationEvent(entity, instance))) return false;
        return instance.canInteractSkill(entity);
    }

    /** The skill key is pressed. */
    public static void press(LivingEntity entity, ManasSkillInstance instance) {
        if (!activate(entity, instance)) return;
        if (instance.onCoolDown() && !instance.canIgnoreCoolDown(entity)) return;
        instance.onPressed(entity);
        SkillAPI.getSkillsFrom(entity).syncChanges();
    }

    /** The skill key stays down for another tick; false once the skill stops the hold. */
    public static boolean hold(LivingEntity entity, ManasSkillInstance instance, int heldTicks) {
        if (!activate(entity, instance)) return false;
        if (instance.onCoolDown() && !instance.canIgnoreCoolDown(entity)) return false;
        boolean held = instance.onHeld(entity, heldTicks);
        SkillAPI.getSkillsFrom(entity).syncChanges();
        return held;
    }

    /** The skill key is let go. */
    public static void release(LivingEntity entity, ManasSkillInstance instance, int heldTicks) {
        if (!activate(entity, instance)) return;
        instance.onRelease(entity, heldTicks);
        SkillAPI.getSkillsFrom(entity).syncChanges();
    }

    /** The toggle key: a skill that can be toggled turns on or off. */
    public static void toggle(LivingEntity entity, ManasSkillInstance instance) {
        if (!activate(entity, instance) || !instance.canBeToggled(entity)) return;
        if (instance.isToggled()) {
            instance.setToggled(false);
            instance.onToggleOff(entity);
        } else {
            instance.setToggled(true);
            instance.onToggleOn(entity);
        }
        SkillAPI.getSkillsFrom(entity).syncChanges();
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void targeted(LivingChangeTargetEvent event) {
        if (event.getNewTarget() == null) return;
        for (ManasSkillInstance instance : skills(event.getNewTarget())) {
            if (instance.canInteractSkill(event.getNewTarget())) instance.onBeingTargeted(event.getNewTarget(), event);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void attacked(LivingAttackEvent event) {
        for (ManasSkillInstance instance : skills(event.getEntity())) {
            if (event.isCanceled()) return;
            if (instance.canInteractSkill(event.getEntity())) instance.onBeingDamaged(event);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void hurt(LivingHurtEvent event) {
        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            for (ManasSkillInstance instance : skills(attacker)) {
                if (event.isCanceled()) return;
                if (instance.canInteractSkill(attacker)) instance.onDamageEntity(attacker, event);
            }
            if (event.getSource().m_7640_() == attacker) {
                for (ManasSkillInstance instance : skills(attacker)) {
                    if (event.isCanceled()) return;
                    if (instance.canInteractSkill(attacker)) instance.onTouchEntity(attacker, event);
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new SkillDamageEvent.PostCalculation(event));
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void damaged(LivingDamageEvent event) {
        for (ManasSkillInstance instance : skills(event.getEntity())) {
            if (event.isCanceled()) return;
            if (instance.canInteractSkill(event.getEntity())) instance.onTakenDamage(event);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void projectileHit(ProjectileImpactEvent event) {
        if (event.getRayTraceResult() instanceof EntityHitResult hit && hit.m_82443_() instanceof LivingEntity target) {
            for (ManasSkillInstance instance : skills(target)) {
                if (event.isCanceled()) return;
                if (instance.canInteractSkill(target)) instance.onProjectileHit(target, event);
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void death(LivingDeathEvent event) {
        for (ManasSkillInstance instance : skills(event.getEntity())) {
            if (event.isCanceled()) return;
            instance.onDeath(event);
        }
    }
}
