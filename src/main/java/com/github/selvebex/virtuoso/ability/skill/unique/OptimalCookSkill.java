/*
 * Gives the wielder a combat skill whose hits lower a target's attributes through modifiers keyed
 * by OPTIMAL_COOK, and lets the wielder strip those reductions again. Toggling on adds a flat crit
 * chance bonus. While the skill is on, each tick strips such reductions from the wielder itself
 * through removeCookedHP. Pressing first gathers learning points in the instance tag under
 * "OptimalFate". Once those reach 100, a press either flips the "OptimalFateActivated" flag or,
 * when m_6144_ holds, cleans a targeted entity. onDamageEntity reads that flag through
 * activatedOptimalFate to decide whether a hit applies the reductions.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.unique.CookSkill;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OptimalCookSkill extends Skill {
    /**
     * Shared id for every modifier this skill adds: on crit chance, on the attribute held in
     * `health` and on spiritual health. Lookups and removals by this id find them again, and
     * removeCookedHP relies on it.
     */
    public static final UUID OPTIMAL_COOK = UUID.fromString("da882126-04b0-4421-a2ac-be241993fd3d");

    public OptimalCookSkill() {
        super(SkillType.UNIQUE);
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    public String modeLearningId(int mode) {
        // Mode 1 maps to the same "OptimalFate" key that onPressed uses for its learning points;
        // any other mode yields "None".
        return mode == 1 ? "OptimalFate" : "None";
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/unique/optimal_cook.png");
    }

    public Component getModeName(int mode) {
       // The mode argument is ignored, so every mode gets this one name.
       return Component.m_237115_("virtuoso.skill.mode.optimal_cook.optimal_fate");
    }

    @Override
    public double getObtainingEpCost() {
        return 2.0E9;
    }

    public double learningCost() {
        return 2.0E9;
    }

    public void onLearnSkill(ManasSkillInstance instance, @NotNull LivingEntity entity, @NotNull UnlockSkillEvent event) {
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
            if (entity instanceof Player) {
                return;
            }
        }
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // onTick, and with it the self-cleanup in removeCookedHP, runs only while the skill is
        // toggled on.
        return instance.isToggled();
    }

    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // Each tick while toggled strips Cook and Optimal Cook reductions from the wielder, so
        // they cannot stay on the wielder while the skill is on. Each removal also sets a one-tick
        // cooldown.
        removeCookedHP(entity, instance);
    }

    public void onToggleOn(ManasSkillInstance skillInstance, LivingEntity entity) {
        AttributeInstance instance = entity.m_21051_(ManasCoreAttributes.CRIT_CHANCE.get());
        AttributeModifier attributemodifier = new AttributeModifier(OPTIMAL_COOK, "Optimal_Cook", 100.0, AttributeModifier.Operation.ADDITION);
        // The presence check keeps a repeated toggle-on from adding a second modifier with the
        // same id.
        if (instance != null && !instance.m_22109_(attributemodifier)) {
            instance.m_22125_(attributemodifier);
        }
    }

    public void onToggleOff(ManasSkillInstance skillInstance, LivingEntity entity) {
        AttributeInstance instance = entity.m_21051_(ManasCoreAttributes.CRIT_CHANCE.get());
        if (instance != null) {
            // Removing by id drops only this skill's +100 bonus and leaves other crit chance
            // modifiers in place.
            instance.m_22127_(OPTIMAL_COOK);
        }
    }

    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        // While toggled, every hit calls m_22132_ on the target's barrier attribute instance and
        // plays a sound, independent of the Optimal Fate branch below.
        if (instance.isToggled()) {
            LivingEntity target = event.getEntity();
            AttributeInstance attribute = target.m_21051_(TensuraAttributeRegistry.BARRIER.get());
            if (attribute != null) {
                attribute.m_22132_();
            }
            entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_11983_, SoundSource.AMBIENT, 1.0F, 1.0F);
        }

        CompoundTag tag = instance.getOrCreateTag();
        // The reduction branch runs only once learning has reached 100 and either the skill is
        // mastered and toggled or the one-shot flag set by onPressed is on.
        if (this.activatedOptimalFate(instance, entity)) {
            LivingEntity target = event.getEntity();
            AttributeInstance soulHealth = target.m_21051_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get());
            if (soulHealth != null) {
                // The new modifier also carries over any reduction already applied by a previous hit
                double amount = (double) event.getAmount();
                AttributeModifier chefModifier = soulHealth.m_22111_(OPTIMAL_COOK);
                if (chefModifier != null) {
                    amount -= chefModifier.m_22218_();
                }

                // Example: an earlier hit left a modifier of -6, and a new hit deals 10, so amount
                // is 10 - (-6) = 16. The old modifier is taken out and one of -16 goes in, leaving
                // one modifier per attribute that sums all damage dealt so far.
                AttributeModifier attributemodifier = new AttributeModifier(OPTIMAL_COOK, "Optimal_Cook", amount * -1.0, AttributeModifier.Operation.ADDITION);
                soulHealth.m_22130_(attributemodifier);
                soulHealth.m_22125_(attributemodifier);
                // Unless the skill is mastered and toggled, the flag is cleared after use, so one
                // press arms a single hit. When both attributes exist, the flag is cleared twice
                // and mastery is awarded twice.
                if (!instance.isMastered(entity) || !instance.isToggled()) {
                    tag.m_128379_("OptimalFateActivated", false);
                }

                this.addMasteryPoint(instance, entity);
                entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_12052_, SoundSource.AMBIENT, 1.0F, 1.0F);
            }

            // The same accumulation repeats on the attribute in `health`, whether or not the
            // spiritual health attribute exists.
            AttributeInstance health = target.m_21051_(Attributes.f_22276_);
            if (health != null) {
                double amount = (double) event.getAmount();
                AttributeModifier chefModifier = health.m_22111_(OPTIMAL_COOK);
                if (chefModifier != null) {
                    amount -= chefModifier.m_22218_();
                }

                AttributeModifier attributemodifier = new AttributeModifier(OPTIMAL_COOK, "Optimal_Cook", amount * -1.0, AttributeModifier.Operation.ADDITION);
                health.m_22130_(attributemodifier);
                health.m_22125_(attributemodifier);
                if (!instance.isMastered(entity) || !instance.isToggled()) {
                    tag.m_128379_("OptimalFateActivated", false);
                }

                this.addMasteryPoint(instance, entity);
                entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_12052_, SoundSource.AMBIENT, 1.0F, 1.0F);
            }
        }

    }

    private boolean activatedOptimalFate(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        // Below 100 learning points the skill never activates, whatever the flag says.
        if (tag.m_128451_("OptimalFate") < 100) {
            return false;
        } else {
            // Mastered and toggled counts as always active; otherwise the stored flag decides, and
            // a missing flag reads as false.
            return instance.isMastered(entity) && instance.isToggled() ? true : tag.m_128471_("OptimalFateActivated");
        }
    }

    public void onTouchEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        int learnPoint = tag.m_128451_("OptimalFate");
        // Until the total reaches 100, each press adds learning points instead of using the
        // ability.
        if (learnPoint < 100) {
            // Points from SkillUtils.getEarningLearnPoint are added without clamping, so the total
            // may pass 100.
            tag.m_128405_("OptimalFate", learnPoint + SkillUtils.getEarningLearnPoint(instance, entity, true));
            if (entity instanceof Player player) {
                // Reaching 100 sends the acquired message. Falling short sets a cooldown of 10 and
                // applies the learning failure penalty.
                if (tag.m_128451_("OptimalFate") >= 100) {
                    player.m_5661_(Component.m_237110_("tensura.skill.acquire_learning", this.getModeName(0)).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                } else {
                    instance.setCoolDown(10);
                    SkillUtils.learningFailPenalty(entity);
                    player.m_5661_(Component.m_237110_("tensura.skill.learn_points_added", this.getModeName(0)).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), true);
                }

                player.m_6330_(SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        } else {
            // Once learned, a press under m_6144_ cleans reductions off an entity instead of
            // flipping the flag.
            if (entity.m_6144_()) {
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 6.0, false);
                // With no live target found within 6, the wielder itself is cleaned.
                if (target == null || !target.m_6084_()) {
                    target = entity;
                }

                removeCookedHP(target, instance);
            } else {
                boolean activated = tag.m_128471_("OptimalFateActivated");
                // Each other press flips the one-shot flag, and the sound chosen reflects the
                // state before the flip.
                tag.m_128379_("OptimalFateActivated", !activated);
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), activated ? SoundEvents.f_11824_ : SoundEvents.f_11767_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }

        }
    }

    /**
     * Static, so code without an instance can clean an entity; with a null instance no cooldown is
     * set.
     */
    public static void removeCookedHP(LivingEntity entity, @Nullable ManasSkillInstance instance) {
        AttributeInstance health = entity.m_21051_(Attributes.f_22276_);
        AttributeInstance soulHealth = entity.m_21051_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get());
        // All three removals sit inside this check, so an entity lacking the `health` attribute
        // also keeps its spiritual health modifier.
        if (health != null) {
            // The modifier left by CookSkill is cleared as well, so this undoes both skills'
            // reductions. Each removed modifier plays its own sound and spawns its own particles.
            if (health.m_22111_(CookSkill.COOK) != null) {
                health.m_22127_(CookSkill.COOK);
                if (instance != null) {
                    instance.setCoolDown(1);
                }

                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123749_);
            }

            if (health.m_22111_(OPTIMAL_COOK) != null) {
                health.m_22127_(OPTIMAL_COOK);
                if (instance != null) {
                    instance.setCoolDown(1);
                }

                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123749_);
            }

            if (soulHealth != null && soulHealth.m_22111_(OPTIMAL_COOK) != null) {
                soulHealth.m_22127_(OPTIMAL_COOK);
                if (instance != null) {
                    instance.setCoolDown(1);
                }

                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123749_);
            }
        }

    }
}
