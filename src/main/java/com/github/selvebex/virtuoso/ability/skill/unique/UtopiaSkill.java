/*
 * A unique skill that, while toggled, multiplies qualifying physical hits dealt by its holder by
 * the holder's crit multiplier attribute. Ticks run only while the skill is toggled, and they
 * grant one mastery point every twelve ticks from a counter kept in the instance tag. On learning,
 * a non-temporary instance with non-negative mastery that a player holds is removed unless the
 * player owns MODIFIER, SUIBHNE or THINKER. No tick repeats that check afterwards.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.selvebex.virtuoso.registry.skill.OptimalSkills;
import com.github.selvebex.virtuoso.registry.skill.UltimateSkills;
import com.github.selvebex.virtuoso.registry.skill.UniqueSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundAnimatePacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.jetbrains.annotations.NotNull;

public class UtopiaSkill extends Skill{
    public UtopiaSkill() {
        super(SkillType.UNIQUE);
    }


    @Override
    public double getObtainingEpCost() {
        return 2.0E9;
    }

    public double learningCost() {
        return 2.0E9;
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        // Toggling and slotting depend on opposite signs of mastery, so one instance is never both
        // toggleable and slottable.
        return instance.getMastery() >= 0;
    }

    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        int time = tag.m_128451_("activatedTimes");
        // Counts 0, 12, 24 and so on pass this test, which gives one point per twelve ticks,
        // including the first tick.
        if (time % 12 == 0) {
            this.addMasteryPoint(instance, entity);
        }

        tag.m_128405_("activatedTimes", time + 1);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/intrinsic/ideal.png");
    }

    public boolean canBeSlotted(ManasSkillInstance instance) {
        return instance.getMastery() < 0;
    }

    public void onLearnSkill(ManasSkillInstance instance, @NotNull LivingEntity entity, @NotNull UnlockSkillEvent event) {
        // Learners that are not players, temporary instances and instances with negative mastery
        // all return without the check and keep the skill.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
            Player player;
            if (entity instanceof Player learner) {
                player = learner;
            } else {
                return;
            }

            SkillStorage storage = SkillAPI.getSkillsFrom(player);
            if (!storage.getSkill(UniqueSkills.MODIFIER.get()).isPresent() && !storage.getSkill(UltimateSkills.SUIBHNE.get()).isPresent() && !storage.getSkill(UniqueSkills.THINKER.get()).isPresent()) {
                storage.forgetSkill(OptimalSkills.UTOPIA.get());
                return;
            }

        }
    }

    public void onDamageEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {
        if (instance.isToggled()) {
            DamageSource source = e.getSource();
            // A hit qualifies only when the source's m_7640_ is the attacker itself,
            // DamageSourceHelper classes the hit as physical, and the roll from m_188501_ is at
            // most 1.0.
            if (source.m_7640_() == attacker && DamageSourceHelper.isPhysicalAttack(source) && attacker.m_217043_().m_188501_() <= 1.0) {
                LivingEntity entity = e.getEntity();
                // Targets for which canNegateCritChance is true take the unchanged amount, with no
                // sound and no packet.
                if (!SkillUtils.canNegateCritChance(entity)) {
                    double critical = attacker.m_21133_(ManasCoreAttributes.CRIT_MULTIPLIER.get());
                    // For example, 8 damage with a crit multiplier of 1.5 becomes 12, and a
                    // multiplier below 1 would lower the hit.
                    e.setAmount((float) ((double) e.getAmount() * critical));
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12313_, attacker.m_5720_(), 1.0F, 1.0F);
                    // The animate packet is sent only from a server level. On any other level, the
                    // damage change and the sound still take effect.
                    if (attacker.m_9236_() instanceof ServerLevel level) {
                        level.m_7726_().m_8394_(attacker, new ClientboundAnimatePacket(entity, 4));
                    }
                }
            }
        }
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isToggled();
    }
}
