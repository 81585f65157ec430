/*
 * Defines a pressed battlewill that strikes the entity in attack reach with a mystic-trap damage
 * source and applies Shadow Bind. It qualifies only with MYSTIC_AURA, ROARING_LION_PUNCH and
 * SHADOW_BIND mastered, and onLearnSkill otherwise locks a granted instance at mastery -1.
 * onPressed checks resources twice: first against the flat auraCost and magiculeCost, then against
 * a per-press cost scaled by mastery and, for players, capped by their aura.
 */
package com.github.selvebex.virtuoso.ability.art.spellart;

import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.battlewill.MeleeArts;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;

public class MysticTrapArt extends Battewill {
    public MysticTrapArt() {
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/battlewills/mystic_aura.png");
    }


    /**
     * These flat values (100 aura, 10000 magicules) are only the first gate in onPressed. The
     * amounts checked after it are worked out there.
     */
    public double auraCost(LivingEntity entity, ManasSkillInstance instance) {
        return 100.0;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 10000.0;
    }

    /**
     * newEP is unused, and all three named skills must be mastered.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (!SkillUtils.isSkillMastered(entity, VExtraSkills.MYSTIC_AURA.get())) {
            return false;
        } else {
            if (!SkillUtils.isSkillMastered(entity, MeleeArts.ROARING_LION_PUNCH.get())
                    || !SkillUtils.isSkillMastered(entity, SpiritualMagics.SHADOW_BIND.get())) {
                return false;
            }
            return true;
        }
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity living, UnlockSkillEvent event) {
        if (instance.getMastery() >= 0 && living instanceof Player) {
            if (!SkillUtils.isSkillMastered(living, VExtraSkills.MYSTIC_AURA.get())) {
                instance.setMastery(-1);
            } else if (!SkillUtils.isSkillMastered(living, MeleeArts.ROARING_LION_PUNCH.get())
                    || !SkillUtils.isSkillMastered(living, SpiritualMagics.SHADOW_BIND.get())) {
                instance.setMastery(-1);
            }
        }


    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (!SkillHelper.outOfMagicule(entity, instance) && !SkillHelper.outOfAura(entity, instance)) {
            double auraCost;
            // The whole effect sits inside this branch, so when the check on the held item fails
            // the press does nothing.
            if (entity.m_21205_().m_41619_()) {
                // The per-press cost is 4000 each when mastered and 2000 otherwise. For players
                // both are capped at a tenth of aura (magiCost also reads aura), so with 15000
                // aura both become 1500.
                auraCost = instance.isMastered(entity) ? 4000.0 : 2000.0;
                double magiCost = instance.isMastered(entity) ? 4000.0 : 2000.0;
                if (entity instanceof Player player) {
                    auraCost = Math.min(TensuraPlayerCapability.getAura(player) * 0.1, auraCost);
                    magiCost = Math.min(TensuraPlayerCapability.getAura(player) * 0.1, magiCost);
                }

                if (!SkillHelper.outOfAura(entity, auraCost) && !SkillHelper.outOfMagicule(entity, magiCost)) {
                    // Reach comes from the entity's attack range attribute, so it changes whenever
                    // that attribute does.
                    double reach = entity.m_21133_(ForgeMod.ATTACK_RANGE.get());
                    LivingEntity target = SkillHelper.getTargetingEntity(entity, reach, false);
                    // With no target in reach there is no damage, no mastery gain and no cooldown.
                    if (target != null) {
                        Level level = entity.m_9236_();
                        float damage = 100.0F;
                        // The cost attached to the damage source is 0.0, and the instance is
                        // attached so the damage is tied to this skill.
                        DamageSource source = DamageSourceHelper.addSkillAndCost(VirtuosoDamageSources.mysticTrap(entity), 0.0, instance);
                        target.m_6469_(source, damage);
                        // Applies Shadow Bind for 60 ticks, which is three seconds, at amplifier
                        // 0.
                        target.m_7292_(new MobEffectInstance(TensuraMobEffects.SHADOW_BIND.get(), 60, 0));
                        // Knockback scales with damage: 0.015 x 100 = 1.5.
                        SkillHelper.knockBack(entity, target, 0.015F * damage);
                        instance.addMasteryPoint(entity);
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11913_, SoundSource.NEUTRAL, 1.0F, 1.0F);
                        instance.setCoolDown(10);
                    }
                }
            }
        }
    }
}
