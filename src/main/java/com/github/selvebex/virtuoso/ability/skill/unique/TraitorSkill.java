/*
 * A toggleable single-mode unique skill built around the YESHUA and BURDEN effects. A press
 * targets a living entity within 30. If the target already has YESHUA, the press removes it;
 * otherwise it applies YESHUA and sets a cooldown, so presses on the same target alternate between
 * applying and cancelling. While toggled, onDamageEntity adds BURDEN to targets of physical
 * attacks and grants mastery for each damage event it receives.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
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

public class TraitorSkill extends Skill {
    public TraitorSkill() {
        super(SkillType.UNIQUE);
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/unique/traitor.png");
    }

    public int modes() {
        return 1;
    }

    /**
     * Only mode 1 exists, so nextMode always returns 1, and getModeName and magiculeCost only ever
     * see that mode from the skill's own cycling.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        return 1;
    }
    public double getObtainingEpCost() {
        return 30000;
    }
    public double learningCost() {
        return 2000;
    }
    public Component getModeName(int mode) {
        MutableComponent name;
        switch (mode) {
            case 1:
                name = Component.m_237115_("virtuoso.skill.mode.traitor.crucify");
                break;
            default:
                name = Component.m_237119_();
                break;
        }
        return name;
    }
    /**
     * Mode 1 costs 5000; any other mode costs 0.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        double cost;
        switch (instance.getMode()) {
            case 1:
                cost = 5000;
                break;
            default:
                cost = 0;
        }
        return cost;
    }
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }


    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity living, LivingHurtEvent e) {

        // Acts only while toggled. Mastery is added for every damage event passed here, whether
        // physical or not, and even when a player lacks the magicule for BURDEN.
        if(instance.isToggled()){
            if (DamageSourceHelper.isPhysicalAttack(e.getSource())) {
                LivingEntity target = e.getEntity();
                // Players must pass outOfMagicule before BURDEN (100 ticks, amplifier 0) is
                // applied with them as its source. Other living attackers apply it directly
                // through m_147207_, with no magicule check.
                if (living instanceof Player) {
                    Player player=(Player) living;
                    if(!SkillHelper.outOfMagicule(player,instance)) {
                        SkillHelper.addEffectWithSource(target, player,TensuraMobEffects.BURDEN.get(), 100, 0);
                    }
                } else {
                    target.m_147207_(new MobEffectInstance(TensuraMobEffects.BURDEN.get(), 100, 0, false, false), living);
                }
            }
            addMasteryPoint(instance,living);

        }

    }


    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // outOfMagicule is evaluated before the mode check and before any target lookup, so it
        // runs even when no target is found.
        if (!SkillHelper.outOfMagicule(entity, instance) && instance.getMode()==1) {
            LivingEntity target = SkillHelper.getTargetingEntity(LivingEntity.class, entity, 30, 0.2D, false, true);
            // With no living target within 30, players get the red not-targeted message and
            // nothing else happens.
            if (target == null) {
                if (entity instanceof Player) {
                    Player player = (Player) entity;
                    player.m_5661_(Component.m_237115_("tensura.targeting.not_targeted").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }

                return;
            }
            // A target that already has YESHUA loses it, with sound and particles but no mastery
            // gain or cooldown, so a second press cancels the effect.
            if (target.m_21023_(VirtuosoMobEffects.YESHUA.get())) {
                target.m_21195_(VirtuosoMobEffects.YESHUA.get());
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1F, 1F);
                TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1D);
                TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123749_, 1D);

            } else {
                // Players with the ability flag f_35934_ are skipped before any mastery or
                // cooldown is applied.
                if (target instanceof Player && ((Player)target).m_150110_().f_35934_) {
                   return;
                }
                instance.addMasteryPoint(entity);
                // Mastery halves the cooldown from 60 to 30 and doubles YESHUA from 20 to 40
                // ticks.
                instance.setCoolDown(instance.isMastered(entity) ? 30 : 60);

                int duration = isMastered(instance, entity) ? 40 : 20;
                SkillHelper.checkThenAddEffectSource(target, entity, VirtuosoMobEffects.YESHUA.get(), duration, 0, false, false, false, true);
                DamageSourceHelper.markHurt(target, entity);
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                TensuraParticleHelper.addServerParticlesAroundSelf(target, TensuraParticles.DARK_RED_LIGHTNING_SPARK.get(), 1D);
                TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123813_, 1D);
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1F, 1F);
            }
        }

    }


}
