/*
 * Grants a unique skill whose effects all depend on it being toggled on: a constant set of sensing
 * and regeneration effects, a chance to dodge attacks, projectile deflection, warnings when a mob
 * starts targeting the player, and random critical hits. Mastery grows from time spent toggled and
 * from being targeted. The tick counter in the instance tag is the only state it keeps. Nothing
 * here costs magicules.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import java.util.ArrayList;
import java.util.List;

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
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.jetbrains.annotations.NotNull;

public class GloriousSkill extends Skill {
    public GloriousSkill() {
        super(SkillType.UNIQUE);
    }
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/unique/glorious.png");
    }

    /**
     * The skill can be slotted only while its mastery is negative.
     */
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return instance.getMastery() < 0;
    }
    public double getObtainingEpCost() {
        return 75000;
    }
    public double learningCost() {
        return 1000;
    }
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isToggled();
    }
    public boolean canBeToggled(final ManasSkillInstance instance, final LivingEntity living) {
        return true;
    }
    /**
     * Runs only while toggled, because of canTick. Each tick renews the three effects at 200
     * ticks. The activatedTimes counter gives a mastery point on ticks 0, 12, 24 and so on.
     */
    public void onTick(final ManasSkillInstance instance, final LivingEntity entity) {
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_SENSE.get(), 200, 2, false, false, false));
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.DANGER_DETECTION.get(), 200, 1, false, false, false));
        entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.HANIEL_REGENERATION.get(), 200, 0, false, false, false));
        CompoundTag tag = instance.getOrCreateTag();
        int time = tag.m_128451_("activatedTimes");
        if (time % 12 == 0) {
            this.addMasteryPoint(instance, entity);
        }
        tag.m_128405_("activatedTimes", time + 1);
    }
    public double magiculeCost(final LivingEntity entity, final ManasSkillInstance instance) {
        return switch (instance.getMode()) {
            default -> 0.0;
        };
    }
    /**
     * The attack must have a living direct source. The dodge chance is 0.75 or 0.5, depending on
     * the mastery check made against that entity, and the sound plays at its position. After
     * cancelling the attack, the cancel is undone if canNegateDodge allows the hit through.
     */
    public void onBeingDamaged(final ManasSkillInstance instance, final LivingAttackEvent event) {
        if (event.isCanceled()) return;
        if (!instance.isToggled()) return;
        final DamageSource damageSource = event.getSource();
        if (damageSource.m_19378_()) return;
        Entity directEntity = damageSource.m_7640_();
        if (!(directEntity instanceof LivingEntity)) return;
        LivingEntity entity = (LivingEntity)directEntity;
        double dodgeChance = instance.isMastered(entity) ? 0.75 : 0.5;
        if (!(entity.m_217043_().m_188500_() < dodgeChance)) return;
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0f, 1.0f);
        event.setCanceled(true);
        if (SkillUtils.canNegateDodge(entity, damageSource)) {
            event.setCanceled(false);
        }
    }
    /**
     * Cancels every projectile hit while toggled, except projectiles marked as always hitting.
     */
    public void onProjectileHit(ManasSkillInstance instance, LivingEntity entity, ProjectileImpactEvent event) {
        if (!instance.isToggled()) return;
        if (SkillUtils.isProjectileAlwaysHit(event.getProjectile())) return;
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0f, 1.0f);
        event.setCanceled(true);
    }
    /**
     * Reacts only when a mob picks a server player as a new target. If the mob was already
     * targeting this player, nothing happens. Otherwise there is a random boolean chance of a
     * mastery point, and the player always gets the warning sound.
     */
    public void onBeingTargeted(ManasSkillInstance instance, LivingEntity target, LivingChangeTargetEvent event) {
        if (SkillUtils.noInteractiveMode(target)) return;
        if (!instance.isToggled()) return;
        if (!(target instanceof ServerPlayer)) return;
        ServerPlayer player = (ServerPlayer)target;
        LivingEntity eventEntity = event.getEntity();
        if (!(eventEntity instanceof Mob)) return;
        Mob mob = (Mob)eventEntity;
        if (mob.m_5448_() != null && target.m_7306_(mob.m_5448_())) return;
        if (player.m_217043_().m_188499_()) {
            this.addMasteryPoint(instance, target);
        }
        this.sendSound(player, mob);
    }
    // Plays a warning sound to the player only, placed 5 blocks towards the targeting mob
    private void sendSound(ServerPlayer user, LivingEntity target) {
        Vec3 eyeVec = user.m_146892_();
        // The sound position is the player's eye position moved 5 blocks along the unit vector
        // toward the mob's eyes. Its height is then replaced with the player's own eye height. The
        // packet goes only to this player's connection.
        Vec3 soundPos = eyeVec.m_82549_(target.m_146892_().m_82546_(eyeVec).m_82541_().m_82490_(5.0));
        user.f_8906_.m_9829_(new ClientboundSoundPacket(SoundEvents.f_11699_, SoundSource.HOSTILE, soundPos.m_7096_(), eyeVec.m_7098_(), soundPos.m_7094_(), 1.0f, 1.0f, user.m_217043_().m_188505_()));
    }
    /**
     * Only direct physical hits count, so hits from projectiles or other indirect sources are
     * skipped. A random float of 0.5 or less ends the method, so about half of hits crit. A crit
     * multiplies the damage by the attacker's crit attribute, so 10 damage with a multiplier of
     * 1.5 becomes 15.
     */
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {
        if (!instance.isToggled()) return;
        DamageSource source = e.getSource();
        if (source.m_7640_() != attacker) {
            return;
        }
        if (!DamageSourceHelper.isPhysicalAttack(source)) return;
        if (attacker.m_217043_().m_188501_() <= 0.5) return;
        LivingEntity entity = e.getEntity();
        if (SkillUtils.canNegateCritChance(entity)) return;
        double critical = attacker.m_21133_(ManasCoreAttributes.CRIT_MULTIPLIER.get());
        e.setAmount((float)(e.getAmount() * critical));
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12313_, attacker.m_5720_(), 1.0f, 1.0f);
        Level attackerLevel = attacker.m_9236_();
        // The animation packet is sent only on the server, to entities tracking the attacker.
        if (attackerLevel instanceof ServerLevel) {
            final ServerLevel level = (ServerLevel)attackerLevel;
            level.m_7726_().m_8394_(attacker, new ClientboundAnimatePacket(entity, 4));
        }
    }
    /**
     * Two immunities, given only while the skill is toggled.
     */
    @NotNull
    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        List<MobEffect> list = new ArrayList<>();
        if (!instance.isToggled()) return list;
        list.add(TensuraMobEffects.SPATIAL_BLOCKADE.get());
        list.add(TensuraMobEffects.INFINITE_IMPRISONMENT.get());
        return list;
    }

}
