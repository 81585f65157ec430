/*
 * Defines a unique skill that, while toggled, keeps an effect on its user and refreshes an ally
 * boost on nearby living allies every tick. Pressing it in its single mode clears the chaos and
 * majin flags of the entity the user targets. The toggle drives the passive part through canTick
 * and onTick, with onToggleOn running one tick at once and onToggleOff removing the user's effect.
 * The press path uses canTurnNormal to choose between converting the target and refusing it, then
 * syncs the target's EP capability so clients see the change.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class SaviourSkill extends Skill {

    public SaviourSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/unique/saviour.png");
    }

    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            // Mode 1 is the only mode with a name; any other number yields an empty component.
            case 1 -> Component.m_237115_("virtuoso.skill.mode.saviour.baptise");
            default -> Component.m_237119_();
        };
    }

    @Override
    public double getObtainingEpCost() {
        return 30000D;
    }

    @Override
    public double learningCost() {
        return 2000D;
    }

    @Override
    public int modes() {
        // With a single mode, mode 1 is the only value that onPressed and magiculeCost act on.
        return 1;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticking depends only on the toggle, so onTick's own toggle check matters for the direct
        // call from onToggleOn.
        return instance.isToggled();
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    /**
     * True when the entity carries the chaos flag or the majin flag; onPressed uses it to choose
     * between converting the target and sending a refusal message.
     */
    private boolean canTurnNormal(LivingEntity living) {
        if (TensuraEPCapability.isChaos(living))
            return true;
        if (TensuraEPCapability.isMajin(living))
            return true;
        return false;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return switch (instance.getMode()) {
            // Mode 1 costs 1000 magicule, which onPressed checks through outOfMagicule before
            // doing anything.
            case 1 -> 1000D;
            default -> 0D;
        };
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // Running one tick immediately makes the effect and ally boosts apply from the moment of
        // toggling rather than on the next tick.
        onTick(instance, entity);
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        // Removes the effect the tick applies; the ally boosts run out on their own after 240
        // ticks.
        entity.m_21195_(MobEffects.f_19619_);
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        if (instance.isToggled()) {
            // The effect lasts 240 ticks at amplifier 4 with particles and icon hidden, and it is
            // reapplied every tick while toggled so it never lapses.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 240, 4, false, false, false));
            // Allies within 15 blocks, including the user, receive the ally boost
            List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(15.0D), (findTarget) -> {
                // The search box is the user's bounding box grown by 15 on every side, and it
                // keeps living entities that are allied to the user or are the user.
                return findTarget.m_6084_() && (findTarget.m_7307_(entity) || findTarget.m_7306_(entity));
            });

            if (list.isEmpty()) return;
            // Each match gets the ally boost for 240 ticks at amplifier 1, with the user recorded
            // as its source.
            list.forEach(target -> SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.ALLY_BOOST.get(), 240, 1, false, false, false));
        }
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (!SkillHelper.outOfMagicule(entity, instance) && instance.getMode() == 1) {
            // Looks for a targeted entity within 10 blocks; when none is found, nothing happens
            // and no mastery is given.
            LivingEntity target = SkillHelper.getTargetingEntity(entity, 10D, false);
            if (target != null) {
                // Players with the instant-build ability flag are left untouched, and the press
                // gives no mastery.
                if (target instanceof Player player && player.m_150110_().f_35934_) return;

                if (canTurnNormal(target)) {
                    TensuraEPCapability.getFrom(target).ifPresent( cap -> {
                        // Both branches clear the two flags together, so a target that is chaos,
                        // majin or both ends up as neither; particles appear at the target and the
                        // sound plays at the user.
                        if (cap.isChaos()) {
                            cap.setChaos(false);
                            cap.setMajin(false);
                            TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_235898_, 2);
                            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11739_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        } else if (cap.isMajin()) {
                            cap.setChaos(false);
                            cap.setMajin(false);
                            TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_235898_, 2);
                            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11739_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        }
                    });
                    // The sync follows the capability change so clients see the cleared flags.
                    TensuraEPCapability.sync(target);
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                } else {
                    if (entity instanceof Player player) {
                        player.m_5661_(Component.m_237115_("tensura.targeting.not_allowed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    }
                }
                // Mastery is granted for every press that finds an eligible target, whether it was
                // converted or refused.
                addMasteryPoint(instance, entity);
            }

        }
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Both branches return 1, so mode cycling always stays on the single mode.
        return instance.getMode() == 1 ? 1 : 1;
    }
}
