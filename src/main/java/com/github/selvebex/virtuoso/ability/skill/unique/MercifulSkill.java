/*
 * Implements a two-mode unique skill whose modes flip between 1 ("give") and 2 ("mercy"). In mode
 * 2, onDamageEntity reacts to the holder's attacks by putting the MERCY effect on the entity being
 * hurt. In mode 1, onHeld runs on each tick the skill is held. It scans living entities within 15
 * blocks and sorts each one: a target judged weak is hit for half of its m_21233_ value, and any
 * other target receives SELF_REGENERATION. Player holders must pass SkillHelper.outOfMagicule
 * before an effect is applied, while non-player holders apply effects directly.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class MercifulSkill extends Skill {
    public MercifulSkill() {
        super(SkillType.UNIQUE);
    }

    public double getObtainingEpCost() {
        return 50000;
    }
    public double learningCost() {
        return 1000;
    }
    public int modes() {
        return 2;
    }
    /**
     * Ignores the boolean argument, so forward and reverse cycling behave the same: mode 1 goes to
     * 2, and every other mode, including 0, goes to 1.
     */
    public int nextMode(LivingEntity livingEntity, TensuraSkillInstance tensuraSkillInstance, boolean b) {
        return tensuraSkillInstance.getMode() == 1 ? 2 : 1;
    }
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/unique/merciful.png");
    }
    /**
     * Only the mode numbers 1 and 2 from modes() have names; any other number gets an empty
     * component.
     */
    public Component getModeName(int mode) {
        MutableComponent modeName;
        switch (mode) {
            case 1:
                modeName = Component.m_237115_("virtuoso.skill.mode.merciful.give");
                break;
            case 2:
                modeName = Component.m_237115_("virtuoso.skill.mode.merciful.mercy");
                break;
            default:
                modeName = Component.m_237119_();
        }

        return modeName;
    }

    /**
     * A flat 100 regardless of mode; this is the amount the outOfMagicule checks in both handlers
     * are made against.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 100;
    }

    /**
     * Here entity is the attacker holding this skill and event.getEntity() is the one being hurt;
     * nothing happens unless mode 2 is active and the skill is in a slot.
     */
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        if (instance.getMode() == 2 && isInSlot(entity)) {
            LivingEntity livingEntity = event.getEntity();
            if (entity instanceof Player player) {
                // Player attackers apply MERCY (100 ticks, amplifier 1) only when the magicule
                // check passes, and this branch adds no mastery.
                if (!SkillHelper.outOfMagicule(player, instance)) {
                    SkillHelper.addEffectWithSource(livingEntity, player, VirtuosoMobEffects.MERCY.get(), 100, 1);
                }
            } else {
                // Non-player attackers skip the magicule check and earn a mastery point on every
                // qualifying hit.
                livingEntity.m_147207_(new MobEffectInstance(VirtuosoMobEffects.MERCY.get(), 100, 1, false, false), entity);
                this.addMasteryPoint(instance, entity);
            }

        }
    }

    /**
     * Returning false ends the hold and returning true keeps it going; only mode 1 does anything
     * here.
     */
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        if (instance.getMode() != 1) {
            return false;
        } else if (heldTicks % 20 == 0 && SkillHelper.outOfMagicule(entity, instance)) {
            return false;
        } else {
            // One mastery point is given every 60 held ticks, with tick 0 skipped: for example at
            // ticks 60, 120 and 180.
            if (heldTicks % 60 == 0 && heldTicks > 0) {
                this.addMasteryPoint(instance, entity);
            }

            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0F, 1.0F);
            TensuraParticleHelper.addServerParticlesAroundSelf(entity, TensuraParticles.BLACK_LIGHTNING_SPARK.get(), 1.0);
            // The candidates are living entities in the holder's bounding box grown by 15. The
            // holder itself is excluded, as is any entity failing m_6084_ and any entity whose
            // m_7307_ with the holder is true.
            List<LivingEntity> entityList = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(15.0), (entity1) -> !entity1.m_7306_(entity) && entity1.m_6084_() && !entity1.m_7307_(entity));
            if (!entityList.isEmpty()) {
                double selfEP = TensuraEPCapability.getEP(entity);

                for(LivingEntity victim : entityList) {
                    // A player whose abilities have f_35934_ set is neither damaged nor buffed.
                    boolean skipVictim = victim instanceof Player && ((Player)victim).m_150110_().f_35934_;
                    if (!skipVictim) {
                        // The victim is weak if either test holds. For example, with a caster at
                        // 10000 EP, any victim under 3000 EP is weak. A victim whose m_21223_ is
                        // below a tenth of its m_21233_ (say 1.9 against 20) is weak whatever its
                        // EP.
                        boolean victimWeak = victim.m_21223_() < (double)victim.m_21233_() * 0.1 || TensuraEPCapability.getEP(victim) < selfEP * 0.3;
                        if (victimWeak) {
                            // The damage equals half the victim's m_21233_ value, for example 10
                            // for a victim with 20. It is dealt through a mercy damage source
                            // passed through sourceWithMP.
                            victim.m_6469_(this.sourceWithMP(VirtuosoDamageSources.mercy(entity), entity, instance), victim.m_21233_() / 2.0F);
                            TensuraParticleHelper.addServerParticlesAroundSelf(victim, TensuraParticles.BLACK_LIGHTNING_SPARK.get(), 1.0);
                        } else {
                            if (entity instanceof Player player) {
                                // The check runs once for each non-weak victim on each tick,
                                // independently of the every-20-ticks check above.
                                if (!SkillHelper.outOfMagicule(player, instance)) {
                                    SkillHelper.addEffectWithSource(victim, player, TensuraMobEffects.SELF_REGENERATION.get(), 100, 20);
                                }
                            } else {
                                // Non-player casters give amplifier 20 regeneration for 100 ticks
                                // with no magicule check.
                                victim.m_147207_(new MobEffectInstance(TensuraMobEffects.SELF_REGENERATION.get(), 100, 20, false, false), entity);
                            }

                            TensuraParticleHelper.addServerParticlesAroundSelf(victim, TensuraParticles.BLACK_LIGHTNING_SPARK.get(), 1.0);
                        }
                    }
                }
            }

            return true;
        }
    }
}
