/*
 * Defines an ultimate skill that a player can learn only under certain gamerules, after mastering
 * HANIEL and while being a true hero or true demon lord. Learning it removes HANIEL and may record
 * the learner in the static VirtuosoUtils.hamielOwner, which limits who can interact with the
 * skill when TRUE_ULTIMATE is on. While toggled, it grants effect immunities, refreshes buffs each
 * tick, dodges melee hits and projectiles, and multiplies physical damage by the crit attribute.
 * While slotted, onTakenDamage stores each incoming amount under "hamielBoost" and lets 40%
 * through. onDamageEntity then adds half of that stored amount to the next hit and clears it.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.resist.AbnormalConditionNullification;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Memoires.trmysticism.registry.effects.MysticismMobEffects;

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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Two instance-tag keys hold per-holder state: "activatedTimes" counts ticks and "hamielBoost"
 * carries the last damage taken into the next hit.
 */
public class HamielSkill extends Skill {
    public HamielSkill() {
        super(SkillType.ULTIMATE);}
    /**
     * newEP is never read; learning depends only on gamerules, mastery of HANIEL and hero or
     * demon-lord status.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT) && entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.HIGH_ULTIMATES)){
            if (!SkillUtils.isSkillMastered(entity, VUltimateSkills.HANIEL.get())) return false;
            if (!TensuraPlayerCapability.isTrueHero(entity) && !TensuraPlayerCapability.isTrueDemonLord(entity)) return false;
            // With the true-ultimate rule on, only one owner may obtain this skill
            return VirtuosoUtils.hamielOwner == null && entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE) || !entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE);
        }
        // If either ULT_OBTAINMENT or HIGH_ULTIMATES is off, the skill can't be obtained at all.
        return false;
    }
    /**
     * With no recorded owner, or with TRUE_ULTIMATE off, every entity may interact with the skill.
     * Otherwise only the owner's UUID or an entity for which hasCopyUltimate is true may.
     */
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        if (VirtuosoUtils.hamielOwner != null && entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE)){
            return entity.m_20148_().equals(VirtuosoUtils.hamielOwner) || VirtuosoUtils.hasCopyUltimate(entity);
        }
        return true;
    }
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event){
        // Negative mastery and temporary copies skip the whole step, so they neither remove HANIEL
        // nor claim ownership.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill()){
            if (entity instanceof Player player) {
                SkillStorage storage = SkillAPI.getSkillsFrom(player);
                Skill previousSkill = VUltimateSkills.HANIEL.get();
                // A player without skill storage fails here with NullPointerException before
                // anything is forgotten.
                Objects.requireNonNull(storage);
                storage.forgetSkill(previousSkill);
                // The first permanent learner becomes the owner and later learners never replace
                // it, because the field is static and shared across the game.
                if (VirtuosoUtils.hamielOwner == null){
                    VirtuosoUtils.hamielOwner = entity.m_20148_();
                }
            }
        }

    }
    @NotNull
    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        // A new list is built on each call, and an untoggled instance returns it empty, so
        // immunity holds only while the skill is on.
        List<MobEffect> list = new ArrayList<>();
        if (!instance.isToggled()) {
            return list;
        } else {
            // The common abnormal-condition set comes first, and the listed effects from three
            // mods are appended to it.
            list.addAll(AbnormalConditionNullification.getAbnormalEffects());
            list.add(TensuraMobEffects.DISINTEGRATING.get());
            list.add(TensuraMobEffects.BLACK_BURN.get());
            list.add(TensuraMobEffects.MAGIC_INTERFERENCE.get());
            list.add(TensuraMobEffects.SPATIAL_BLOCKADE.get());
            list.add(TensuraMobEffects.INFINITE_IMPRISONMENT.get());
            list.add(VirtuosoMobEffects.SPIN.get());
            list.add(VirtuosoMobEffects.MERCY.get());
            list.add(VirtuosoMobEffects.FORGIVENESS.get());
            list.add(VirtuosoMobEffects.TUSK.get());
            list.add(VirtuosoMobEffects.SOVEREIGN.get());
            list.add(VirtuosoMobEffects.HOLY_BURN.get());
            list.add(VirtuosoMobEffects.WAR_CURSE.get());
            list.add(VirtuosoMobEffects.YESHUA.get());
            list.add(MysticismMobEffects.DISTORTED.get());
            list.add(MysticismMobEffects.TIMESTOP.get());
            list.add(MysticismMobEffects.INSULATED_IMPRISONMENT.get());
            list.add(MysticismMobEffects.MARKED_FOR_DEATH.get());
            list.add(MysticismMobEffects.STAGNATE.get());
            list.add(MysticismMobEffects.ANAESTHESIA.get());
            list.add(TensuraMobEffects.INFECTION.get());
            list.add(TensuraMobEffects.BURDEN.get());
            list.add(TensuraMobEffects.CHILL.get());
            list.add(TensuraMobEffects.CORROSION.get());
            list.add(TensuraMobEffects.CURSE.get());
            list.add(TensuraMobEffects.DROWSINESS.get());
            list.add(TensuraMobEffects.MIND_CONTROL.get());
            list.add(TensuraMobEffects.FEAR.get());
            return list;
        }
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/haniel.png");
    }
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return true;
    }

    @Override
    public double getObtainingEpCost() {
        // The config is read on every call, so a changed requirement takes effect without
        // re-creating the skill.
        return (double)((Integer)VirtuosoConfig.INSTANCE.skillsConfig.hamielMPRequirement.get()).intValue();
    }
    public double learningCost() {
        return 10000.0;
    }
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // onTick runs only while toggled, so buffs and tick-based mastery stop as soon as the
        // skill is switched off.
        return instance.isToggled();
    }
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // Each effect lasts 200 ticks and is rebuilt every tick, so it stays active while toggled.
        // The three false flags hide the ambient, particle and icon display.
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_SENSE.get(), 200, 5, false, false, false));
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.DANGER_DETECTION.get(), 200, 1, false, false, false));
        entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.HANIEL_REGENERATION.get(), 200, 2, false, false, false));
        CompoundTag tag = instance.getOrCreateTag();
        // A missing key reads as 0, so the first tick grants mastery. After that, every twelfth
        // tick does, giving points on ticks 0, 12 and 24 within the first 25.
        int time = tag.m_128451_("activatedTimes");
        if (time % 12 == 0) {
            this.addMasteryPoint(instance, entity);
        }
        tag.m_128405_("activatedTimes", time + 1);
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Every mode falls through to default, so the skill never costs magicules.
        return switch (instance.getMode()) {
            default -> {
                double cost = 0.0;
                yield cost;
            }
        };
    }
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event){
        // Already-cancelled attacks and attacks whose source has no living entity are left alone.
        if (!event.isCanceled() && instance.isToggled()){
            DamageSource damageSource = event.getSource();
            Entity sourceEntity = damageSource.m_7640_();
            if (sourceEntity instanceof LivingEntity){
                LivingEntity entity = (LivingEntity) sourceEntity;
                // The hit is dodged when the roll is below dogeChance. At 0.8, a roll of 0.85 lets
                // the hit through; at 1.0, any roll below 1 dodges it.
                double dogeChance = instance.isMastered(entity) ? 1.0 : 0.8;
                if (!(entity.m_217043_().m_188500_() >= dogeChance)){
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                    // The event is cancelled first and then restored when canNegateDodge allows
                    // it. The dodge sound still plays in that case.
                    event.setCanceled(true);
                    if (SkillUtils.canNegateDodge(entity, damageSource)) {
                        event.setCanceled(false);
                    }
                }
            }
        }
    }
    public void onProjectileHit(ManasSkillInstance instance, LivingEntity entity, ProjectileImpactEvent event) {
        if (instance.isToggled()){
            // Unlike melee dodging, there is no chance roll: every projectile is cancelled unless
            // it is marked always-hit.
            if (!SkillUtils.isProjectileAlwaysHit(event.getProjectile())){
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                event.setCanceled(true);
            }
        }
    }
    public void onBeingTargeted(ManasSkillInstance instance, LivingEntity target, LivingChangeTargetEvent event) {
        // Only server players outside no-interactive mode, with the skill toggled, react to being
        // targeted, and only by Mob targeters.
        if (!SkillUtils.noInteractiveMode(target) && instance.isToggled() && target instanceof ServerPlayer) {
            ServerPlayer player = (ServerPlayer)target;
            LivingEntity targeter = event.getEntity();
            if (targeter instanceof Mob) {
                Mob mob = (Mob)targeter;
                // This is skipped when the mob's m_5448_ value already matches the player, so a
                // mob keeping the same target does not repeat the cue.
                if (mob.m_5448_() == null || !target.m_7306_(mob.m_5448_())) {
                    // A boolean roll from the player's random source decides whether mastery is
                    // added. The warning sound is sent either way.
                    if (player.m_217043_().m_188499_()) {
                        this.addMasteryPoint(instance, target);
                    }

                    this.sendSound(player, mob);
                }
            }
        }
    }

    private void sendSound(ServerPlayer user, LivingEntity target) {
        Vec3 eyeVec = user.m_146892_();
        // The 5.0 factor sets how far along the eye-to-target direction the sound is placed.
        Vec3 soundPos = eyeVec.m_82549_(target.m_146892_().m_82546_(eyeVec).m_82541_().m_82490_(5.0));
        // The packet goes only to this player's connection. Its middle coordinate comes from
        // eyeVec and the other two from soundPos.
        user.f_8906_.m_9829_(new ClientboundSoundPacket(SoundEvents.f_11699_, SoundSource.HOSTILE, soundPos.m_7096_(), eyeVec.m_7098_(), soundPos.m_7094_(), 1.0F, 1.0F, user.m_217043_().m_188505_()));
    }
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e){
        // The branches exclude each other: a slotted skill only applies the stored boost, even
        // when toggled, and the crit path runs only when it is toggled but not slotted.
        if (instance.isToggled() && !isInSlot(attacker)){
            DamageSource source = e.getSource();
            // Only direct physical attacks count, where the source entity is the attacker itself.
            if (source.m_7640_() == attacker && DamageSourceHelper.isPhysicalAttack(source) && attacker.m_217043_().m_188501_() <= 1.0) {
                LivingEntity entity = e.getEntity();
                if (!SkillUtils.canNegateCritChance(entity)) {
                    // The damage is scaled by the attacker's CRIT_MULTIPLIER, so a 10-damage hit
                    // with a multiplier of 1.5 becomes 15.
                    double critical = attacker.m_21133_(ManasCoreAttributes.CRIT_MULTIPLIER.get());
                    e.setAmount((float)((double)e.getAmount() * critical));
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12313_, attacker.m_5720_(), 1.0F, 1.0F);
                    Level world = attacker.m_9236_();
                    if (world instanceof ServerLevel) {
                        ServerLevel level = (ServerLevel)world;
                        // The crit animation packet is sent only when the attacker is in a server
                        // level.
                        level.m_7726_().m_8394_(attacker, new ClientboundAnimatePacket(entity, 4));
                    }
                }
            }
        }else if (isInSlot(attacker)){
            // Half of the last damage taken is added to the next hit
            CompoundTag boostTag = instance.getOrCreateTag();
            // A missing key reads as 0 and adds nothing. If 50 was stored, a 12-damage hit becomes
            // 12 + 25 = 37.
            e.setAmount(e.getAmount() + boostTag.m_128457_("hamielBoost")/2);
            // Clearing the key right away means a stored amount boosts only one hit.
            boostTag.m_128350_("hamielBoost", 0.0F);
        }
    }
    /**
     * Only while the skill is slotted: the full amount is stored in the holder's instance tag
     * before it takes just 40% of it. A 50 damage hit stores 50 and lets 20 through.
     */
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {
        if (isInSlot(event.getEntity())){
            // Each hit taken overwrites the stored amount rather than adding to it. After taking
            // 50 and then 30, the next attack gains only 15.
            instance.getOrCreateTag().m_128350_("hamielBoost", event.getAmount());
            event.setAmount((float) (event.getAmount() * 0.4));
        }
    }
}
