/*
 * Turns a three-mode ultimate skill into effects on the user and on entities around it. A press
 * dispatches by mode: mode 1 puts every learned skill of a targeted entity on cooldown, and mode 2
 * toggles a War Curse on the target and a War Blessing on the user. Holding in mode 3 hits
 * everything within 15 blocks with Fear and damage every tick. While the skill is toggled on,
 * physical or arrow hits by the user also apply the Yeshua effect. Mode cycling, magicule cost and
 * durations all depend on the mode number and on whether the instance is mastered.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.RequestFxSpawningPacket;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import java.util.Iterator;
import java.util.List;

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
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.network.PacketDistributor;

public class YehodaSkill extends Skill {
    public YehodaSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/judas.png");
    }

    /**
     * The mode numbers 1 to 3 used by the switches below line up with this count.
     */
    @Override
    public int modes() {
        return 3;
    }

    // Learning this skill replaces the previous Judas skill
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // This acts only on a permanent copy with non-negative mastery held by a player, and it
        // removes Judas from that player's storage so the two skills are not held together.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill() && entity instanceof Player) {
            SkillStorage storage = SkillAPI.getSkillsFrom((Player)entity);
            Skill previousSkill = VUltimateSkills.JUDAS.get();
            storage.forgetSkill(previousSkill);
        }
    }

    /**
     * Modes 1 and 2 have fixed prices, while mode 3 and any unknown mode cost nothing here.
     */
    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        double cost = switch (instance.getMode()) {
            case 1 -> 50000.0;
            case 2 -> 100000.0;
            default -> 0.0;
        };
        return cost;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            // Backward cycle: 1 goes to 3 and 3 goes to 2, but 2 goes to 1 only when mastered and
            // otherwise wraps to 3. Unknown modes go to 0.
            int next = switch (instance.getMode()) {
                case 1 -> 3;
                case 2 -> {
                    if (instance.isMastered(entity)) yield 1;
                        else yield 3;
                }
                case 3 -> 2;
                default -> 0;
            };
            return next;
        } else {
            // Forward cycle: 1 goes to 2 and 2 goes to 3, but 3 goes to 1 only when mastered and
            // otherwise back to 2. So an unmastered user alternates 2 and 3 and can reach mode 1
            // only from an unknown mode, which maps to 1.
            int next = switch (instance.getMode()) {
                case 1 -> 2;
                case 2 -> 3;
                case 3 -> {
                    if (instance.isMastered(entity)) yield 1;
                    else yield 2;
                }
                default -> 1;
            };
            return next;
        }
    }

    @Override
    public double getObtainingEpCost() {
        return 2e9;
    }

    @Override
    public double learningCost() {
        return 10000.0;
    }

    @Override
    public Component getModeName(int mode) {
        // The keys are translation keys, and an unknown mode yields an empty component.
        MutableComponent name = switch (mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.yehoda.crucifixion");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.yehoda.backstab");
            case 3 -> Component.m_237115_("virtuoso.skill.mode.yehoda.traitorous_haki");
            default -> Component.m_237119_();
        };
        return name;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    @Override
    public void onTouchEntity(ManasSkillInstance skill, LivingEntity living, LivingHurtEvent event) {
        // Only a toggled skill reacts, and only when the source counts as physical or its entity
        // is an arrow, so other damage passes through untouched.
        if (skill.isToggled() && (DamageSourceHelper.isPhysicalAttack(event.getSource()) || event.getSource().m_7639_() instanceof AbstractArrow)) {
            LivingEntity hurtEntity = event.getEntity();
            // The effect lasts 200 ticks, 10 seconds at 20 ticks per second, with amplifier 1.
            SkillHelper.checkThenAddEffectSource(hurtEntity, living, VirtuosoMobEffects.YESHUA.get(), 200, 1, false, false, false, true);
            DamageSourceHelper.markHurt(hurtEntity, living);
            TensuraParticleHelper.addServerParticlesAroundSelf(hurtEntity, ParticleTypes.f_123797_, 1.0);
            living.m_9236_().m_6263_(null, living.m_20185_(), living.m_20186_(), living.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {

        // This first magicule check runs for every mode before any targeting, so a press with too
        // little magicule does nothing at all.
        if (SkillHelper.outOfMagicule(entity, instance)) {
            return;
        }

        if (instance.getMode() == 1) {
            // The target is searched up to 30 blocks away, and a miss falls to the red "not
            // targeted" message below.
            LivingEntity target = (LivingEntity) SkillHelper.getTargetingEntity(LivingEntity.class, entity, 30.0, 0.2, false, true);

            if (target != null) {
                if (SkillHelper.outOfMagicule(entity, instance)) {
                    return;
                }

                instance.addMasteryPoint(entity);
                // The mastery point is added before the cooldown is chosen: 150 when mastered,
                // otherwise 300.
                int cooldown = instance.isMastered(entity) ? 150 : 300;
                instance.setCoolDown(cooldown);

                // The target's skill lockout is 666 ticks when mastered and 40 otherwise.
                int duration = isMastered(instance, entity) ? 666 : 40;

                // Put the target's skills on cooldown
                SkillStorage targetSkillStorage = SkillAPI.getSkillsFrom(target);
                // Every learned skill of the target has its cooldown set to the lockout value,
                // whatever it was before. A target with no skills just gets the marking and
                // effects.
                for (ManasSkillInstance item : targetSkillStorage.getLearnedSkills()) {
                    item.setCoolDown(duration);
                }

                DamageSourceHelper.markHurt(target, entity);
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                TensuraParticleHelper.addServerParticlesAroundSelf(target, TensuraParticles.DARK_RED_LIGHTNING_SPARK.get(), 1.0);


                TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123813_, 1.0);
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);

            } else {
                if (entity instanceof Player) {
                    Player player = (Player)entity;
                    // Only players get the message, and other casters simply return.
                    player.m_5661_(Component.m_237115_("tensura.targeting.not_targeted").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }
                return;
            }

        } else if (instance.getMode() == 2) {

            LivingEntity target = (LivingEntity) SkillHelper.getTargetingEntity(LivingEntity.class, entity, 30.0, 0.2, false, true);

            if (target == null) {
                if (entity instanceof Player) {
                    Player player = (Player)entity;
                    player.m_5661_(Component.m_237115_("tensura.targeting.not_targeted").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                }
                return;
            }

            // By this point the target is non-null, because the block above returns on a miss.
            if (target != null) {
                // Mode 2 toggles the curse: a target that already carries it has it removed, and
                // that branch needs no magicule check and sets no cooldown.
                if (target.m_21023_(VirtuosoMobEffects.WAR_CURSE.get())) {
                    target.m_21195_(VirtuosoMobEffects.WAR_CURSE.get());
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);

                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1.0);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123749_, 1.0);
                } else {
                    if (target instanceof Player) {
                        Player player = (Player)target;
                        // A player target with this abilities flag set ends the whole press, so
                        // the blessing step below is skipped too.
                        if (player.m_150110_().f_35934_) {
                            return;
                        }
                    }

                    if (SkillHelper.outOfMagicule(entity, instance)) {
                        return;
                    }

                    instance.addMasteryPoint(entity);
                    // The 600 cooldown is set again in the blessing branch.
                    instance.setCoolDown(600);



                    // The curse lasts 7200 ticks (6 minutes) when mastered and 3600 ticks (3
                    // minutes) otherwise, at amplifier 0.
                    int duration = isMastered(instance, entity) ? 7200 : 3600;
                    SkillHelper.checkThenAddEffectSource(target, entity, VirtuosoMobEffects.WAR_CURSE.get(), duration, 0, false, false, false, true);
                    DamageSourceHelper.markHurt(target, entity);
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1.0);

                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123813_, 1.0);
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }

                    // This runs after either curse branch, whether the curse was just applied or
                    // just lifted. The blessing is toggled as well: it is granted if absent, and
                    // removed otherwise.
                    if (!entity.m_21023_(VirtuosoMobEffects.WAR_BLESSING.get()))
                    {
                        // Every blessing grant passes its own magicule check, and a failure stops
                        // it even after the curse step has finished.
                        if (SkillHelper.outOfMagicule(entity, instance)) {
                            return;
                        }

                        instance.setCoolDown(600);
                        entity.m_21153_(entity.m_21233_());
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_215769_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        // The blessing uses the same mastered and unmastered durations as the
                        // curse, but amplifier 1.
                        entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.WAR_BLESSING.get(), isMastered(instance, entity) ? 7200 : 3600, 1, false, false, false));
                        if (entity instanceof Player player) {
                            // Refill magicule and aura up to their maximum
                            TensuraPlayerCapability.getFrom(player).ifPresent((ITensuraPlayerCapability capability) -> {
                                boolean shouldSync = false;
                                double maxMagicule = entity.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
                                if (capability.getMagicule() != maxMagicule) {
                                    // Math.max sets the value to the larger of the maximum and the
                                    // current value, so a value already above the maximum is kept.
                                    capability.setMagicule(Math.max(maxMagicule, capability.getMagicule()));
                                    shouldSync = true;
                                }
                                double maxAura = entity.m_21133_(TensuraAttributeRegistry.MAX_AURA.get());
                                if (capability.getAura() != maxAura) {
                                    capability.setAura(Math.max(maxAura, capability.getAura()));
                                    shouldSync = true;
                                }
                                // A single sync covers both magicule and aura, and it is sent only
                                // if either value changed.
                                if (shouldSync) {
                                    TensuraPlayerCapability.sync(player);
                                }
                                return;
                            });
                        }
                        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123812_);
                        // Each burst spawns 55 particles at the user's position with a spread of
                        // 0.08 and a speed of 0.5.
                        TensuraParticleHelper.spawnServerParticles(entity.f_19853_, TensuraParticles.LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 55, 0.08, 0.08, 0.08, 0.5, true);
                        TensuraParticleHelper.spawnServerParticles(entity.f_19853_, TensuraParticles.YELLOW_LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 55, 0.08, 0.08, 0.08, 0.5, true);
                    } else {

                        // Removing the blessing costs nothing and leaves the cooldown alone.
                        entity.m_21195_(VirtuosoMobEffects.WAR_BLESSING.get());
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);

                    }





                }

            }

    }

    /**
     * The held ability works only in mode 3. It returns false for other modes and when the
     * magicule check fails, and true otherwise.
     */
    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        if (instance.getMode() != 3) {
            return false;
        }
        // Magicule is checked only on ticks divisible by 20, including tick 0, so the first held
        // tick is already checked.
        if (heldTicks % 20 == 0 && SkillHelper.outOfMagicule(entity, instance)) {
            return false;
        }

        // A mastery point is added every 20 held ticks, but not at tick 0.
        if (heldTicks % 20 == 0 && heldTicks > 0) {
            addMasteryPoint(instance, entity);
        }
        // The sound plays on every held tick, and the effects packet goes out every 10 ticks to
        // trackers and the user.
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12362_, SoundSource.PLAYERS, 0.5F, 0.5F);
        if (heldTicks % 10 == 0) {
            TensuraNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> {
                return entity;
            }), new RequestFxSpawningPacket(new ResourceLocation("tensura:strength_sap"), entity.m_19879_(), 0.0, 1.0, 0.0, true));
        }

        // The search box is the user's bounding box grown by 15 in each direction. The predicate
        // removes entities matching the user and keeps only those passing the second check.
        List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(15.0), (living) -> {
            return !living.m_7306_(entity) && living.m_6084_();
        });
        if (!list.isEmpty()) {
            double ownerEP = TensuraEPCapability.getEP(entity);
            Iterator<LivingEntity> iterator = list.iterator();

            while(iterator.hasNext()) {
                LivingEntity target = iterator.next();
                if (target instanceof Player) {
                    Player player = (Player)target;
                    // `continue` skips only this player, while the other entities in range are
                    // still processed.
                    if (player.m_150110_().f_35934_) {
                        continue;
                    }
                }

                // Damage is 800 when mastered and 400 otherwise, and it is dealt on every held
                // tick with no tick gating.
                int amount = instance.isMastered(entity) ? 800 : 400;
                double targetEP = TensuraEPCapability.getEP(target);
                // Fear level grows with the EP gap between owner and target
                double difference = 1.0 - targetEP / ownerEP;
                if (instance.isMastered(entity)) {
                    difference += 0.4;
                }

                // A target with more EP than the owner gets a negative difference unless the
                // mastery bonus lifts it, and then it receives neither Fear nor damage. With owner
                // EP 0 and target EP above 0, the ratio is infinite and the target is skipped.
                if (!(difference < 0.0)) {
                    // Each full 0.1 of difference adds one amplifier level, and the cast
                    // truncates. So 0.5 gives level 6, and floating rounding can push a value just
                    // under a step down by one.
                    int level = 1 + (int)(difference / 0.1);
                    // Fear lasts 200 ticks at the computed amplifier.
                    target.m_7292_(new MobEffectInstance(TensuraMobEffects.FEAR.get(), 200, level));
                    target.m_6469_(VirtuosoDamageSources.deathAura(entity), (float) amount);
                }
            }
        }

        return true;
    }
}
