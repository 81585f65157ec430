/*
 * A unique skill that, while toggled, gains mastery over time and protects its holder. It cancels
 * every incoming projectile impact and dodges some direct attacks on a random roll. Ticks run only
 * while the skill is toggled: each tick advances a stored counter, awards mastery on every twelfth
 * tick, and drops the skill once the holder owns none of five listed skills. On learning, a
 * narrower set of three prerequisites is checked, and players who lack all of them lose the skill
 * at once.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

import org.jetbrains.annotations.NotNull;

public class EverDistantSkill extends Skill {
    public EverDistantSkill() {
        super(SkillType.UNIQUE);
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isToggled();
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        // Toggling needs non-negative mastery while canBeSlotted needs negative mastery, so one
        // instance is never both toggleable and slottable at the same time.
        return instance.getMastery() >= 0;
    }

    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        // Mastery is added when the count is a multiple of 12. Counts 0, 12, 24 and so on each
        // grant one point, which gives one point per twelve ticks starting with the first tick.
        // The counter is kept in the instance's tag.
        int time = tag.m_128451_("activatedTimes");
        if (time % 12 == 0) {
            this.addMasteryPoint(instance, entity);
        }

        tag.m_128405_("activatedTimes", time + 1);
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        // The skill is dropped on any tick where the entity holds none of these five skills, so it
        // cannot be kept after losing its prerequisites.
        if (!storage.getSkill(VUniqueSkills.HANDLER.get()).isPresent() &&
                !storage.getSkill(VUniqueSkills.MODIFIER.get()).isPresent() &&
                !storage.getSkill(VUltimateSkills.SUIBHNE.get()).isPresent() &&
                !storage.getSkill(VUniqueSkills.THINKER.get()).isPresent() &&
                !storage.getSkill(VUltimateSkills.HORME.get()).isPresent())  {
            storage.forgetSkill(OptimalSkills.EVER_DISTANT.get());
        }

    }

    @Override
    public double getObtainingEpCost() {
        // This has the same fixed value as learningCost: two billion.
        return 2.0E9;
    }

    public double learningCost() {
        return 2.0E9;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/intrinsic/avalon.png");
    }

    public void onLearnSkill(ManasSkillInstance instance, @NotNull LivingEntity entity, @NotNull UnlockSkillEvent event) {
        // Instances that are temporary or have negative mastery skip the prerequisite check and
        // keep the skill. Learners that are not players return without any check.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
            Player player;
            if (entity instanceof Player learner) {
                player = learner;
            } else {
                return;
            }

            SkillStorage storage = SkillAPI.getSkillsFrom(player);
            // The learning prerequisites are not the same as those checked each tick: this check
            // has no HANDLER and no HORME.
            if (!storage.getSkill(VUniqueSkills.MODIFIER.get()).isPresent() &&
                    !storage.getSkill(VUltimateSkills.SUIBHNE.get()).isPresent() &&
                    !storage.getSkill(VUniqueSkills.THINKER.get()).isPresent()) {
                storage.forgetSkill(OptimalSkills.EVER_DISTANT.get());
                return;
            }

        }
    }

    public boolean canBeSlotted(ManasSkillInstance instance) {
        return instance.getMastery() < 0;
    }

    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        if (!event.isCanceled()) {
            LivingEntity entity = event.getEntity();
            if (instance.isToggled()) {
                DamageSource damageSource = event.getSource();
                // The dodge applies only when the source's m_7640_ is non-null and is the same
                // object as its m_7639_, and the roll is not above 0.5. The sound plays before the
                // dodge-negation test, so it is heard even when the hit is let through.
                if (damageSource.m_7640_() != null && damageSource.m_7640_() == damageSource.m_7639_() && !(entity.m_217043_().m_188501_() > 0.5F)) {
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                    event.setCanceled(true);
                    // Sources that negate dodging still land
                    if (SkillUtils.canNegateDodge(entity, damageSource)) {
                        event.setCanceled(false);
                    }

                }
            }
        }
    }

    public void onProjectileHit(ManasSkillInstance instance, LivingEntity entity, ProjectileImpactEvent event) {
        // Unlike onBeingDamaged, there is no source test and no roll here: every impact reported
        // while toggled is canceled.
        if (instance.isToggled()) {

            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
            event.setCanceled(true);
        }

    }
}
