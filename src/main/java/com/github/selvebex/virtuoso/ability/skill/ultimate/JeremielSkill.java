/*
 * Implements an ultimate skill with three modes, all of them driven by the skill framework's
 * callbacks. In mode 1, while the skill is held it sweeps a 15-block box around the holder. Foes
 * whose EP is above half the holder's are damaged, and the rest get brief regeneration. In mode 2,
 * hits apply a forgiveness effect. In mode 3, a player's death is cancelled and they are restored,
 * followed by a 600-tick cooldown. Obtaining the skill needs a gamerule plus mastered MERCIFUL and
 * RANGED_BARRIER, and learning it removes MERCIFUL.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.registry.skill.CommonSkills;

import io.github.Memoires.trmysticism.registry.skill.UltimateSkills;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class JeremielSkill extends Skill {

    public JeremielSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public double getObtainingEpCost() {
        // Read from config on each call, so changing the config takes effect without editing this
        // class.
        return VirtuosoConfig.INSTANCE.skillsConfig.jeremielMPRequirement.get();
    }

    public double learningCost() {
        return 1000;
    }

    public int modes() {
        return 3;
    }

    /**
     * Mode 3 is only reachable once the instance is mastered. Going forward, an unmastered skill
     * cycles 1→2→1, while a mastered one cycles 1→2→3→1. Reverse runs 1→3 (or 1→2 unmastered), 3→2
     * and 2→1. Any unexpected mode goes to 1 going forward and to 0 in reverse.
     */
    public int nextMode(LivingEntity livingEntity, TensuraSkillInstance tensuraSkillInstance, boolean reverse) {
        if (reverse) {
            return switch (tensuraSkillInstance.getMode()) {
                case 1 -> tensuraSkillInstance.isMastered(livingEntity) ? 3 : 2;
                case 2 -> 1;
                case 3 -> 2;
                default -> 0;
            };
        } else {
            return switch (tensuraSkillInstance.getMode()) {
                case 1 -> 2;
                case 2 -> tensuraSkillInstance.isMastered(livingEntity) ? 3 : 1;
                case 3 -> 1;
                default -> 1;
            };
        }
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/jeremiel.png");
    }

    public Component getModeName(int i) {
        return switch (i) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.jeremiel.donate");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.jeremiel.forgive");
            case 3 -> Component.m_237115_("virtuoso.skill.mode.jeremiel.forget");
            // Out-of-range modes get the component from m_237119_ rather than throwing.
            default -> Component.m_237119_();
        };
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 100;
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Only permanent skills gained by players, with mastery of 0 or more, remove MERCIFUL, so
        // temporary copies leave the prerequisite in place.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill() && entity instanceof Player player) {
            SkillStorage storage = SkillAPI.getSkillsFrom(player);
            Skill s = VUniqueSkills.MERCIFUL.get();
            storage.forgetSkill(s);
        }
    }

    /**
     * newEP is not consulted: the requirement is the gamerule being on, and both prerequisite
     * skills being mastered.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) return false;
        if (!SkillUtils.isSkillMastered(entity, VUniqueSkills.MERCIFUL.get())) return false;
        return SkillUtils.isSkillMastered(entity, CommonSkills.RANGED_BARRIER.get());
    }

    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent e) {
        if (instance.getMode() != 2) return;
        if (!isInSlot(entity)) return;
        LivingEntity target = e.getEntity();
        if (entity instanceof Player p) {
            // Player holders pay magicule for each hit and get no effect when they are out.
            // Non-players take the else branch and apply it without any cost check.
            if (!SkillHelper.outOfMagicule(p, instance)) {
                // 100 ticks of FORGIVENESS, at amplifier 5 when mastered, otherwise 1.
                SkillHelper.addEffectWithSource(target, p, VirtuosoMobEffects.FORGIVENESS.get(), 100, instance.isMastered(entity) ? 5 : 1);
            }
        } else {
            target.m_147207_(new MobEffectInstance(VirtuosoMobEffects.FORGIVENESS.get(), 100, instance.isMastered(entity) ? 5 : 1, false, false), entity);
        }
    }


    public boolean onHeld(ManasSkillInstance instance, LivingEntity livingEntity, int ticksHeld) {
        if (instance.getMode() != 1) return false;
        // Magicule is checked only every 20 ticks. Returning false there ends the hold, so a
        // holder without magicule is stopped within 20 ticks.
        if (ticksHeld % 20 == 0 && SkillHelper.outOfMagicule(livingEntity, instance)) return false;
        // The ticksHeld > 0 guard keeps the first tick from granting mastery, so points arrive at
        // ticks 60, 120 and so on.
        if (ticksHeld % 60 == 0 && ticksHeld > 0) addMasteryPoint(instance, livingEntity);
        Level level = livingEntity.m_9236_();
        level.m_6263_(null, livingEntity.m_20185_(), livingEntity.m_20186_(), livingEntity.m_20189_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0F, 1.0F);
        TensuraParticleHelper.addServerParticlesAroundSelf(livingEntity, TensuraParticles.BLACK_LIGHTNING_SPARK.get(), 1.0D);
        // The search is a 15-block inflation of the holder's bounding box. The filter drops the
        // holder itself, entities for which m_6084_ is false, and entities for which m_7307_ is
        // true against the holder.
        List<LivingEntity> list = livingEntity.m_9236_().m_6443_(LivingEntity.class, livingEntity.m_20191_().m_82400_(15.0D), (entity) -> {
            return !entity.m_7306_(livingEntity) && entity.m_6084_() && !entity.m_7307_(livingEntity);
        });
        if (!list.isEmpty()) {
            double ownerEP = TensuraEPCapability.getEP(livingEntity);
            for (LivingEntity entity : list) {
                if (entity instanceof Player p && p.m_150110_().f_35934_) continue;

                // Targets above half of the holder's EP are damaged, the rest are regenerated
                boolean shouldConsume = TensuraEPCapability.getEP(entity) > (ownerEP * 0.50D);
                if (shouldConsume) {
                    // Damage equals half of the target's m_21233_ value, delivered through
                    // sourceWithMP so it carries the holder and this instance.
                    entity.m_6469_(sourceWithMP(VirtuosoDamageSources.forgiveness(livingEntity), livingEntity, instance), entity.m_21233_() / 2f);
                    TensuraParticleHelper.addServerParticlesAroundSelf(entity, TensuraParticles.BLACK_LIGHTNING_SPARK.get(), 1.0D);
                } else {
                    if (livingEntity instanceof Player p) {
                        // Each regenerated target makes its own magicule check, so many nearby
                        // targets can drain a player holder within a single tick.
                        if (!SkillHelper.outOfMagicule(p, instance)) {
                            // The effect lasts only 10 ticks at amplifier 0, so it keeps going
                            // only while the skill stays held.
                            SkillHelper.addEffectWithSource(entity, p, VirtuosoMobEffects.HANIEL_REGENERATION.get(), 10, 0);
                        }
                    } else {
                        entity.m_147207_(new MobEffectInstance(VirtuosoMobEffects.HANIEL_REGENERATION.get(), 10, 0, false, false), livingEntity);
                    }
                    TensuraParticleHelper.addServerParticlesAroundSelf(entity, TensuraParticles.BLACK_LIGHTNING_SPARK.get(), 1.0D);
                }
            }
        }

        return true;
    }

    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
        // While the cooldown is running, nothing happens and the cooldown is not reset.
        if (instance.onCoolDown()) return;
        if (instance.getMode() == 3) {
            instance.getOrCreateTag();
            LivingEntity stats = event.getEntity();
            if (stats instanceof Player player) {
                // A killer holding SUSANOO makes the method return before setCoolDown, so the
                // death goes ahead and no cooldown starts.
                if (SkillUtils.hasSkill(event.getSource().m_7639_(), UltimateSkills.SUSANOO.get())) return;
                player.m_5496_(SoundEvents.f_11671_, 2, 1);
                // Cancelling the event stops the death. The lines below then restore health to
                // m_21233_, refill spiritual health to its attribute maximum, and call m_21219_.
                event.setCanceled(true);
                if (event.getEntity() instanceof Player) {
                    player.m_21153_(player.m_21233_());
                    TensuraEPCapability.setSpiritualHealth(event.getEntity(), event.getEntity().m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get()));
                    event.getEntity().m_21219_();
                }

            }
        }
        // Reached in every mode whenever the instance was off cooldown, apart from the SUSANOO
        // early return, so deaths outside mode 3 also start the 600-tick cooldown.
        instance.setCoolDown(600);
    }

}
