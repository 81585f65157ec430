/*
 * Defines an ultimate skill whose obtaining check passes only after Traitor and Magic Jamming are
 * mastered by a demon lord seed with the ULT_OBTAINMENT gamerule on, and which forgets Traitor
 * once learned. It has three modes. Mode 1 toggles INFINITE_IMPRISONMENT on an aimed-at target.
 * Mode 2 toggles BETRAYED on a target and toggles a JUDAS buff on the user that also refills
 * health, magicules and aura. Mode 3 is a held aura that slows and damages nearby weaker entities.
 * While toggled, the skill also adds BURDEN to whatever the user hits with a physical attack or an
 * arrow.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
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
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import java.util.List;
import java.util.Objects;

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
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.network.PacketDistributor;

public class JudasSkill extends Skill {
    public JudasSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/judas.png");
    }

    /**
     * Three modes, numbered 1 to 3; magiculeCost, nextMode, getModeName and the press and hold
     * handlers all switch on these numbers.
     */
    public int modes() {
        return 3;
    }

    public boolean meetEPRequirement(Player entity, double newEP)
    {
        // Checks the world's boolean ULT_OBTAINMENT gamerule first; with it off no other condition
        // is evaluated and the requirement fails.
        if(!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT))
            return false;
        // Traitor mastered, demon lord seed and Magic Jamming mastered must all hold; any missing
        // one falls through to false.
        if(SkillUtils.isSkillMastered(entity, VUniqueSkills.TRAITOR.get()) && TensuraPlayerCapability.isDemonLordSeed(entity))
        {
            return SkillUtils.isSkillMastered(entity, ExtraSkills.MAGIC_JAMMING.get());
        }
        return false;
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event)
    {
        // Skips temporary grants and negative mastery, so only a real unlock removes the
        // predecessor skill; non-player entities keep it as well.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill())
        {
            if (entity instanceof Player player)
            {
                SkillStorage storage = SkillAPI.getSkillsFrom(player);
                Skill previousSkill = VUniqueSkills.TRAITOR.get();
                Objects.requireNonNull(storage);
                // Forgetting Traitor makes this skill a replacement rather than an addition.
                storage.forgetSkill(previousSkill);
            }
        }
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
            // Mode 1 costs 50000 and mode 2 costs 100000, while mode 3 and any other value cost
            // nothing here.
            switch (instance.getMode())
            {
                case 1:
                    return 50000;
                case 2:
                    return 100000;
                default:
                    return 0;
            }
    }

    /**
     * From modes 2 and 3, mode 1 is only reached once mastered: unmastered, forward goes 2 to 3
     * and 3 back to 2, and reverse goes 3 to 2 and 2 to 3. For example, a mastered skill in mode 3
     * steps forward to 1, an unmastered one to 2; reverse from 0 stays 0.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            switch (instance.getMode()) {
                case 1 -> {
                    return 3;
                }
                case 2 -> {return instance.isMastered(entity) ? 1 : 3;}
                case 3 -> {
                    return 2;
                }
                default -> {
                    return 0;
                }
            }
        } else {
            switch (instance.getMode()) {
                case 1 -> {
                    return 2;
                }
                case 2 -> {
                    return 3;
                }
                case 3 -> {return instance.isMastered(entity) ? 1 : 2;}
            }
        }
        // Forward fall-through: any mode outside 1 to 3, such as 0, maps to 1.
        return 1;
    }

    @Override
    public double getObtainingEpCost() {
        // Reads the configured judasMPRequirement integer and widens it to double on every call,
        // so it reflects the current config value.
        return (double)((Integer)VirtuosoConfig.INSTANCE.skillsConfig.judasMPRequirement.get()).intValue();
    }

    public double learningCost() {
        return 10000.0;
    }

    /**
     * Maps each mode number to a translation key; unknown modes get an empty component.
     */
    public Component getModeName(int mode) {
        MutableComponent var10000;
        switch (mode) {
            case 1 -> var10000 = Component.m_237115_("virtuoso.skill.mode.judas.crucifixion");
            case 2 -> var10000 = Component.m_237115_("virtuoso.skill.mode.judas.backstab");
            case 3 -> var10000 = Component.m_237115_("virtuoso.skill.mode.judas.traitorous_haki");
            default -> var10000 = Component.m_237119_();
        }

        return var10000;
    }

    /**
     * Always toggleable, which the isToggled check in onTouchEntity depends on.
     */
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity livingEntity)
    {
        return true;
    }

    public void onTouchEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent e)
    {
        // Fires only while toggled on, and only for physical attacks or hits whose source entity
        // is an arrow; other damage passes untouched. The event's entity is the one being hurt, so
        // BURDEN lands on the victim, not the skill holder.
        if(instance.isToggled() && (DamageSourceHelper.isPhysicalAttack(e.getSource()) || e.getSource().m_7639_() instanceof AbstractArrow))
        {
            LivingEntity target = e.getEntity();
            // BURDEN for 200 ticks at amplifier 5, credited to the user as its source.
            SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.BURDEN.get(), 200, 5, false, false, false, true);
            DamageSourceHelper.markHurt(target, entity);
            TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1);
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    private List<MobEffect> getNonSkillMobEffects()
    {
        // Five effects from the base mod grouped together; the list is rebuilt from their registry
        // suppliers on each call.
        return List.of(TensuraMobEffects.AURA_SWORD.get(), TensuraMobEffects.DIAMOND_PATH.get(), TensuraMobEffects.OGRE_GUILLOTINE.get(), TensuraMobEffects.BATS_MODE.get(), TensuraMobEffects.MAGICULE_REGENERATION.get());
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Nothing happens at all, not even a cooldown, when the user cannot pay the current mode's
        // cost.
        if (!SkillHelper.outOfMagicule(entity, instance))
        {
            if(instance.getMode()==1)
            {
                // Looks up a living entity the user is aiming at within 30 blocks; null means
                // nothing was hit.
                LivingEntity target = (LivingEntity) SkillHelper.getTargetingEntity(LivingEntity.class, entity, 30.0, 0.2, false, true);
                if (target == null) {
                    if (entity instanceof Player) {
                        ((Player)entity).m_5661_(Component.m_237115_("tensura.targeting.not_targeted").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    }

                    // A miss still costs a cooldown: 150 when mastered, 300 otherwise.
                    instance.setCoolDown(instance.isMastered(entity) ? 150 : 300);
                } else if (target.m_21023_(TensuraMobEffects.INFINITE_IMPRISONMENT.get())) {
                    target.m_21195_(TensuraMobEffects.INFINITE_IMPRISONMENT.get());
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1.0);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123749_, 1.0);
                } else {
                    // A player target whose abilities flag f_35934_ is set ends the press with no
                    // mastery, cooldown or effect.
                    if (target instanceof Player && ((Player)target).m_150110_().f_35934_) {
                        return;
                    }

                    instance.addMasteryPoint(entity);
                    instance.setCoolDown(instance.isMastered(entity) ? 150 : 300);
                    // Duration uses this skill's own isMastered check, while the cooldown above
                    // uses the instance's: 666 ticks when mastered, otherwise 40, at amplifier 0.
                    int duration = isMastered(instance, entity) ? 666 : 40;
                    SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.INFINITE_IMPRISONMENT.get(), duration, 0, false, false, false, true);
                    DamageSourceHelper.markHurt(target, entity);
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, TensuraParticles.DARK_RED_LIGHTNING_SPARK.get(), 1.0);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123813_, 1.0);
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            }
            else if(instance.getMode()==2)
            {
                LivingEntity target = (LivingEntity) SkillHelper.getTargetingEntity(LivingEntity.class, entity, 30.0, 0.2, false, true);
                if (target == null) {
                    if (entity instanceof Player) {
                        ((Player)entity).m_5661_(Component.m_237115_("tensura.targeting.not_targeted").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    }

                    // Same miss rule as mode 1: message for players and a 150 or 300 cooldown.
                    instance.setCoolDown(instance.isMastered(entity) ? 150 : 300);
                }
                else if (target != null) {
                    // Same toggle pattern as mode 1, with BETRAYED in place of imprisonment.
                    if (target.m_21023_(VirtuosoMobEffects.BETRAYED.get())) {
                        target.m_21195_(VirtuosoMobEffects.BETRAYED.get());
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1.0);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123749_, 1.0);
                    } else {
                        if (target instanceof Player && ((Player)target).m_150110_().f_35934_) {
                            return;
                        }

                        instance.addMasteryPoint(entity);
                        // Flat 1200 cooldown regardless of mastery; BETRAYED then lasts 7200 ticks
                        // when mastered or 3600 otherwise, at amplifier 1.
                        instance.setCoolDown(1200);
                        int duration = isMastered(instance, entity) ? 7200 : 3600;
                        SkillHelper.checkThenAddEffectSource(target, entity, VirtuosoMobEffects.BETRAYED.get(), duration, 1, false, false, false, true);
                        DamageSourceHelper.markHurt(target, entity);
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1.0);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123813_, 1.0);
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                    // Runs after either target branch, so every press that finds a target also
                    // flips the user's own JUDAS buff; a miss or the flag-check return above skip
                    // it. Activating applies JUDAS for the same 7200 or 3600 ticks and fully heals
                    // the user.
                    if (!entity.m_21023_(VirtuosoMobEffects.JUDAS.get())) {
                        instance.setCoolDown(1200);
                        // Sets health to the max health value.
                        entity.m_21153_(entity.m_21233_());
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_215769_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.JUDAS.get(), isMastered(instance, entity) ? 7200 : 3600, 1, false, false, false));
                        if (entity instanceof Player player) {
                            // Only players have their magicule and aura pools refilled; other
                            // entities just get health and the effect.
                            TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                                boolean shouldSync = false;
                                ITensuraPlayerCapability cap = capability;
                                double maxMagicule = entity.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
                                if (cap.getMagicule() != maxMagicule) {
                                    // Math.max only ever raises a pool: with max 1000 and current
                                    // 400 it becomes 1000, while a current 1200 above max stays
                                    // 1200, though the unequal values still mark a sync.
                                    cap.setMagicule(Math.max(maxMagicule, cap.getMagicule()));
                                    shouldSync = true;
                                }

                                double maxAura = entity.m_21133_(TensuraAttributeRegistry.MAX_AURA.get());
                                if (cap.getAura() != maxAura) {
                                    cap.setAura(Math.max(maxAura, cap.getAura()));
                                    shouldSync = true;
                                }

                                // One sync covers both pools, and is sent only when either pool
                                // differed from its max.
                                if (shouldSync) {
                                    TensuraPlayerCapability.sync(player);
                                }

                            });
                        }

                        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123812_);
                        TensuraParticleHelper.spawnServerParticles(entity.f_19853_, TensuraParticles.LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 55, 0.08, 0.08, 0.08, 0.5, true);
                        TensuraParticleHelper.spawnServerParticles(entity.f_19853_, TensuraParticles.YELLOW_LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 55, 0.08, 0.08, 0.08, 0.5, true);
                    } else {
                        // Pressing while JUDAS is active ends it early; the target-side effect
                        // above has already been toggled for this press.
                        entity.m_21195_(VirtuosoMobEffects.JUDAS.get());
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                }
            }
        }
    }

    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Only mode 3 uses holding; any other mode returns false at once, and each tick that runs
        // the aura returns true.
        if(instance.getMode() == 3) {
        // The magicule check runs on every 20th tick (0, 20, 40, ...), and failing it ends the
        // call with false before any effect.
        if (heldTicks % 20 == 0 && SkillHelper.outOfMagicule(entity, instance)) {
            return false;
        }

        // One mastery point per 60 held ticks, skipping tick 0.
        if (heldTicks % 60 == 0 && heldTicks > 0) {
            this.addMasteryPoint(instance, entity);
        }

        // The sound plays on every held tick at half volume and pitch, while the strength_sap
        // effect packet goes every 10th tick to the user and everyone tracking it.
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12362_, SoundSource.PLAYERS, 0.5F, 0.5F);
        if (heldTicks % 10 == 0) {
            TensuraNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), new RequestFxSpawningPacket(new ResourceLocation("tensura:strength_sap"), entity.m_19879_(), 0.0, 1.0, 0.0, true));
        }

        // Collects living entities in the user's bounding box grown by 15 blocks in each
        // direction, excluding the user and dead entities.
        List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(15.0), (living) -> !living.m_7306_(entity) && living.m_6084_());
        if (!list.isEmpty()) {
            // The user's EP is read once and shared by every target in this tick.
            double ownerEP = TensuraEPCapability.getEP(entity);

            for (LivingEntity target : list) {
                // Players with the abilities flag f_35934_ set are skipped; every other entity in
                // range is checked.
                if (!(target instanceof Player) || !((Player) target).m_150110_().f_35934_) {
                    int amount = instance.isMastered(entity) ? 400 : 200;
                    double targetEP = TensuraEPCapability.getEP(target);
                    // Only targets sufficiently weaker than the user are affected; slowness grows with the EP gap
                    double difference = 1 - targetEP / ownerEP - ((double) 2 / 5);
                    if (instance.isMastered(entity)) {
                        difference += (double) 1 / 5;
                    }

                    if (!(difference < 0.0)) {
                        // Each full 0.1 of difference adds one slowness level. Unmastered, a
                        // target with 10% of the user's EP gives 1 - 0.1 - 0.4 = 0.5, so level 6;
                        // a target must have at most 60% of the user's EP (80% when mastered) for
                        // difference to be non-negative.
                        int level = 1 + (int) (difference / 0.1);
                        // The slowness lasts 200 ticks and is reapplied on every held tick, and
                        // the death-aura damage of 200, or 400 when mastered, also lands on every
                        // tick.
                        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, level));
                        target.m_6469_(VirtuosoDamageSources.deathAura(entity), (float) amount);
                    }
                }
            }
        }
            return true;
        }
        return false;
    }
}
