/*
 * Implements a two-mode unique skill that strengthens and protects its user in combat. When
 * toggled, physical hits the user deals directly can roll for the ZONE effect and a 2.5x damage
 * boost, and the user becomes immune to three effects. Mode 1 (divergent fist) changes the user's
 * physical hits while the skill is in a slot. Mode 2 (simple domain) is pressed to grant the
 * SIMPLE effect, which fully heals and refills magicule and aura. While SIMPLE is active, the
 * attack and damage handlers dodge about half of direct hits and halve magic and spiritual damage.
 * The skill shares its state only through these effects, the mode, mastery and the cooldown.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.jetbrains.annotations.NotNull;

public class SoulShrineSkill extends Skill {

    public SoulShrineSkill(){
        super(SkillType.UNIQUE);
    }

    @Override
    public double getObtainingEpCost() {
        return 75000D;
    }

    @Override
    public double learningCost() {
        return 1000D;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticking is always allowed, but onTick does nothing; the toggle matters only in
        // onDamageEntity and getImmuneEffects.
        return true;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {

    }

    @Override
    public int modes() {
        return 2;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Modes 1 and 2 swap in either direction; from mode 0, forward moves to 1 while reverse
        // stays at 0.
        if (reverse){
            return switch (instance.getMode()){
                case 1 -> 2;
                case 2 -> 1;
                default -> 0;
            };
        } else {
            return switch (instance.getMode()){
                case 1 -> 2;
                case 2 -> 1;
                default -> 1;
            };
        }
    }

    @Override
    public Component getModeName(int mode) {
        return switch (mode){
            case 1 ->  Component.m_237115_("virtuoso.skill.mode.soul_shrine.divergent_fist");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.soul_shrine.simple_domain");
            default -> Component.m_237119_();
        };
    }

    /**
     * Acts only on attacks not already cancelled, and only while the entity has the SIMPLE effect.
     */
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        if (!event.isCanceled()) {
            LivingEntity entity = event.getEntity();
            if (entity.m_21023_(VirtuosoMobEffects.SIMPLE.get())) {
                DamageSource damageSource = event.getSource();
                // While the simple domain is active, direct attacks have a 50% chance to be dodged
                if (!damageSource.m_19378_() && damageSource.m_7640_() != null && damageSource.m_7640_() == damageSource.m_7639_() && !(entity.m_217043_().m_188501_() > 0.5F)) {
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                    event.setCanceled(true);
                    // The cancel is undone when canNegateDodge allows the hit through, but the
                    // dodge sound has already played.
                    if (SkillUtils.canNegateDodge(entity, damageSource)) {
                        event.setCanceled(false);
                    }

                }
            }
        }
    }

    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_21023_(VirtuosoMobEffects.SIMPLE.get())) {
            DamageSource source = event.getSource();
            // Only Tensura magic or spiritual damage is halved, for example 12 becomes 6; other
            // damage passes unchanged.
            if (DamageSourceHelper.isTensuraMagic(source) || DamageSourceHelper.isSpiritual(source)) {
                event.setAmount((float) (event.getAmount() * 0.5));
            }
        }

    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return switch (instance.getMode()){
            // Each simple-domain press costs 2000 magicule; divergent fist costs nothing.
            case 2 -> 2000D;
            default -> 0D;
        };
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent e) {
        LivingEntity target = e.getEntity();
        if (instance.isToggled()){
            // The boost applies only when the user is the direct source of a physical attack.
            if (e.getSource().m_7640_() == entity && DamageSourceHelper.isPhysicalAttack(e.getSource())){
                // The amplifier is activate times enhance, giving 1, 2 or 4. ZONE on the user
                // lowers the roll threshold by 30.
                int chance = instance.isMastered(entity) ? 95 : 99, activate = instance.isMastered(entity) ? 2 : 1, enhance = entity.m_21023_(VirtuosoMobEffects.ZONE.get()) ? 2 : 1,
                removeChance = entity.m_21023_(VirtuosoMobEffects.ZONE.get()) ? 30 : 0;
                // The roll runs from 1 to 100. Unmastered without ZONE it must reach 99, a 2 in
                // 100 chance; mastered, it must reach 95, a 6 in 100 chance. With ZONE the
                // thresholds become 69 and 65, giving 32 and 36 in 100.
                int roll = entity.m_217043_().m_188503_(100) + 1;
                if (roll >= chance - removeChance) {
                    // On success ZONE lasts 1000 ticks, and the hit is multiplied by 2.5, for
                    // example 8 becomes 20.
                    entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.ZONE.get(), 1000, activate * enhance, false, false, false));
                    e.setAmount((float) (e.getAmount() * 2.5));
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, TensuraParticles.DARK_RED_LIGHTNING_SPARK.get());
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_);
                }
            }
        }
        // Divergent fist works whether or not the skill is toggled, as long as the skill is in a
        // slot.
        if (instance.getMode() == 1){
            if (isInSlot(entity)){
                // When unmastered, off cooldown and physical, the hit adds a separate magic hit of
                // half its amount with a one-tick cooldown. Every other case doubles the hit,
                // including mastered use, hits during cooldown and non-physical hits. The amount
                // already includes any 2.5x boost above, so 8 can become 20 and then 40.
                if (!instance.isMastered(entity) && !instance.onCoolDown() && DamageSourceHelper.isPhysicalAttack(e.getSource())) {
                    double health = e.getAmount();
                    target.m_6469_(sourceWithMP(TensuraDamageSources.genericMagic(entity), target, instance), (float)health / 2.0F);
                    addMasteryPoint(instance, entity);
                    instance.setCoolDown(1);
                } else {
                    e.setAmount(e.getAmount() * 2.0F);
                }
            }
        }

    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // In mode 2, a press grants SIMPLE when the user lacks it and removes it when present, and
        // both depend on passing the magicule check.
        if (!SkillHelper.outOfMagicule(entity, instance) && instance.getMode() == 2) {
            if (!entity.m_21023_(VirtuosoMobEffects.SIMPLE.get())){
                if (SkillHelper.outOfMagicule(entity, instance)) return;
                // The 120-tick cooldown is set on activation only; ending SIMPLE early sets no
                // cooldown.
                instance.setCoolDown(120);
                // Health is restored to its maximum.
                entity.m_21153_(entity.m_21233_());
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_215769_, SoundSource.PLAYERS, 1.0F, 1.0F);
                // SIMPLE lasts 60 ticks once mastered and 30 otherwise, at amplifier 1.
                entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.SIMPLE.get(), isMastered(instance, entity) ? 60 : 30 , 1, false, false, false));
                if (entity instanceof Player player) {
                    // Refill magicule and aura up to their maximums
                    TensuraPlayerCapability.getFrom(player).ifPresent((cap) -> {
                        boolean shouldSync = false;
                        double maxMagicule = entity.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
                        if (cap.getMagicule() != maxMagicule) {
                            // Math.max keeps a value that is already above the maximum, so the
                            // refill only raises magicule and aura, never lowers them.
                            cap.setMagicule(Math.max(maxMagicule, cap.getMagicule()));
                            shouldSync = true;
                        }

                        double maxAura = entity.m_21133_(TensuraAttributeRegistry.MAX_AURA.get());
                        if (cap.getAura() != maxAura) {
                            cap.setAura(Math.max(maxAura, cap.getAura()));
                            shouldSync = true;
                        }

                        // The sync is sent only when magicule or aura actually differed from its
                        // maximum.
                        if (shouldSync) {
                            TensuraPlayerCapability.sync(player);
                        }

                    });
                }

                TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123812_);
                // Emits 55 lightning sparks around the user, followed by 55 yellow ones.
                TensuraParticleHelper.spawnServerParticles(entity.f_19853_, TensuraParticles.LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 55, 0.08D, 0.08D, 0.08D, 0.5D, true);
                TensuraParticleHelper.spawnServerParticles(entity.f_19853_, TensuraParticles.YELLOW_LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 55, 0.08D, 0.08D, 0.08D, 0.5D, true);
            } else {
                // Removing SIMPLE ends the dodge and magic reduction at once and plays the dodge
                // sound.
                entity.m_21195_(VirtuosoMobEffects.SIMPLE.get());
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        }
    }


    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/unique/soul_shrine.png");
    }

    @Override
    public @NotNull List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        // A new list is built on each call: empty while the skill is untoggled, otherwise holding
        // the three immunities.
        List<MobEffect> list = new ArrayList<>();
        if (!instance.isToggled()) {
            return list;
        } else {
            list.add(TensuraMobEffects.BLACK_BURN.get());
            list.add(TensuraMobEffects.SPATIAL_BLOCKADE.get());
            list.add(TensuraMobEffects.SOUL_DRAIN.get());
            return list;
        }
    }


}
