/*
 * Defines an ultimate skill whose toggle drives most of its behaviour. Learning it requires a
 * gamerule plus two mastered skills, and learning it removes one of them. While toggled it ticks:
 * it grants three effects, earns mastery on every twelfth tick, and swaps harmful effects for
 * beneficial ones through debuffToBuff. Combat hooks dodge attacks, block projectiles, warn the
 * user of new attackers and scale physical hits. The instance tag is shared state: activatedTimes
 * counts ticks, while hanielBoost is written by onTakenDamage and spent and cleared by
 * onDamageEntity when isInSlot holds.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.resist.AbnormalConditionNullification;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Memoires.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Memoires.trmysticism.registry.skill.ExtraSkills;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundAnimatePacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;

import org.jetbrains.annotations.NotNull;

public class HanielSkill extends Skill {
    public HanielSkill() {
        super(SkillType.ULTIMATE);
    }

    /**
     * newEP is ignored. The result is false whenever the ULT_OBTAINMENT gamerule is off; otherwise
     * both GLORIOUS and LIGHT_DOMINATION must be mastered.
     */
    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) {
            return false;
        } else {
            return SkillUtils.isSkillMastered(entity, VUniqueSkills.GLORIOUS.get())
                    && SkillUtils.isSkillMastered(entity,
                    ExtraSkills.LIGHT_DOMINATION.get());
        }
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Only permanent learns with non-negative mastery by a Player replace GLORIOUS; non-player
        // holders keep it.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill() && entity instanceof Player player) {
            SkillStorage storage = SkillAPI.getSkillsFrom(player);
            Skill previousSkill = VUniqueSkills.GLORIOUS.get();
            // A null storage fails here with NullPointerException instead of reaching forgetSkill.
            Objects.requireNonNull(storage);
            storage.forgetSkill(previousSkill);
        }
    }


    /**
     * A new list is built on every call, so callers may modify it. It stays empty while untoggled;
     * otherwise it holds the abnormal-condition set plus eight further effects.
     */
    @NotNull
    @Override
    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        List<MobEffect> list = new ArrayList<>();
    
        if (!instance.isToggled()) {
            return list;
        }
        list.addAll(AbnormalConditionNullification.getAbnormalEffects());


        list.add(TensuraMobEffects.DISINTEGRATING.get());
        list.add(TensuraMobEffects.BLACK_BURN.get());
        list.add(TensuraMobEffects.MAGIC_INTERFERENCE.get());
        list.add(TensuraMobEffects.SPATIAL_BLOCKADE.get());
        list.add(TensuraMobEffects.INFINITE_IMPRISONMENT.get());
        



        list.add(VirtuosoMobEffects.SPIN.get());
        list.add(VirtuosoMobEffects.MERCY.get());
        list.add(VirtuosoMobEffects.FORGIVENESS.get());


        return list;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/haniel.png");
    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return true;
    }

    /**
     * Read from the config on every call, so config changes apply without reconstructing the
     * skill.
     */
    @Override
    public double getObtainingEpCost() {
        return (double) VirtuosoConfig.INSTANCE.skillsConfig.hanielMPRequirement.get();
    }

    @Override
    public double learningCost() {
        return 10000.0;
    }

    /**
     * Gates onTick, so the effects, the mastery gain and the debuff conversion below run only
     * while toggled.
     */
    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isToggled();
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity livingEntity) {
        return true;
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // Each MobEffectInstance lasts 200 ticks, with amplifiers 3, 1 and 1, and all three
        // boolean flags false; they are issued again on every tick.
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_SENSE.get(), 200, 3, false, false, false));
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.DANGER_DETECTION.get(), 200, 1, false, false, false));
        entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.HANIEL_REGENERATION.get(), 200, 1, false, false, false));
    
        CompoundTag tag = instance.getOrCreateTag();
        // This tick counter persists in the instance tag and is incremented at the end of this
        // method.
        int time = tag.m_128451_("activatedTimes");
    
        // Counter values 0, 12, 24 and so on earn a point, so 24 consecutive ticks give two
        // points. After int overflow, negative multiples of 12 still have remainder 0.
        if (time % 12 == 0) {
            addMasteryPoint(instance, entity);
        }
    
        // The loop below removes effects from the entity, so it iterates a copy rather than the
        // live collection.
        List<MobEffectInstance> copiedEffects = List.copyOf(entity.m_21220_());
    
        // Harmful effects are removed and replaced by their beneficial counterparts
        for(MobEffectInstance effectInstance : copiedEffects) {
            // The Remove event is posted before the category test, so listeners see it for
            // beneficial effects too. A cancelled event (post returns true) keeps the effect
            // untouched.
            if (!MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(entity, effectInstance)) &&
                    effectInstance.m_19544_().m_19483_() == MobEffectCategory.HARMFUL) {
                // An empty mapping still lets the harmful effect be removed below, just without a
                // replacement.
                List<MobEffect> list = debuffToBuff(effectInstance.m_19544_());
                if (!list.isEmpty()) {
                    // Each replacement inherits the original's duration, amplifier and three
                    // flags. For example, a 600-tick amplifier-2 BURDEN yields three 600-tick
                    // amplifier-2 effects.
                    list.forEach((reversed) -> entity.m_7292_(new MobEffectInstance(
                            reversed,
                            effectInstance.m_19557_(),
                            effectInstance.m_19564_(),
                            effectInstance.m_19571_(),
                            effectInstance.m_19572_(),
                            effectInstance.m_19575_()
                    )));
                }
    
                // Removal happens after the replacements are added. No mapping returns the effect
                // it replaces, so this never strips a fresh replacement.
                entity.m_21195_(effectInstance.m_19544_());
            }
        }
    
        tag.m_128405_("activatedTimes", time + 1);
    }
    
    /**
     * The first matching branch wins, compared with equals. BURDEN is the only source mapped to
     * three effects, both TIMESTOP variants share one result, and anything unlisted returns an
     * immutable empty list.
     */
    private List<MobEffect> debuffToBuff(MobEffect mobEffect) {
        if (mobEffect.equals(MobEffects.f_19597_)) {
            return List.of(MobEffects.f_19596_);
        } else if (mobEffect.equals(TensuraMobEffects.PARALYSIS.get())) {
            return List.of(MobEffects.f_19596_);
        } else if (mobEffect.equals(MobEffects.f_19615_)) {
            return List.of(MobEffects.f_19605_);
        } else if (mobEffect.equals(MobEffects.f_19614_)) {
            return List.of(MobEffects.f_19605_);
        } else if (mobEffect.equals(TensuraMobEffects.CORROSION.get())) {
            return List.of(MobEffects.f_19605_);
        } else if (mobEffect.equals(TensuraMobEffects.FATAL_POISON.get())) {
            return List.of(VirtuosoMobEffects.HANIEL_REGENERATION.get());
        } else if (mobEffect.equals(TensuraMobEffects.BURDEN.get())) {
            return List.of(MobEffects.f_19591_, MobEffects.f_19596_, MobEffects.f_19603_);
        } else if (mobEffect.equals(TensuraMobEffects.FRAGILITY.get())) {
            return List.of(MobEffects.f_19606_);
        } else if (mobEffect.equals(MobEffects.f_19599_)) {
            return List.of(MobEffects.f_19598_);
        } else if (mobEffect.equals(MobEffects.f_19612_)) {
            return List.of(MobEffects.f_19618_);
        } else if (mobEffect.equals(MobEffects.f_19590_)) {
            return List.of(MobEffects.f_19621_);
        } else if (mobEffect.equals(MobEffects.f_19613_)) {
            return List.of(MobEffects.f_19600_);
        } else if (mobEffect.equals(MysticismMobEffects.TIMESTOP.get()) || mobEffect.equals(MysticismMobEffects.TIMESTOP_CORE.get())) {
            return List.of(MobEffects.f_19606_);
        } else {
            return mobEffect.equals(VirtuosoMobEffects.SPIN.get()) ? List.of(VirtuosoMobEffects.HANIEL_REGENERATION.get()) : List.of();
        }
    }
    

    /**
     * Every mode falls to default, so toggling and activation cost 0.0 magicules.
     */
    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return switch (instance.getMode()) {
            default -> 0.0;
        };
    }

    /**
     * Runs only while toggled, on events that are not already cancelled, when isInSlot is false,
     * and when the damage source has a living source entity.
     */
    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        if (!event.isCanceled() && instance.isToggled()) {
            if (!isInSlot(event.getEntity())) {
                DamageSource damageSource = event.getSource();
                Entity sourceEntity = damageSource.m_7640_();
                if (sourceEntity instanceof LivingEntity) {
                    LivingEntity entity = (LivingEntity)sourceEntity;
                    // With dodgeChance 0.8, a roll of 0.5 cancels the attack and a roll of 0.9
                    // lets it through. With 1.0, every roll below 1 cancels it.
                    double dodgeChance = instance.isMastered(entity) ? 1.0 : 0.8;
                    if (!(entity.m_217043_().m_188500_() >= dodgeChance)) {
                        // The dodge sound plays at the source entity's position.
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                        // Cancelling first and then restoring when canNegateDodge holds means a
                        // negating source still lands, but the dodge sound has already played.
                        event.setCanceled(true);
                        if (SkillUtils.canNegateDodge(entity, damageSource)) {
                            event.setCanceled(false);
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {
        // Only while isInSlot holds. Each hit overwrites hanielBoost rather than adding to it.
        if (isInSlot(event.getEntity())) {
            // The full amount is stored before the cut: a 20-point hit stores 20 and deals 14.
            instance.getOrCreateTag().m_128350_("hanielBoost", event.getAmount());
            event.setAmount((float) ((double) event.getAmount() * 0.7));
        }
    }

    @Override
    public void onProjectileHit(ManasSkillInstance instance, LivingEntity entity, ProjectileImpactEvent event) {
        // No slot check applies here; every projectile is cancelled unless isProjectileAlwaysHit
        // exempts it.
        if (instance.isToggled() && !SkillUtils.isProjectileAlwaysHit(event.getProjectile())) {
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
            event.setCanceled(true);
        }
    }

    @Override
    public void onBeingTargeted(ManasSkillInstance instance, LivingEntity target, LivingChangeTargetEvent event) {
        // Requires a ServerPlayer target, because the warning is sent through that player's own
        // connection.
        if (!SkillUtils.noInteractiveMode(target) && instance.isToggled()
                && target instanceof ServerPlayer player) {
            LivingEntity targetingEntity = event.getEntity();
            if (targetingEntity instanceof Mob mob) {
                // Reacts only when the mob was not already targeting this player (null target or a
                // different one), so repeated retargeting by the same mob does not repeat the
                // reward.
                if (mob.m_5448_() == null || !target.m_7306_(mob.m_5448_())) {
                    // The random boolean gives a mastery point on roughly half of the new
                    // targetings.
                    if (player.m_217043_().m_188499_()) {
                        addMasteryPoint(instance, target);
                    }
                    sendSound(player, mob);
                }
            }
        }
    }

    // Plays a warning sound to the user only, five blocks away in the direction of the target
    private void sendSound(ServerPlayer user, LivingEntity target) {
        Vec3 eyeVec = user.m_146892_();
        // soundPos is the eye position plus the normalised direction to the target's eyes, scaled
        // to 5. For example, a target 10 blocks east places the sound 5 blocks east.
        Vec3 soundPos = eyeVec.m_82549_(target.m_146892_().m_82546_(eyeVec).m_82541_().m_82490_(5.0));
        // The packet goes only to this player's connection, so nearby players hear nothing. Its
        // height uses the user's eye y, not soundPos y.
        user.f_8906_.m_9829_(
                new ClientboundSoundPacket(SoundEvents.f_11699_, SoundSource.HOSTILE,
                        soundPos.m_7096_(), eyeVec.m_7098_(), soundPos.m_7094_(), 1.0F, 1.0F, user.m_217043_().m_188505_()));
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {
        // The critical branch needs the skill toggled and isInSlot false. When isInSlot is true,
        // the else branch runs whether or not the skill is toggled.
        if (instance.isToggled() && !isInSlot(attacker)) {
            DamageSource source = e.getSource();
            // Only direct physical hits qualify, meaning the source entity is the attacker itself.
            if (source.m_7640_() == attacker && DamageSourceHelper.isPhysicalAttack(source)
                    && attacker.m_217043_().m_188501_() <= 1.0) {
                LivingEntity entity = e.getEntity();
                if (!SkillUtils.canNegateCritChance(entity)) {
                    // The damage is multiplied by the attacker's CRIT_MULTIPLIER attribute value.
                    // For example, 10 damage with a multiplier of 1.5 becomes 15.
                    double critical = attacker.m_21133_(ManasCoreAttributes.CRIT_MULTIPLIER.get());
                    e.setAmount((float) ((double) e.getAmount() * critical));
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                            SoundEvents.f_12313_, attacker.m_5720_(), 1.0F, 1.0F);
                    // The animation packet needs a server level, so on a client level only the
                    // damage and sound apply.
                    if (attacker.m_9236_() instanceof ServerLevel level) {
                        level.m_7726_().m_8394_(attacker,
                                new ClientboundAnimatePacket(entity, 4));
                    }
                }
            }
        } else if (isInSlot(attacker)) {
            CompoundTag boostTag = instance.getOrCreateTag();
            // Half of the stored amount is added, and the value is then reset to 0, so one boost
            // is spent on one hit. For example, a stored 20 adds 10 to this hit.
            e.setAmount(e.getAmount() + (boostTag.m_128457_("hanielBoost") / 2.0f));
            boostTag.m_128350_("hanielBoost", 0.0f);
        }
    }

    private List<MobEffect> buffToDebuff(MobEffect mobEffect) {
        if (mobEffect.equals(MobEffects.f_19596_)) {
            return List.of(MobEffects.f_19597_);
        } else if (mobEffect.equals(MobEffects.f_19605_)) {
            return List.of(MobEffects.f_19615_);
        } else if (mobEffect.equals(MobEffects.f_19591_)) {
            return List.of(TensuraMobEffects.BURDEN.get());
        } else if (mobEffect.equals(MobEffects.f_19603_)) {
            return List.of(TensuraMobEffects.BURDEN.get());
        } else if (mobEffect.equals(MobEffects.f_19606_)) {
            return List.of(TensuraMobEffects.FRAGILITY.get());
        } else if (mobEffect.equals(MobEffects.f_19598_)) {
            return List.of(MobEffects.f_19599_);
        } else if (mobEffect.equals(MobEffects.f_19618_)) {
            return List.of(MobEffects.f_19612_);
        } else if (mobEffect.equals(MobEffects.f_19621_)) {
            return List.of(MobEffects.f_19590_);
        } else if (mobEffect.equals(MobEffects.f_19613_)) {
            return List.of(MobEffects.f_19600_);
        } else {
            return mobEffect.equals(VirtuosoMobEffects.HANIEL_REGENERATION.get()) ? List.of(VirtuosoMobEffects.SPIN.get()) : List.of();
        }
    }

}
