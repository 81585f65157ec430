/*
 * Defines a Battewill art needing Mystic Aura, canLearnUnique, Roaring Lion Punch and Saviour. On
 * press it first passes the base checks of 10000 magicule and 100 aura, then requires the m_21205_
 * stack to pass m_41619_. It recomputes a scaled aura and magicule cost and checks them. It then
 * looks for a target within the user's attack range. A hit deals 300 damage from the
 * mysticBlessing source and knocks the target back. If the target has the chaos or majin flag,
 * both are cleared and the change is synced.
 */
package com.github.selvebex.virtuoso.ability.art.skillart;

import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.MysticArtUtils;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.battlewill.MeleeArts;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;

public class PurePunchArt extends Battewill {

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/battlewills/mystic_aura.png");
    }
    @Override
    public double auraCost(LivingEntity livingEntity, ManasSkillInstance manasSkillInstance) {
        return 100;
    }

    @Override
    public double magiculeCost(LivingEntity livingEntity, ManasSkillInstance manasSkillInstance) {
        return 10000;
    }

    @Override
    public boolean meetEPRequirement(Player player, double v) {
        // v is unused; Mystic Aura mastery and canLearnUnique gate the check on the two
        // prerequisite masteries.
        if(SkillUtils.isSkillMastered(player, VExtraSkills.MYSTIC_AURA.get()) && MysticArtUtils.canLearnUnique(player)) {
            return SkillUtils.isSkillMastered(player, MeleeArts.ROARING_LION_PUNCH.get()) && SkillUtils.isSkillMastered(player,VUniqueSkills.SAVIOUR.get());
        }

        return false;
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // At learn time only Mystic Aura, Roaring Lion Punch and Saviour are tested;
        // canLearnUnique is not, so passing those three keeps the instance's mastery.
        if (instance.getMastery() >= 0) {
            if (entity instanceof Player) {
                if(!SkillUtils.isSkillMastered(entity, VExtraSkills.MYSTIC_AURA.get())) {
                    instance.setMastery(-1);
                } else {
                    if(!SkillUtils.isSkillMastered(entity, MeleeArts.ROARING_LION_PUNCH.get()) || !SkillUtils.isSkillMastered(entity,VUniqueSkills.SAVIOUR.get()))
                        instance.setMastery(-1);
                }
            }

        }
    }

    @Override
    public void onPressed(ManasSkillInstance manasSkillInstance, LivingEntity livingEntity) {
        if (!SkillHelper.outOfMagicule(livingEntity, manasSkillInstance) && !SkillHelper.outOfAura(livingEntity, manasSkillInstance)) {
            // When m_41619_ is false for the m_21205_ stack, the press ends after only the base
            // cost checks.
            if(!livingEntity.m_21205_().m_41619_())
                return;
            // The base cost is 4000 when mastered, otherwise 2000. For a player it is capped at a
            // tenth of the current pool: with 15000 aura and not mastered, min(1500, 2000) gives
            // 1500.
            double auraCost = manasSkillInstance.isMastered(livingEntity) ? 4000.0 : 2000.0;
            double magiCost = manasSkillInstance.isMastered(livingEntity) ? 4000.0 : 2000.0;
            if (livingEntity instanceof Player player) {
                auraCost = Math.min((TensuraPlayerCapability.getAura(player) * 0.1), auraCost);
                magiCost = Math.min((TensuraPlayerCapability.getMagicule(player) * 0.1), magiCost);
            }
            // A second check uses the scaled amounts, so a press can clear the fixed base costs
            // and still stop here.
            if(!SkillHelper.outOfAura(livingEntity, auraCost) && !SkillHelper.outOfMagicule(livingEntity, magiCost)) {
                // The reach comes from the Forge attack-range attribute, so targeting range
                // follows the user's melee reach rather than a fixed distance.
                double reach = livingEntity.m_21133_(ForgeMod.ATTACK_RANGE.get());
                LivingEntity target = SkillHelper.getTargetingEntity(livingEntity, reach, false);
                if (target != null) {
                    Level level = livingEntity.m_9236_();
                    float damage = 300.0F;
                    // The source is tagged with this instance and an extra cost of 0.0, so the hit
                    // itself carries no extra charge.
                    DamageSource source = DamageSourceHelper.addSkillAndCost(VirtuosoDamageSources.mysticBlessing(livingEntity), 0.0, manasSkillInstance);
                    // Both flags are cleared whenever either one is set, and the particles and
                    // sound play only in that case; a target without the capability is skipped.
                    TensuraEPCapability.getFrom(target).ifPresent((capability) -> {
                        if (capability.isChaos() || capability.isMajin()) {
                            capability.setChaos(false);
                            capability.setMajin(false);
                            TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_235898_, 2.0);
                            livingEntity.m_9236_().m_6263_(null, livingEntity.m_20185_(), livingEntity.m_20186_(), livingEntity.m_20189_(), SoundEvents.f_11739_, SoundSource.PLAYERS, 1.0F, 1.0F);

                        }
                    });
                    // The sync runs for every hit, whether or not any flag changed.
                    TensuraEPCapability.sync(target);
                    target.m_6469_(source, damage);

                    ((ServerLevel)livingEntity.m_9236_()).m_8767_(ParticleTypes.f_123747_, target.m_20185_(), target.m_20186_() + (double)(target.m_20206_() / 2.0F), target.m_20189_(), 10, 0.08, 0.08, 0.08, 0.15);
                    // Knockback scales with the damage: 0.015 times 300 gives 4.5.
                    SkillHelper.knockBack(livingEntity, target, 0.015F * damage);
                    manasSkillInstance.addMasteryPoint(livingEntity);
                    livingEntity.m_21011_(InteractionHand.MAIN_HAND, true);
                    level.m_6263_(null, livingEntity.m_20185_(), livingEntity.m_20186_(), livingEntity.m_20189_(), SoundEvents.f_11913_, SoundSource.NEUTRAL, 1.0F, 1.0F);
                    manasSkillInstance.setCoolDown(30);
                    addMasteryPoint(manasSkillInstance, livingEntity);
                }

            }
        }
    }
    /**
     * Returns true when the entity has the chaos flag and otherwise returns the majin flag, the
     * same condition the capability callback in onPressed tests.
     */
    private boolean canTurnNormal(LivingEntity entity) {
        if (TensuraEPCapability.isChaos(entity)) {
            return true;
        } else {
            return TensuraEPCapability.isMajin(entity);
        }
    }
}
