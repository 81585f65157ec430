/*
 * RendArt is a pressed battlewill that sends a spatial strike along the user's line of sight.
 * After the resource check, it swings and gains mastery, then samples points one block apart from
 * source toward a target 15 blocks out, or 20 once mastered. Each living entity found in a box
 * around a point takes 100 damage. An entity the damage lands on has its worn items degraded, is
 * moved in front of the caster and gets particles, and the art goes on a 45-tick cooldown.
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
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.battlewill.MeleeArts;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class RendArt extends Battewill {
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/battlewills/mystic_aura.png");
    }

    public double auraCost(LivingEntity entity, ManasSkillInstance instance) {
        return 10000.0;
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 10000.0;
    }

    /**
     * newEP is not used; MYSTIC_AURA, AURA_SWORD and SWIPE must all be mastered.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (SkillUtils.isSkillMastered(entity, VExtraSkills.MYSTIC_AURA.get())) {
            return SkillUtils.isSkillMastered(entity, MeleeArts.AURA_SWORD.get()) && SkillUtils.isSkillMastered(entity, SpiritualMagics.SWIPE.get());
        } else {
            return false;
        }
    }

    /**
     * Learn-time copy of the unlock prerequisites; a player missing any of the three masteries
     * gets mastery -1.
     */
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity living, UnlockSkillEvent event) {
        if (instance.getMastery() >= 0 && living instanceof Player) {
            if (!SkillUtils.isSkillMastered(living, VExtraSkills.MYSTIC_AURA.get())) {
                instance.setMastery(-1);
            } else if (!SkillUtils.isSkillMastered(living, MeleeArts.AURA_SWORD.get()) || !SkillUtils.isSkillMastered(living, SpiritualMagics.SWIPE.get())) {
                instance.setMastery(-1);
            }

        }
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (!SkillHelper.outOfMagicule(entity, instance) && !SkillHelper.outOfAura(entity, instance)) {
            entity.m_21011_(InteractionHand.MAIN_HAND, true);
            this.addMasteryPoint(instance, entity);
            Level level = entity.m_9236_();
            // Mastery extends reach from 15 to 20 blocks.
            int radius = instance.isMastered(entity) ? 20 : 15;
            // The end point is the entity position plus the look vector scaled by radius; the
            // offset from source to that point gives both the step direction and the number of
            // steps.
            Vec3 target = entity.m_20182_().m_82549_(entity.m_20154_().m_82490_((double)radius));
            Vec3 source = entity.m_146892_();
            Vec3 offSetToTarget = target.m_82546_(source);
            Vec3 normalizes = offSetToTarget.m_82541_();
            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 0.5F, 1.0F);
            boolean touchedEntity = false;
            // A flat 100 per hit, with no scaling by mastery or distance.
            float damage = 100.0F;

            // Step along the line of sight, hitting every entity near each point
            for (int i = 1; i < Mth.m_14107_(offSetToTarget.m_82553_()); i++) {
                // Points are sampled at whole-block distances from 1 up to one less than the
                // floored length, so an offset of 15.3 samples i = 1 through 14.
                Vec3 particlePos = source.m_82549_(normalizes.m_82490_((double)i));
                // The search box is the block cell holding the sample point, grown by 0.5 on every
                // side; neighbouring boxes overlap, so one entity can be found at several points
                // and is damaged again at each.
                AABB aabb = (new AABB(new BlockPos(particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_))).m_82400_(0.5);
                // The filter compares each candidate with the caster so the caster is never
                // struck.
                List<LivingEntity> list = level.m_6443_(LivingEntity.class, aabb, (entityData) -> !entityData.m_7306_(entity));
                if (!list.isEmpty()) {
                    for (LivingEntity living : list) {
                        DamageSource damagesource = VirtuosoDamageSources.mysticSpace(entity);
                        // The item, teleport and cooldown steps run only when the damage call
                        // returns true.
                        if (living.m_6469_(this.sourceWithMP(damagesource, entity, instance).setSpatial(), damage)) {
                            living.m_6168_().forEach((stack) -> {
                                if (!stack.m_41619_() && stack.m_41763_()) {
                                    // For example, with a maximum of 500 and 100 damage taken, 400
                                    // remain, which is more than 250, so damage becomes 250; the
                                    // next hit leaves 250, not more than half, and 50 after
                                    // subtracting 200, so damage becomes 450; a third hit finds 50
                                    // - 200 is not above 0 and sets the count to 0.
                                    int durability = stack.m_41776_() - stack.m_41773_();
                                    // Damageable items with more than half their durability left
                                    // are worn down to half their maximum; otherwise 200 more
                                    // damage is added, and an item with 200 or less left is
                                    // emptied by setting its count to 0.
                                    if (durability > stack.m_41776_() / 2) {
                                        stack.m_41721_(stack.m_41776_() / 2);
                                    } else if (durability - 200 > 0) {
                                        stack.m_41721_(stack.m_41773_() + 200);
                                    } else {
                                        stack.m_41764_(0);
                                    }
                                }

                            });
                            living.m_19877_();
                            // The struck entity is placed two blocks from the caster along the
                            // strike direction.
                            living.m_20219_(entity.m_20182_().m_82549_(normalizes.m_82490_(2.0)));
                            entity.f_19812_ = true;
                            entity.f_19864_ = true;
                            TensuraParticleHelper.addServerParticlesAroundSelf(living, ParticleTypes.f_123789_);
                            TensuraParticleHelper.addServerParticlesAroundSelf(living, ParticleTypes.f_123810_);
                            touchedEntity = true;
                            // The cooldown is set only when something is hit, so a miss leaves the
                            // art ready to use again at once.
                            instance.setCoolDown(45);
                        }
                    }
                }
            }
        }

    }
}
