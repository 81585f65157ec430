/*
 * Unique skill with two modes: its tick marks the holder as chaotic, a mode 1 press imprisons or
 * frees a targeted entity, and mode 2 slows the soul of entities the holder hits. onTick sets the
 * chaos flag on the EP capability and syncs it each tick. onPressed acts only in mode 1, while
 * onTouchEntity acts only in mode 2, which nextMode offers only once the skill is mastered.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class PunisherSkill extends Skill {
    public PunisherSkill() {
        super(SkillType.UNIQUE);
    }
    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.punisher.justice");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.punisher.punishment");
            default -> Component.m_237119_();
        };
    }

    /**
     * Both directions map 1 to 2 only when mastered and otherwise back to 1, and map 2 to 1; any
     * other mode becomes 0 in reverse and 1 forward.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return switch (instance.getMode()) {
                case 1 -> instance.isMastered(entity) ? 2 : 1;
                case 2 -> 1;
                default -> 0;
            };
        }
        return switch (instance.getMode()) {
            case 1 -> instance.isMastered(entity) ? 2 : 1;
            case 2 -> 1;
            default -> 1;
        };
    }


    public double getObtainingEpCost() {
        return 30000.0D;
    }
    @Override
    public double learningCost() {
        return 2000.0;
    }
    @Override
    public int modes() {
        return 2;
    }
    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/unique/punisher.png");
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // Runs every tick because canTick always returns true, so the flag is reapplied and synced
        // continually.
        TensuraEPCapability.getFrom(entity).ifPresent(cap -> cap.setChaos(true));
        TensuraEPCapability.sync(entity);
    }

    @Override
    public void onTouchEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent e) {
        // Triggers only when the skill sits in a slot, is in mode 2, and the hit is a physical
        // attack dealt directly by the holder.
        if (this.isInSlot(entity) && instance.getMode() == 2 && e.getSource().m_7640_() == entity && DamageSourceHelper.isPhysicalAttack(e.getSource())) {
            LivingEntity target = e.getEntity();
            // SLOW_SOUL lasts 20 ticks and is reapplied on each qualifying hit.
            target.m_7292_(new MobEffectInstance(VirtuosoMobEffects.SLOW_SOUL.get(), 20, 0, false, false, false));
            TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123808_, 1.0);
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12052_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }

    }

    /**
     * Charges 7500 magicule in every mode.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return switch (instance.getMode()) {
            case 1 -> 7500.0;
            default -> 7500.0;
        };
    }

    /**
     * Fixed list of five Tensura effects, built anew on each call.
     */
    private List<MobEffect> getNonSkillMobEffects() {
        return List.of(TensuraMobEffects.AURA_SWORD.get(), TensuraMobEffects.DIAMOND_PATH.get(), TensuraMobEffects.OGRE_GUILLOTINE.get(), TensuraMobEffects.BATS_MODE.get(), TensuraMobEffects.MAGICULE_REGENERATION.get());
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Everything below requires the cost to be payable; only mode 1 does anything on press.
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            if (instance.getMode() == 1) {
                // Looks for a living entity up to 30 blocks away; if none is found, players get a
                // red notice and the press ends.
                LivingEntity target = (LivingEntity)SkillHelper.getTargetingEntity(LivingEntity.class, entity, 30.0, 0.2, false, true);
                if (target == null) {
                    if (entity instanceof Player) {
                        Player player = (Player)entity;
                        player.m_5661_(Component.m_237115_("tensura.targeting.not_targeted").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    }

                    return;
                }

                // Pressing on an already imprisoned target frees it instead, with no mastery
                // point, cooldown or damage.
                if (target.m_21023_(TensuraMobEffects.INFINITE_IMPRISONMENT.get())) {
                    target.m_21195_(TensuraMobEffects.INFINITE_IMPRISONMENT.get());
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1.0);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123749_, 1.0);
                } else {
                    // Players whose abilities allow instant building (creative mode) are skipped
                    // before any mastery, cooldown or effect.
                    if (target instanceof Player && ((Player)target).m_150110_().f_35934_) {
                        return;
                    }

                    // The magicule cost is checked again right before the imprisonment is applied.
                    if (SkillHelper.outOfMagicule(entity, instance)) {
                        return;
                    }

                    instance.addMasteryPoint(entity);
                    // Mastery halves the cooldown from 150 to 75 and doubles the imprisonment from
                    // 20 to 40 ticks; the point added just above can be the one that completes
                    // mastery.
                    instance.setCoolDown(instance.isMastered(entity) ? 75 : 150);
                    int duration = this.isMastered(instance, entity) ? 40 : 20;
                    SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.INFINITE_IMPRISONMENT.get(), duration, 0, false, false, false, true);
                    // Deals 500 spiritual damage directly, then marks the target as hurt by the
                    // holder.
                    DamageSourceHelper.directSpiritualHurt(target, entity, 500.0F, 0.0F);
                    DamageSourceHelper.markHurt(target, entity);
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1.0);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123813_, 1.0);
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            }
        }
    }
}
