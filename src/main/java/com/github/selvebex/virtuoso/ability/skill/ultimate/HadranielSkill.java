/*
 * Implements a three-mode ultimate that replaces Luster when learned. While toggled, onTick keeps
 * three sense effects refreshed; mode 1 acts while the key is held, spreading insanity, and modes
 * 2 and 3 act on press. Mode 2 trades soul points for maximum magicules; mode 3 strikes a nearby
 * target and alternately sends the player and surrounding living entities to the afterlife
 * dimension or brings them back. Each trip lives in the instance tag (InAfterlife, saved position
 * and dimension, OriginalPositions), partly mirrored in the player's persistent data, and
 * handleExit restores only what goToAfterlife wrote.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.handlers.HadranielHandler;
import com.github.selvebex.virtuoso.registry.dimensions.VirtuosoDimensions;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.RequestFxSpawningPacket;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

public class HadranielSkill extends Skill {
    public HadranielSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/hadraniel.png");
    }

    /**
     * Besides the ULT_OBTAINMENT rule, the player needs Luster and Magic Aura both mastered plus
     * any one of four standings: hero egg, true hero, demon lord seed or true demon lord.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) {
            return false;
        }
        if (SkillUtils.isSkillMastered(entity, VUniqueSkills.LUSTER.get()) && (TensuraPlayerCapability.isHeroEgg(entity) || TensuraPlayerCapability.isTrueHero(entity) || TensuraPlayerCapability.isDemonLordSeed(entity) || TensuraPlayerCapability.isTrueDemonLord(entity)) && SkillUtils.isSkillMastered(entity, ExtraSkills.MAGIC_AURA.get())) {
            return true;
        }
        return false;
    }

    /**
     * Only mode 3 has a price, 100000 magicules per use; modes 1 and 2 return 0 here.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        double cost = 0;
        switch (instance.getMode()) {
            case 3 -> cost = 100000;
        }
        return cost;
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // The Luster removal below applies only to a real copy: negative mastery or a temporary
        // skill returns first.
        if (instance.getMastery() < 0 || instance.isTemporarySkill()) return;
        if (entity instanceof Player player) {
            SkillStorage storage = SkillAPI.getSkillsFrom(player);
            Skill previousSkill = VUniqueSkills.LUSTER.get();
            storage.forgetSkill(previousSkill);
        }
    }

    /**
     * Toggling is allowed from mastery 0 upward; a negative mastery blocks it.
     */
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return instance.getMastery() >= 0;
    }

    @Override
    public double getObtainingEpCost() {
        return VirtuosoConfig.INSTANCE.skillsConfig.hadranielMPRequirement.get();
    }

    /**
     * Three modes, numbered 1 to 3 in getModeName and nextMode; any other number gets an empty
     * name.
     */
    public int modes() {
        return 3;
    }

    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.hadraniel.insanity");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.hadraniel.reap");
            case 3 -> Component.m_237115_("virtuoso.skill.mode.hadraniel.afterlife");
            default -> Component.m_237119_();
        };
    }

    /**
     * Forward cycling runs 1, 2, 3, 1 when mastered and 1, 2, 1 otherwise; reverse runs 1, 3, 2, 1
     * when mastered and 1, 2, 1 otherwise. Example: unmastered while at mode 3, forward gives 1
     * and reverse gives 2.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // An unknown current mode yields 0 in reverse but 1 going forward, since mode starts at 1
        // and the forward switch has no default.
        int mode = 1;
        final int insanity = 1;
        final int judgement = 2;
        final int afterlife = 3;
        // The afterlife mode is only reachable once the skill is mastered
        if (reverse) {
            switch (instance.getMode()) {
                case insanity -> {
                    mode = instance.isMastered(entity) ? afterlife : judgement;
                }
                case judgement -> mode = insanity;
                case afterlife -> mode = judgement;
                default -> mode = 0;
            }
        } else {
            switch (instance.getMode()) {
                case insanity -> mode = judgement;
                case judgement -> mode = instance.isMastered(entity) ? afterlife : insanity;
                case afterlife -> mode = insanity;
            }
        }
        return mode;
    }

    /**
     * Ticks only while toggled, which is what keeps the onTick effects alive.
     */
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isToggled();
    }

    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // Each tick reapplies 200-tick (10 second) effects, presence sense at amplifier 2 and heat
        // and auditory sense at 4, so they stay at full length while the skill is on.
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_SENSE.get(), 200, 2, false, false, false));
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.HEAT_SENSE.get(), 200, 4, false, false, false));
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.AUDITORY_SENSE.get(), 200, 4, false, false, false));
    }

    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        if (entity.m_21023_(TensuraMobEffects.PRESENCE_SENSE.get())) {
            // Presence sense is removed only at the amplifier 2 the tick applies, so a
            // presence-sense effect at any other level stays; heat and auditory sense are always
            // removed.
            int level = Objects.requireNonNull(entity.m_21124_(TensuraMobEffects.PRESENCE_SENSE.get())).m_19564_();
            if (level == 2) entity.m_21195_(TensuraMobEffects.PRESENCE_SENSE.get());
        }
        entity.m_21195_(TensuraMobEffects.HEAT_SENSE.get());
        entity.m_21195_(TensuraMobEffects.AUDITORY_SENSE.get());
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (SkillHelper.outOfMagicule(entity, instance)) return;
        if (instance.getMode() == 2) {
            if (entity instanceof Player player) {
                // Trades soul points for a permanent increase of maximum magicules
                TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
                    int soulPoints = cap.getSoulPoints();
                    // Below 10,000,000 soul points nothing happens and no cooldown starts.
                    // Example: 25,000,000 points leaves 15,000,000 after one press, grants the
                    // gain from VirtuosoUtils.getHadranielMpGain and starts a 600-tick (30 second)
                    // cooldown.
                    if (soulPoints >= 10000000) {
                        cap.setSoulPoints(soulPoints - 10000000);
                        SkillHelper.gainMaxMP(entity, VirtuosoUtils.getHadranielMpGain(instance, entity));
                        instance.setCoolDown(600);
                        addMasteryPoint(instance, entity);
                    }
                });
            }
        } else if (instance.getMode() == 3) {
            LivingEntity target = SkillHelper.getTargetingEntity(entity, 8D, false);
            // Insanity at amplifier 9 and fear at amplifier 4 both last 300 ticks (15 seconds).
            SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.INSANITY.get(), 300,9, false, false, false, true);
            SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.FEAR.get(), 300, 4, false, false, false, true);
            // This cooldown only lasts on the way out: goToAfterlife overwrites it with 1440 or
            // 720 ticks and handleExit sets none, so returning costs 120 ticks unmastered or 60
            // mastered. It also stays if the afterlife dimension is missing.
            instance.setCoolDown(instance.isMastered(entity) ? 60 : 120);
            // No target within 8 blocks leaves target null, so particles spawn only when one was
            // found.
            if (target != null) TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123813_, 1.0);
            instance.addMasteryPoint(entity);
            if (entity instanceof Player player) {
                // The InAfterlife flag in the instance tag decides the direction, so successive
                // presses alternate between entering and leaving.
                if (instance.getOrCreateTag().m_128471_("InAfterlife")) handleExit(player, instance);
                else goToAfterlife(player, instance);
            }
        }
    }

    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Only mode 1 reacts to holding, and not while on cooldown.
        if (instance.getMode() != 1 || instance.onCoolDown()) return false;
        // Mastery grows every 60 held ticks (3 seconds), at ticks 60, 120 and so on; tick 0 is
        // excluded.
        if (heldTicks % 60 == 0 && heldTicks > 0) {
            addMasteryPoint(instance, entity);
        }
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);
        TensuraNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), new RequestFxSpawningPacket(new ResourceLocation("tensura:haki"), entity.m_19879_(), 0, 1, 0, true));
        // Gathers living entities within 30 blocks of the user's box when mastered, 20 otherwise,
        // excluding the user itself, dead entities and those the user is allied with.
        List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(instance.isMastered(entity) ? 30 : 20D), entityData -> !entityData.m_7306_(entity) && entityData.m_6084_() && !entity.m_7307_(entityData));
        if (!list.isEmpty()) {
            for (LivingEntity target : list) {
                if (target instanceof Player player) if (player.m_150110_().f_35934_) continue;
                // The amplifier is 0, except on a 60-tick boundary for a target that already has
                // insanity, where it is 1. Example: at heldTicks 120 an already insane mob gets
                // amplifier 1 for 200 ticks; at 121 the call passes 0 again.
                int i = 0;
                MobEffectInstance worship = target.m_21124_(TensuraMobEffects.INSANITY.get());
                if (worship != null && heldTicks % 60 == 0) i++;
                SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.INSANITY.get(), 200, i);
            }
        }
        return true;
    }

    /**
     * BlockPos floors each stored double, so a saved X of 10.7 restores to 10; handleExit
     * teleports to these whole-number coordinates.
     */
    private BlockPos readLocationFromTag(CompoundTag tag) {
        double x = tag.m_128459_("PosX");
        double y = tag.m_128459_("PosY");
        double z = tag.m_128459_("PosZ");
        return new BlockPos(x, y, z);
    }

    private void handleExit(Player player, ManasSkillInstance instance) {
        // The level is captured before the player moves, so the UUID lookups below search the
        // level the press happened in, normally the afterlife.
        ServerLevel currentLevel = (ServerLevel) player.m_9236_();
        if (instance.getOrCreateTag().m_128471_("InAfterlife")) {
            CompoundTag tag = instance.getOrCreateTag();
            BlockPos playerPosition = this.readLocationFromTag(tag);
            ResourceKey<Level> playerDimension = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation(tag.m_128461_("Level")));
            // A saved dimension other than the current one needs a cross-dimension move, with
            // spatial blockade cleared first; if the server has no such level the player is not
            // moved, but the trip data is still cleared below.
            if (!player.f_19853_.m_46472_().equals(playerDimension)) {
                ServerLevel targetLevel = player.m_20194_().m_129880_(playerDimension);
                if (targetLevel != null) {
                    if (player.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get())) player.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
                    SkillHelper.moveAcrossDimensionTo(player, playerPosition.m_123341_(), playerPosition.m_123342_(), playerPosition.m_123343_(), 1.0F, 1.0F, targetLevel);
                }
            } else {
                player.m_6034_(playerPosition.m_123341_(), playerPosition.m_123342_(), playerPosition.m_123343_());
            }
            CompoundTag positionsTag = tag.m_128469_("OriginalPositions");

            for (String entityKey : positionsTag.m_128431_()) {
                UUID entityUUID = UUID.fromString(entityKey);
                // An entity no longer in that level, for example dead or gone elsewhere, is
                // skipped, and its saved position is lost with the cleanup.
                Entity entity = currentLevel.m_8791_(entityUUID);
                if (entity == null) continue;
                CompoundTag entityData = positionsTag.m_128469_(entityKey);
                BlockPos position = new BlockPos(entityData.m_128459_("x"), entityData.m_128459_("y"), entityData.m_128459_("z"));
                ResourceKey<Level> dimension = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation(entityData.m_128461_("dimension")));
                if (!entity.f_19853_.m_46472_().equals(dimension)) {
                    ServerLevel targetLevel = player.m_20194_().m_129880_(dimension);
                    if (targetLevel != null) {
                        if (entity instanceof LivingEntity living) if (living.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get())) living.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
                        SkillHelper.moveAcrossDimensionTo(entity, position.m_123341_(), position.m_123342_(), position.m_123343_(), 1.0F, 1.0F, targetLevel);
                    }
                } else {
                    entity.m_6034_(position.m_123341_(), position.m_123342_(), position.m_123343_());
                }
            }
            // Cleanup removes the trip keys from both the instance tag and the player's persistent
            // data, then writes InAfterlife back as false rather than leaving it absent.
            tag.m_128473_("OriginalPositions");
            player.getPersistentData().m_128473_("OriginalPositions");
            player.getPersistentData().m_128473_("InsideAfterlife");
            tag.m_128473_("PosX");
            tag.m_128473_("PosY");
            tag.m_128473_("PosZ");
            tag.m_128473_("Level");
            tag.m_128473_("InAfterlife");
            tag.m_128379_("InAfterlife", false);
        }
    }

    private void writeLocationToTag(CompoundTag tag, Player player) {
        // Stores the exact coordinates and the dimension id string that handleExit reads back
        // through readLocationFromTag and ResourceKey.
        tag.m_128347_("PosX", player.m_20185_());
        tag.m_128347_("PosY", player.m_20186_());
        tag.m_128347_("PosZ", player.m_20189_());
        tag.m_128359_("Level", player.f_19853_.m_46472_().m_135782_().toString());
    }

    private void goToAfterlife(Player player, ManasSkillInstance instance) {
        ServerLevel currentLevel = (ServerLevel) player.m_9236_();
        ServerLevel afterLife = currentLevel.m_7654_().m_129880_(VirtuosoDimensions.AFTERLIFE);
        // With no afterlife dimension registered, the player gets an error message and nothing is
        // saved or moved.
        if (afterLife == null) {
            player.m_5661_(Component.m_237115_("error.dimension.not_found"), false);
            return;
        }
        // The temples are placed before anyone arrives.
        HadranielHandler.loadAfterlifeStructures(afterLife);
        // The return point is written before anyone is moved, so it holds the player's position in
        // the level the press happened in.
        writeLocationToTag(instance.getOrCreateTag(), player);
        CompoundTag originalPositions = new CompoundTag();
        // Only living entities are taken, within 20 blocks when mastered and 10 otherwise; the
        // player is then removed from the list so it is handled separately after the others.
        List<Entity> nearbyEntities = instance.isMastered(player)
                ? currentLevel.m_6443_(Entity.class, player.m_20191_().m_82400_(20), entity -> entity instanceof LivingEntity)
                : currentLevel.m_6443_(Entity.class, player.m_20191_().m_82400_(10), entity -> entity instanceof LivingEntity);
        nearbyEntities.remove(player);
        for (Entity entity : nearbyEntities) {
            CompoundTag entityData = new CompoundTag();
            entityData.m_128379_("InsideAfterlife", true);
            entityData.m_128347_("x", entity.m_20185_());
            entityData.m_128347_("y", entity.m_20186_());
            entityData.m_128347_("z", entity.m_20189_());
            entityData.m_128359_("dimension", currentLevel.m_46472_().m_135782_().toString());
            // Each entry is keyed by the entity's UUID string and stores its coordinates and the
            // source dimension that handleExit uses to send it back.
            originalPositions.m_128365_(entity.m_20148_().toString(), entityData);
            if (entity instanceof LivingEntity living) if (living.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get())) living.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
            // Every entity, and then the player, lands at the fixed point 30, -16, 0 in the
            // afterlife.
            SkillHelper.moveAcrossDimensionTo(entity, 30.0, -16.0, 0.0, 1.0F, 1.0F, afterLife);
        }
        if (player.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get())) player.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
        // HadranielHandler reads these from the player's data for the timed return and the return on logout.
        player.getPersistentData().m_128365_("OriginalPositions", originalPositions);
        player.getPersistentData().m_128379_("InsideAfterlife", true);
        SkillHelper.moveAcrossDimensionTo(player, 30.0, -16.0, 0.0, 1.0F, 1.0F, afterLife);
        instance.getOrCreateTag().m_128365_("OriginalPositions", originalPositions);
        instance.getOrCreateTag().m_128379_("InAfterlife", true);
        // Entering sets a cooldown of 1440 ticks (72 seconds) unmastered or 720 (36 seconds)
        // mastered, replacing the one onPressed set just before.
        if (!instance.isMastered(player)) instance.setCoolDown(1440);
        else instance.setCoolDown(720);
    }



}
