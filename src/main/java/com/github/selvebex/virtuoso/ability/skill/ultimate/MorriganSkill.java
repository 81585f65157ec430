/*
 * Defines a six-mode ultimate skill. While it is toggled, it keeps effects on the user and on
 * entities around them, cancels attacks whose source is a living entity, and grants a list of
 * effect immunities. Pressing the skill branches on the current mode: modes 1 and 2 put a war
 * curse or blessing on a target, mode 5 strips chaos or majin status and banks removed magicule in
 * the instance tag, and mode 6 spends that banked amount to evolve a target the user owns. Holding
 * the skill drives modes 3 and 4, a flame breath and a damaging aura. Obtaining and using the
 * skill depend on gamerules and on one owner UUID kept in the shared static
 * VirtuosoUtils.morriganOwner, which onLearnSkill fills in.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.capability.race.VirtuosoPlayerCapability;
import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.entity.VirtuosoEntityTypes;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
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
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import com.github.manasmods.tensura.ability.skill.resist.AbnormalConditionNullification;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.magic.breath.BreathEntity;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.RequestFxSpawningPacket;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

public class MorriganSkill extends Skill {
    /**
     * onToggleOn and onToggleOff both pass this one UUID to ThoughtAccelerationSkill.onToggle, so
     * the removal call refers to the same key the add call used. Changing it between the two calls
     * would split them.
     */
    protected static final UUID ACCELERATION = UUID.fromString("3e3e55b1-48b9-4d22-9ccc-7582c163a138");



    public MorriganSkill() {

        super(SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/morrigan.png");
    }

    /**
     * Six is the top mode index, but nextMode only reaches modes 5 and 6 once the skill is
     * mastered.
     */
    public int modes() {
        return 6;
    }

    /**
     * Both gamerules must be on. YESHUA and JUDAS must both be mastered, and the player must be a
     * true hero or true demon lord. Because the nested ifs have no braces, every other path falls
     * through to the final false.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if(entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)
                && entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.HIGH_ULTIMATES)){
            if(SkillUtils.isSkillMastered(entity, VUltimateSkills.YESHUA.get()) &&
                    SkillUtils.isSkillMastered(entity, VUltimateSkills.JUDAS.get()))
                if(TensuraPlayerCapability.isTrueHero(entity) ||  TensuraPlayerCapability.isTrueDemonLord(entity))
            return VirtuosoUtils.morriganOwner == null && entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE) ||
                    !entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE);
        }
        return false;
    }

    /**
     * When an owner is recorded and TRUE_ULTIMATE is on, only the owner's UUID or an entity
     * accepted by VirtuosoUtils.hasCopyUltimate may use the skill. With no owner, or with the rule
     * off, anyone can.
     */
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        if(VirtuosoUtils.morriganOwner !=null
                && entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE)) {
            return entity.m_20148_().equals(VirtuosoUtils.morriganOwner) || VirtuosoUtils.hasCopyUltimate(entity);
        }
        return true;
    }

    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        // Acts only while toggled, and skips events that an earlier handler already canceled.
        if (!event.isCanceled() && instance.isToggled()) {
            DamageSource damageSource = event.getSource();
            Entity sourceEntity = damageSource.m_7640_();
            if (sourceEntity instanceof LivingEntity) {
                LivingEntity entity = (LivingEntity)sourceEntity;
                // The dodge happens when the value drawn from the attacker's random source is
                // below this threshold of 1.00.
                double dodgeChance = 1.00;
                if (!(entity.m_217043_().m_188500_() >= dodgeChance)) {
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(),
                            entity.m_20189_(), SoundEvents.f_12318_,
                            SoundSource.PLAYERS, 2.0F, 1.0F);
                    // The event is canceled first and then reopened when SkillUtils.canNegateDodge
                    // accepts the attacker and the source. Those attacks still land, even though
                    // the dodge sound has already played.
                    event.setCanceled(true);
                    if (SkillUtils.canNegateDodge(entity, damageSource)) {
                        event.setCanceled(false);
                    }
                }
            }
        }
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Only a permanent learning by a player, with mastery of at least 0, consumes the two
        // prerequisite ultimates and records an owner.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill() && entity instanceof Player player) {
            SkillStorage storage = SkillAPI.getSkillsFrom(player);
            Skill yeshua = VUltimateSkills.YESHUA.get();
            Skill judas = VUltimateSkills.JUDAS.get();
            // A missing storage throws here, before either forgetSkill call runs.
            Objects.requireNonNull(storage);
            storage.forgetSkill(yeshua);
            storage.forgetSkill(judas);
            // The first learner becomes the owner. Later learners leave the recorded UUID
            // unchanged, and that UUID is what canInteractSkill and meetEPRequirement compare
            // against.
            if(VirtuosoUtils.morriganOwner == null)
                VirtuosoUtils.morriganOwner = entity.m_20148_();
        }

    }

    /**
     * Modes cycle with wraparound: 1 to 4 while unmastered, 1 to 6 once mastered. For example,
     * stepping forward from 4 gives 1 unmastered but 5 mastered. Stepping back from 1 gives 4
     * unmastered and 6 mastered.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            if (instance.isMastered(entity)) {
                return instance.getMode() == 1 ? 6 : instance.getMode() - 1;
            } else {
                return instance.getMode() == 1 ? 4 : instance.getMode() - 1;
            }
        } else if (instance.isMastered(entity)) {
            return instance.getMode() == 6 ? 1 : instance.getMode() + 1;
        } else {
            return instance.getMode() == 4 ?  1: instance.getMode() + 1;
        }
    }

    @Override
    public double getObtainingEpCost() {
        // The config value is an Integer; it is unboxed and widened to double for the EP cost.
        return (double)(Integer) VirtuosoConfig.INSTANCE.skillsConfig.morriganMPRequirement.get();
    }

    public double learningCost() {
        return 10000.0;
    }

    /**
     * Uses the same mode order that nextMode cycles through; any number outside 1 to 6 gets an
     * empty component.
     */
    public Component getModeName(int mode) {
        MutableComponent name;
        switch (mode) {
            case 1 -> name = Component.m_237115_("virtuoso.skill.mode.morrigan.war_curse");
            case 2 -> name = Component.m_237115_("virtuoso.skill.mode.morrigan.war_blessing");
            case 3 -> name =  Component.m_237115_("virtuoso.skill.mode.morrigan.divine_flame");
            case 4 -> name = Component.m_237115_("virtuoso.skill.mode.morrigan.divine_haki");
            case 5 -> name = Component.m_237115_("virtuoso.skill.mode.morrigan.inevitability");
            case 6 -> name = Component.m_237115_("virtuoso.skill.mode.morrigan.scavenge");
            default -> name = Component.m_237119_();
        }
        return name;
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticking follows the toggle state, so the effects from onTick stop being refreshed as
        // soon as the skill is toggled off.
        return instance.isToggled();
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    /**
     * Mode 5 uses this to decide whether the target's chaos or majin flags may be cleared; any
     * entity with neither flag is refused.
     */
    private boolean canTurnNormal(LivingEntity living) {
            if (TensuraEPCapability.isChaos(living)) {
                return true;
            } else if (TensuraEPCapability.isMajin(living)) {
                return true;
            } else {
                return false;
            }
    }

    /**
     * True when the player holds either true hero or true demon lord status; mode 5 checks this
     * before cutting that player's bases.
     */
    private boolean canTurnNothing(Player entity) {
        if (!TensuraPlayerCapability.isTrueDemonLord(entity) && !TensuraPlayerCapability.isTrueHero(entity)) {
            return false;
        } else {
            return true;
        }
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Magicule price per press or held check. Curse and blessing cost 150000. The held modes 3
        // and 4 cost 10000, and mode 3 also passes this figure to the breath entity. Mode 5 costs
        // 100000. Mode 6 costs 0 because it pays from the tag's storedMagicule through
        // outOfStoredMP.
        double cost = switch (instance.getMode()) {
            case 1 -> 150000.0;
            case 2 -> 150000.0;
            case 3 -> 10000.0;
            case 4 -> 10000.0;
            case 5 -> 100000.0;
            case 6 -> 0.0;

            default -> 0.0;
        };

        return cost;
    }

    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // Calls onTick at once so the effects land when the skill is toggled on, not on the next
        // tick. onTick checks isToggled itself, so it only acts if the instance already reads as
        // toggled here.
        this.onTick(instance, entity);
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, true);
        // Sets the no_skill_plunder flag in the instance tag; onToggleOff does not clear it.
        instance.getOrCreateTag().m_128379_("no_skill_plunder", true);
    }

    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        // Removes only the first of the two effects that onTick adds; the second one runs out on
        // its own within its 240-tick duration.
        entity.m_21195_(MobEffects.f_19595_);
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, false);

    }

    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        if (instance.isToggled()) {
            // Both self effects last 240 ticks at amplifier 4, with the ambient, visible and icon
            // flags off. They are reapplied on every tick while toggled, so they never lapse.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19595_,
                    240, 4, false, false, false));
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19621_,
                    240, 4, false, false, false));
            // Searches the user's bounding box grown by 15 blocks in each direction and keeps the
            // entities that pass the predicate built against the user.
            List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class,
                    entity.m_20191_().m_82400_(15.0), (living) -> living.m_6084_()
                            && (living.m_7307_(entity) || living.m_7306_(entity)));
            if (list.isEmpty()) {
                return;
            }

            // Each kept entity gets ALLY_BOOST for 240 ticks at amplifier 10, with the user
            // recorded as its source through checkThenAddEffectSource.
            for (LivingEntity target : list) {
                SkillHelper.checkThenAddEffectSource(target, entity,
                        TensuraMobEffects.ALLY_BOOST.get(), 240,
                        10, false, false, false);
            }

        }
    }

    public void onTouchEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {
        // Requires only that the skill sits in a slot, not that it is toggled. Physical hits and
        // arrow-caused hits put BURDEN on the victim for 200 ticks at amplifier 20.
        if (this.isInSlot(attacker)) {
            if (DamageSourceHelper.isPhysicalAttack(e.getSource()) ||
                    e.getSource().m_7639_() instanceof AbstractArrow) {
                LivingEntity target = e.getEntity();
                SkillHelper.checkThenAddEffectSource(target, attacker,
                        TensuraMobEffects.BURDEN.get(), 200, 20, false, false, false, true);
                DamageSourceHelper.markHurt(target, attacker);
                TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1.0D);
                attacker.m_9236_().m_6263_(null, attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_(),
                        SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        }
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // This gate uses magiculeCost for the current mode. Several branches run the same check
        // again before committing, so one press can check twice.
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            if (instance.getMode() == 5) {
                // Mode 5 reaches only 3 blocks, against 30 for modes 1 and 2.
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 3.0D, false);
                if (target != null) {
                    if (target instanceof Player player) {
                        // Players with the f_35934_ abilities flag set are left alone. The method
                        // returns before any message, cooldown or cost check.
                        if (player.m_150110_().f_35934_) {
                            return;
                        }
                    }

                    // Unmastered users get no effect at all; players among them see the
                    // activation-failed message.
                    if (instance.isMastered(entity)) {
                        if(canTurnNormal(target)) {
                            // Both the chaos and the majin branch clear both flags, so a target
                            // with either status ends with neither.
                            TensuraEPCapability.getFrom(target).ifPresent((cap) -> {
                                if (cap.isChaos()) {
                                    cap.setChaos(false);
                                    cap.setMajin(false);
                                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_235898_, 2.0);
                                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11739_, SoundSource.PLAYERS, 1.0F, 1.0F);
                                } else if (cap.isMajin()) {
                                    cap.setChaos(false);
                                    cap.setMajin(false);
                                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_235898_, 2.0);
                                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11739_, SoundSource.PLAYERS, 1.0F, 1.0F);
                                }
                            });
                            TensuraEPCapability.sync(target);
                            entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        } else {
                            // A target with neither status only produces the not-allowed message
                            // here; the block below still runs.
                            if(entity instanceof Player player)
                                player.m_5661_(Component.
                                    m_237115_("tensura.targeting.not_allowed")
                                    .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),false);
                        }
                        // This player is bound from entity, not from target. The status removal,
                        // fated reset and base cuts below therefore apply to the user's own
                        // capabilities, and only when the user is a true hero or true demon lord.
                        if(entity instanceof Player player) {
                            if (canTurnNothing(player)) {
                                TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
                                    cap.setTrueHero(false);
                                    cap.setTrueDemonLord(false);
                                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_235898_, 2.0);
                                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11739_, SoundSource.PLAYERS, 1.0F, 1.0F);
                                });
                                VirtuosoPlayerCapability.getFrom(player).ifPresent(cap -> {
                                    cap.setFated(false);
                                });
                                TensuraPlayerCapability.getFrom(player).ifPresent((cap) -> {
                                    // Cuts base aura and base magicule to a third and lowers the
                                    // current pools by the two thirds removed. For example, a base
                                    // magicule of 900 gives reducedMana 300 and minusMP 600:
                                    // current magicule drops by 600, the base becomes 300, and
                                    // storedMagicule grows by 600.
                                    double reducedAura = cap.getBaseAura() / 3;
                                    double reducedMana = cap.getBaseMagicule() / 3;

                                    // minusMP and minusAP must be computed while the old bases are
                                    // still in place, so they come before setBaseMagicule and
                                    // setBaseAura.
                                    double minusMP = cap.getBaseMagicule() - reducedMana;
                                    cap.setMagicule(cap.getMagicule() - minusMP);
                                    double minusAP = cap.getBaseAura() - reducedAura;
                                    cap.setAura(cap.getAura() - minusAP);
                                    cap.setBaseMagicule(reducedMana, player);
                                    cap.setBaseAura(reducedAura, player);

                                    // keep the removed magicule stored on the skill
                                    CompoundTag tag = instance.getOrCreateTag();
                                    // This is the only place in the class where storedMagicule
                                    // grows; mode 6 draws it down 1,000,000 at a time.
                                    tag.m_128347_("storedMagicule", tag.m_128459_("storedMagicule") + minusMP);
                                });
                                TensuraEPCapability.sync(target);
                                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                            }
                            // If this cost check fails, the press skips mastery, cooldown and
                            // Sovereign, but any status or base change made above stays.
                            if (SkillHelper.outOfMagicule(entity, instance)) {
                                return;
                            }
                            instance.addMasteryPoint(entity);
                            instance.setCoolDown(instance.isMastered(entity) ? 3600 : 7200);
                            int duration = this.isMastered(instance, entity) ? 3600 : 1800;
                            // Sovereign is applied at amplifier 0, for 3600 ticks when mastered or
                            // 1800 otherwise, with the user as its source.
                            SkillHelper.checkThenAddEffectSource(target, entity,
                                    VirtuosoMobEffects.SOVEREIGN.get(), duration,
                                    0, false, false, false, true);
                            DamageSourceHelper.markHurt(target, entity);
                            entity.m_21011_(InteractionHand.MAIN_HAND, true);

                            TensuraParticleHelper.addServerParticlesAroundSelf(
                                    target, TensuraParticles.DARK_RED_LIGHTNING_SPARK.get(), 1.0D);
                            TensuraParticleHelper.addServerParticlesAroundSelf(
                                    target, ParticleTypes.f_123813_, 1.0D);
                            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                    SoundEvents.f_12049_,
                                    SoundSource.PLAYERS, 1.0F, 1.0F);

                            TensuraEPCapability.sync(target);
                            entity.m_21011_(InteractionHand.MAIN_HAND, true);

                        }
                    } else if (entity instanceof Player player) {
                        player.m_5661_(Component.m_237115_("tensura.ability.activation_failed")
                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    }
                }
            } else if (instance.getMode() == 2) {

                // Mode 2 looks for a target up to 30 blocks away; modes 1 and 2 use the same
                // targeting call.
                LivingEntity target = SkillHelper.getTargetingEntity(LivingEntity.class, entity, 30.0D, 0.2D, false, true);
                if (target == null) {
                    if (entity instanceof Player) {
                        Player player = (Player)entity;
                        player.m_5661_(Component.m_237115_("tensura.targeting.not_targeted").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    }

                    // A miss costs only a short cooldown, 150 ticks when mastered and 300
                    // otherwise, and earns no mastery.
                    instance.setCoolDown(instance.isMastered(entity) ? 150 : 300);
                } else if (target != null) {
                    // Pressing on a target that already has the blessing removes it. That path has
                    // no cost check, no cooldown and no mastery point.
                    if (target.m_21023_(VirtuosoMobEffects.WAR_BLESSING.get())) {
                        target.m_21195_(VirtuosoMobEffects.WAR_BLESSING.get());
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);

                        TensuraParticleHelper.addServerParticlesAroundSelf(target,
                                ParticleTypes.f_123747_, 1.0D);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target,
                                ParticleTypes.f_123749_, 1.0D);
                    } else {
                        if (target instanceof Player) {
                            Player player = (Player)target;
                            if (player.m_150110_().f_35934_) {
                                return;
                            }
                        }

                        if (SkillHelper.outOfMagicule(entity, instance)) {
                            return;
                        }
                        // The mastery point is added before the duration is chosen, so the press
                        // that completes mastery already gets the 7200-tick duration.
                        instance.addMasteryPoint(entity);
                        instance.setCoolDown(1200);
                        int duration = this.isMastered(instance, entity) ? 7200 : 3600;
                        SkillHelper.checkThenAddEffectSource(target, entity, VirtuosoMobEffects.WAR_BLESSING.get(), duration, 0, false, false, false, true);
                        DamageSourceHelper.markHurt(target, entity);
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target,
                                ParticleTypes.f_123747_, 1.0D);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target,
                                ParticleTypes.f_123813_, 1.0D);
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);

                    }
                }
            } else if (instance.getMode() == 1) {

                // Mode 1 treats the target as mode 2 does but with WAR_CURSE, and then also acts
                // on the user further down.
                LivingEntity target = SkillHelper.getTargetingEntity(LivingEntity.class, entity, 30.0D, 0.2D, false, true);
                if (target == null) {
                    if (entity instanceof Player) {
                        Player player = (Player)entity;
                        player.m_5661_(Component.
                                m_237115_("tensura.targeting.not_targeted")
                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    }

                    instance.setCoolDown(instance.isMastered(entity) ? 150 : 300);
                } else if (target != null) {
                    if (target.m_21023_(VirtuosoMobEffects.WAR_CURSE.get())) {
                        target.m_21195_(VirtuosoMobEffects.WAR_CURSE.get());
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);

                        TensuraParticleHelper.addServerParticlesAroundSelf(target,
                                ParticleTypes.f_123747_, 1.0D);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target,
                                ParticleTypes.f_123749_, 1.0D);
                    } else {
                        if (target instanceof Player) {
                            Player player = (Player)target;
                            if (player.m_150110_().f_35934_) {
                                return;
                            }
                        }

                        if (SkillHelper.outOfMagicule(entity, instance)) {
                            return;
                        }
                        instance.addMasteryPoint(entity);
                        instance.setCoolDown(1200);
                        int duration = this.isMastered(instance, entity) ? 7200 : 3600;
                        SkillHelper.checkThenAddEffectSource(target, entity, VirtuosoMobEffects.WAR_CURSE.get(), duration, 0, false, false, false, true);
                        DamageSourceHelper.markHurt(target, entity);
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target,
                                ParticleTypes.f_123747_, 1.0D);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target,
                                ParticleTypes.f_123813_, 1.0D);
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);

                    }
                    // This runs after the target step, whether the curse was just added or
                    // removed, but not after the early returns in the apply path. It toggles
                    // WAR_BLESSING on the user: when absent, it is added after its own cost check
                    // and a 1200-tick cooldown; when present, it is removed.
                    if (!entity.m_21023_(VirtuosoMobEffects.WAR_BLESSING.get())) {
                        if (SkillHelper.outOfMagicule(entity, instance)) {
                            return;
                        }
                        instance.setCoolDown(1200);
                        entity.m_21153_(entity.m_21233_());
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                SoundEvents.f_215769_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        // The user's own blessing uses amplifier 1, one above the amplifier 0 that
                        // mode 2 gives to targets.
                        entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.WAR_BLESSING.get(),
                                this.isMastered(instance, entity) ? 7200 : 3600, 1, false, false, false));
                        if (entity instanceof Player player) {
                            TensuraPlayerCapability.getFrom(player).ifPresent((cap) -> {
                                boolean shouldSync = false;
                                double maxMagicule = entity.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
                                // Math.max only ever raises a pool. With a maximum of 800, a
                                // current value of 500 becomes 800. A current value of 900 stays
                                // 900, but since 900 differs from 800 the setter still runs and a
                                // sync is sent.
                                if (cap.getMagicule() != maxMagicule) {
                                    cap.setMagicule(Math.max(maxMagicule, cap.getMagicule()));
                                    shouldSync = true;
                                }

                                double maxAura = entity.m_21133_(
                                        TensuraAttributeRegistry.MAX_AURA.get());
                                if (cap.getAura() != maxAura) {
                                    cap.setAura(Math.max(maxAura, cap.getAura()));
                                    shouldSync = true;
                                }

                                if (shouldSync) {
                                    TensuraPlayerCapability.sync(player);
                                }

                            });
                        }

                        TensuraParticleHelper.addServerParticlesAroundSelf(
                                entity, ParticleTypes.f_123812_
                        );
                        // Two bursts of 55 lightning-spark particles each, one of each colour, are
                        // spawned at the user's position.
                        TensuraParticleHelper.spawnServerParticles(entity.f_19853_,
                                TensuraParticles.LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_(),
                                entity.m_20189_(), 55, 0.08D, 0.08D, 0.08D, 0.5D, true);
                        TensuraParticleHelper.spawnServerParticles(entity.f_19853_,
                                TensuraParticles.YELLOW_LIGHTNING_SPARK.get(), entity.m_20185_(),
                                entity.m_20186_(), entity.m_20189_(), 55,
                                0.08D, 0.08D, 0.08D, 0.5D, true);

                    } else {
                        // If the user already has the blessing, this press removes it and sets no
                        // cooldown.
                        entity.m_21195_(VirtuosoMobEffects.WAR_BLESSING.get());
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                        SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                }
            }
            else if(instance.getMode() == 6){
                // Only players can use mode 6; for anyone else the press ends here.
                if (!(entity instanceof Player player)) return;
                    LivingEntity target = SkillHelper.getTargetingEntity(LivingEntity.class,
                            player, 20, 0.0, false);
                // The target must be permanently owned by the user; otherwise the press ends
                // before any stored magicule is spent.
                if(!Objects.equals(TensuraEPCapability.getPermanentOwner(target), entity.m_20148_())) return;
                // 1,000,000 stored magicule is deducted before the code knows whether the target
                // can evolve, so a player target with no next race still costs the full amount.
                if (this.outOfStoredMP(entity, instance, 1000000.0)) {
                    return;
                }
                TensuraPlayerCapability.getFrom((Player)entity).ifPresent((ownerCap) -> {
                    if (target instanceof Player) {
                        Player targetPlayer = (Player)target;
                        TensuraPlayerCapability.getFrom(targetPlayer).ifPresent((cap) -> {
                            // A tracked evolution takes priority. Otherwise the race's default
                            // evolution for that player is tried, and if both are null the
                            // no-evolutions message is sent.
                            Race nextRace = cap.getTrackedEvolution();
                            if (nextRace == null) {
                                nextRace = cap.getRace().getDefaultEvolution(targetPlayer);
                            }

                            if (entity instanceof Player) {
                                Player player1 = (Player)entity;
                                if (nextRace != null) {
                                    TensuraPlayerCapability.sync(player1);
                                    player1.m_9236_().m_6263_(null, player1.m_20185_(), player1.m_20186_(), player1.m_20189_(), SoundEvents.f_11887_, SoundSource.NEUTRAL, 1.0F, 1.0F);
                                    // The race is changed and then synced for the target; the user
                                    // was already synced just before.
                                    cap.setRace(targetPlayer, nextRace, true);
                                    TensuraPlayerCapability.sync(targetPlayer);
                                    targetPlayer.m_9236_().m_6263_(null, targetPlayer.m_20185_(), targetPlayer.m_20186_(), targetPlayer.m_20189_(), SoundEvents.f_12496_, SoundSource.PLAYERS, 2.0F, 1.0F);
                                    player1.m_5661_(Component.m_237110_("virtuoso.skill.mode.morrigan.evolve.player_success",
                                            targetPlayer.m_7755_(), nextRace.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                                    targetPlayer.m_5661_(Component.m_237110_("virtuoso.skill.mode.morrigan.evolve.self_evolved",
                                            nextRace.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                                } else {
                                    player1.m_5661_(Component.m_237115_("virtuoso.skill.mode.morrigan.evolve.no_evolutions")
                                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                                }
                            }

                        });
                    } else if (entity instanceof Player) {
                        Player player1 = (Player)entity;
                        TensuraEPCapability.getFrom(target).ifPresent((cap) -> {
                            TensuraPlayerCapability.sync(player1);
                            player1.m_9236_().m_6263_(null, player1.m_20185_(), player1.m_20186_(), player1.m_20189_(), SoundEvents.f_11887_, SoundSource.NEUTRAL, 1.0F, 1.0F);
                            double currentEP = TensuraEPCapability.getEP(target);
                            // A non-player target has its EP doubled, for example 5000 becomes
                            // 10000.
                            TensuraEPCapability.setLivingEP(target, currentEP * 2.0);
                            target.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_12496_, SoundSource.NEUTRAL, 2.0F, 1.0F);
                            player1.m_5661_(Component.m_237110_("virtuoso.skill.mode.morrigan.evolve.mob_success", target.m_7755_()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), false);
                        });
                    }

                });
                // A mastery point is added for every press that passed the stored-magicule check,
                // including one where nothing evolved.
                instance.addMasteryPoint(entity);
            }
        }
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {

        // Only modes 3 and 4 respond to holding; any other mode returns false at once.
        if (instance.getMode() != 3 && instance.getMode() != 4) {
            return false;
        } else if (heldTicks % 20 == 0 && SkillHelper.outOfMagicule(entity, instance)) {
            return false;
        } else {
            if (instance.getMode() == 3) {
                // Mode 3 earns a mastery point every 100 held ticks from tick 100 onward. A breath
                // is spawned on every call, dealing 1500 damage, or 3000 when mastered.
                if (heldTicks % 100 == 0 && heldTicks > 0) {
                    this.addMasteryPoint(instance, entity);
                }

                float damage = instance.isMastered(entity) ? 3000.0F : 1500.0F;
                BreathEntity.spawnBreathEntity(VirtuosoEntityTypes.HOLY_FLAME_BREATH.get(), entity, instance, damage, this.magiculeCost(entity, instance));
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else {
                // Mode 4 earns a mastery point every 60 held ticks. Every 10 ticks it sends the
                // strength_sap effect packet to the user and to everyone tracking the user.
                if (heldTicks % 60 == 0 && heldTicks > 0) {
                    this.addMasteryPoint(instance, entity);
                }

                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12362_, SoundSource.PLAYERS, 0.5F, 0.5F);
                if (heldTicks % 10 == 0) {
                    TensuraNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> {
                        return entity;
                    }), new RequestFxSpawningPacket(new ResourceLocation("tensura:strength_sap"), entity.m_19879_(), 0.0, 1.0, 0.0, true));
                }
                // Candidates come from a 15-block box around the user. The predicate here differs
                // from the one in onTick, so the aura does not use the ally filter used there.
                List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(15.0), (living) -> {
                    return !living.m_7306_(entity) && living.m_6084_();
                });
                if (list.isEmpty()) {
                    return true;
                }

                // The owner's EP is read once per held tick and used as the denominator for every
                // target's ratio.
                double ownerEP = TensuraEPCapability.getEP(entity);
                Iterator<LivingEntity> iterator = list.iterator();

                while(iterator.hasNext()) {
                    LivingEntity target = iterator.next();
                    // Players with the f_35934_ abilities flag are skipped; every other candidate
                    // goes through the EP comparison.
                    if (!(target instanceof Player) || !((Player)target).m_150110_().f_35934_) {
                        int amount = instance.isMastered(entity) ? 2000 : 1000;
                        double targetEP = TensuraEPCapability.getEP(target);
                        // Weaker targets get stronger effects. The margin is 1 minus the EP ratio
                        // minus 0.4, plus 0.2 when mastered, so only targets at or below 60% of
                        // the owner's EP qualify, or 80% when mastered. For example, a target at
                        // 10% gives 0.5, and the level is 1 + 5 = 6.
                        double difference = 1.0 - targetEP / ownerEP - 0.4;
                        if (instance.isMastered(entity)) {
                            difference += 0.2;
                        }

                        if (!(difference < 0.0)) {
                            // The margin is divided into 0.1 steps and truncated, so any
                            // qualifying target gets at least level 1.
                            int level = 1 + (int)(difference / 0.1);
                            // The effect lasts 200 ticks, so holding keeps it on through the
                            // repeated calls.
                            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, level));
                            // The deathAura damage, 1000 or 2000 when mastered, only hits targets
                            // that also received the effect above.
                            target.m_6469_(VirtuosoDamageSources.deathAura(entity), (float)amount);
                        }
                    }
                }
            }

            return true;
        }
    }

    /**
     * Returns true when the stored amount cannot cover the cost. For example, storedMagicule of
     * 1,500,000 with a cost of 1,000,000 leaves 500,000 and returns false, while 400,000 leaves
     * the tag untouched and returns true.
     */
    private boolean outOfStoredMP(LivingEntity entity, ManasSkillInstance skillInstance,
                                        double cost) {
        CompoundTag tag = skillInstance.getOrCreateTag();
        double newStored = tag.m_128459_("storedMagicule") - cost;
        if (newStored >= 0.0) {
            tag.m_128347_("storedMagicule", newStored);
            // The instance is marked dirty only on a successful deduction, the one path where the
            // tag changed.
            skillInstance.markDirty();
            entity.f_19853_.m_6263_(null, entity.m_20185_(),
                    entity.m_20186_(), entity.m_20189_(),
                    SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);
            return false;
        } else {
            entity.f_19853_.m_6263_(null, entity.m_20185_(),
                    entity.m_20186_(), entity.m_20189_(),
                    SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
            return true;
        }
    }

    /**
     * Immunities apply only while toggled; otherwise an empty new list is returned.
     */
    public @NotNull List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        List<MobEffect> list = new ArrayList<>();
        if (!instance.isToggled()) {
            return list;
        } else {
            // The abnormal-condition list comes first, followed by six extra Tensura effects.
            list.addAll(AbnormalConditionNullification.getAbnormalEffects());
            list.add(TensuraMobEffects.DISINTEGRATING.get());
            list.add(TensuraMobEffects.BLACK_BURN.get());
            list.add(TensuraMobEffects.MAGIC_INTERFERENCE.get());
            list.add(TensuraMobEffects.SPATIAL_BLOCKADE.get());
            list.add(TensuraMobEffects.INFINITE_IMPRISONMENT.get());
            list.add(TensuraMobEffects.ANTI_SKILL.get());
            return list;
        }
    }


}
