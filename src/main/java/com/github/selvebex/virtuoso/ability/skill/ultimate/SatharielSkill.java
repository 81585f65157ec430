/*
 * Defines an ultimate skill with four modes. Obtaining it needs two gamerules, mastery of
 * Hadraniel, and true hero or true demon lord status, and it is limited to one recorded owner
 * while the true-ultimate gamerule is on. While the skill is toggled on, each tick keeps sense
 * effects on the user and, inside the Afterlife, pulses Insanity onto nearby non-allied living
 * entities. Pressing runs the chosen mode: trading soul points for max MP, moving the user and
 * nearby living entities into the Afterlife dimension and back, or a targeted strike whose outcome
 * depends on whether the target holds an ultimate skill. Holding in mode 1 spreads Insanity around
 * the user. The Afterlife state lives in the instance tag and is mirrored into the player's
 * persistent data, and while it is set, onDeath cancels the player's death.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.handlers.HadranielHandler;
import com.github.selvebex.virtuoso.registry.dimensions.VirtuosoDimensions;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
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
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.RequestFxSpawningPacket;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Memoires.trmysticism.registry.skill.UltimateSkills;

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
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Ownership is shared through the static VirtuosoUtils.satharielOwner, which onLearnSkill sets and
 * meetEPRequirement and canInteractSkill read.
 */
public class SatharielSkill extends Skill {
    public SatharielSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon() { return new ResourceLocation("virtuoso", "textures/skill/ultimate/sathariel.png"); }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Modes 3 and 4 cost 100,000 magicules per press. Modes 1 and 2 cost nothing here, and
        // mode 2 instead spends soul points in onPressed.
        return switch (instance.getMode()) {
            case 3 -> 100000;
            case 4 -> 100000;
            default -> 0.0;
        };
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        // Both the ultimate-obtainment and high-ultimates gamerules must be on, or the player
        // never qualifies.
        if (entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT) &&
        entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.HIGH_ULTIMATES)) {
            if(SkillUtils.isSkillMastered(entity, VUltimateSkills.HADRANIEL.get()) && (TensuraPlayerCapability.isTrueHero(entity) || TensuraPlayerCapability.isTrueDemonLord(entity))) {
                // This reads as (no owner recorded and TRUE_ULTIMATE on) or TRUE_ULTIMATE off.
                // With the gamerule off any qualifying player passes; with it on, a player passes
                // only while no owner has been recorded.
                return VirtuosoUtils.satharielOwner == null && entity.m_9236_().m_46469_().m_46207_((VirtuosoGamerules.TRUE_ULTIMATE))
                || !entity.m_9236_().m_46469_().m_46207_((VirtuosoGamerules.TRUE_ULTIMATE));
            }
        }
            return false;
    }

    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        // With no recorded owner, or with TRUE_ULTIMATE off, every entity may interact. Otherwise
        // only the owner's UUID or an entity for which hasCopyUltimate is true may.
        if (VirtuosoUtils.satharielOwner != null && entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE)) {
            return entity.m_20148_().equals(VirtuosoUtils.satharielOwner) || VirtuosoUtils.hasCopyUltimate(entity);
        } else { return true; }
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Temporary copies and negative mastery skip this block, so they neither consume Hadraniel
        // nor claim ownership.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
            if (entity instanceof Player player) {
                SkillStorage storage = SkillAPI.getSkillsFrom(player);
                // Learning this skill takes away Hadraniel, whose mastery was a requirement for
                // obtaining it.
                storage.forgetSkill(VUltimateSkills.HADRANIEL.get());
                // The first permanent player learner keeps ownership, and later learners do not
                // overwrite the stored UUID.
                if (VirtuosoUtils.satharielOwner == null) {
                    VirtuosoUtils.satharielOwner = entity.m_20148_();
                }
            }
        }

    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return instance.getMastery() >= 0;
    }

    @Override
    public double getObtainingEpCost() {
        return VirtuosoConfig.INSTANCE.skillsConfig.satharielMPRequirement.get();
    }

    @Override
    public int modes() {
        return 3;
    }

    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.sathariel.insanity");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.sathariel.reap");
            case 3 -> Component.m_237115_ ("virtuoso.skill.mode.sathariel.afterlife");
            case 4 -> Component.m_237115_("virtuoso.skill.mode.sathariel.delusion_break");
            // Any mode outside 1 to 4 gets an empty component.
            default -> Component.m_237119_();
        };

    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Mode cycle is 1, 2, 3, then 4 once mastered, then back to 1. Any value outside 1 to 4
        // goes to 1 when moving forward and to 0 when moving in reverse.
        if (reverse) {
            return switch (instance.getMode()) {
                case 1 -> instance.isMastered(entity) ? 4 : 3;
                case 2 -> 1;
                case 3 -> 2;
                case 4 -> 3;
                default -> 0;
            };
        } else {
            return switch (instance.getMode()) {
                case 1 -> 2;
                case 2 -> 3;
                case 3 -> instance.isMastered(entity) ? 4 : 1;
                default -> 1;
            };
        }
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // onTick runs only while the skill is toggled, so the sense effects and the Insanity pulse
        // stop once it is toggled off.
        return instance.isToggled();
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // Each tick reapplies these 200-tick effects at amplifiers 3, 4 and 4, so they do not run
        // out while the skill stays on; onToggleOff removes them.
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.PRESENCE_SENSE.get(), 200, 3, false, false, false));
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.HEAT_SENSE.get(), 200, 4, false, false, false));
        entity.m_7292_(new MobEffectInstance(TensuraMobEffects.AUDITORY_SENSE.get(), 200, 4, false, false, false));
        CompoundTag tag = instance.getOrCreateTag();
        // A missing counter reads as 0, which passes the multiple-of-10 check below.
        int time = tag.m_128451_("activatedTimes");

        if (time % 10 == 0) {
            if (instance.getOrCreateTag().m_128471_("InAfterlife")) {
                // The user's box is grown by 70 blocks on every side, and the filter drops the
                // user, dead entities and the user's allies.
                List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(70.0),
                        (entityData) -> !entityData.m_7306_(entity) && entityData.m_6084_() && !entity.m_7307_(entityData));

                if (!list.isEmpty()) {
                    for (LivingEntity target : list) {
                        if (target instanceof Player player && player.m_150110_().f_35934_) continue;
                        // The amplifier is 0 for a target without Insanity and 1 for a target that
                        // already has it. For example, an afflicted target is reapplied at level 1
                        // for 200 ticks.
                        int i = 0;
                        MobEffectInstance worship = target.m_21124_(TensuraMobEffects.INSANITY.get());
                        if (worship != null) {
                            ++i;
                        }
                        SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.INSANITY.get(), 200, i);
                    }
                }
            }
        }
    }
    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1, 1);
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        // Presence sense is removed only at the amplifier 3 the tick applies; any other level is
        // left on the entity.
        if (entity.m_21023_(TensuraMobEffects.PRESENCE_SENSE.get())) {
            int level = Objects.requireNonNull(entity.m_21124_(TensuraMobEffects.PRESENCE_SENSE.get())).m_19564_();
            if (level == 3) {
                entity.m_21195_(TensuraMobEffects.PRESENCE_SENSE.get());
            }
        }
        entity.m_21195_(TensuraMobEffects.HEAT_SENSE.get());
        entity.m_21195_(TensuraMobEffects.AUDITORY_SENSE.get());
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // The cost from magiculeCost gates every mode; for modes 1 and 2 that cost is 0.
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            if (instance.getMode() == 2) {
                if (entity instanceof Player player) {
                    TensuraPlayerCapability.getFrom(player).ifPresent((given) -> {
                        ITensuraPlayerCapability cap = given;
                        int soulPoints = cap.getSoulPoints();
                        // The exchange is fixed at 100,000,000 soul points per press, so
                        // 250,000,000 leaves 150,000,000. With fewer points nothing happens and no
                        // cooldown is set.
                        if (soulPoints >= 100000000) {
                            cap.setSoulPoints(soulPoints - 100000000);
                            // The MP amount comes from VirtuosoUtils.getSatharielMpGain, and the
                            // 1200-tick cooldown is 60 seconds at 20 ticks per second.
                            SkillHelper.gainMaxMP(entity, VirtuosoUtils.getSatharielMpGain(instance, entity));
                            instance.setCoolDown(1200);
                            this.addMasteryPoint(instance, entity);
                        }
                    });
                }
            } else if (instance.getMode() == 3) {
                if (entity instanceof Player player) {
                    // Sneaking while already in the Afterlife returns the player; a press outside
                    // the Afterlife builds the dimension's structures and sends the player in.
                    if (entity.m_6144_() && instance.getOrCreateTag().m_128471_("InAfterlife")) {
                        handleExit(player, instance);
                    } else if (!instance.getOrCreateTag().m_128471_("InAfterlife")) {
                        // The delusional structures are loaded into the Afterlife level before
                        // anyone is moved there.
                        ResourceKey<Level> dimension = VirtuosoDimensions.AFTERLIFE;
                        ServerLevel serverLevel = (Objects.requireNonNull(entity.m_20194_()).m_129880_(dimension));
                        assert serverLevel != null;
                        HadranielHandler.loadDelusionalStructures(serverLevel);
                        goToAfterlife(player, instance);
                    }
                }
                // A mastery point is added on every mode 3 press, including a non-sneaking press
                // inside the Afterlife, which does nothing else.
                instance.addMasteryPoint(entity);
            } else if (instance.getMode() == 4) {
                if (SkillHelper.outOfMagicule(entity, this.magiculeCost(entity, instance))) return;
                // The target is looked up within 8 blocks. With no target or no skill storage the
                // press does nothing and sets no cooldown.
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 8.0, false);
                SkillStorage targetStorage = target == null ? null : SkillAPI.getSkillsFrom(target);
                if (target != null && targetStorage != null) {
                    if (target instanceof Player player && player.m_150110_().f_35934_) return;
                    // Checks whether any learned skill of the target is a Skill of ULTIMATE type.
                    boolean hasUltimateSkill = targetStorage.getLearnedSkills().stream().map(ManasSkillInstance::getSkill).filter(skill -> skill instanceof Skill).map((skill) -> (Skill)skill).anyMatch((skill) -> skill.getType() == SkillType.ULTIMATE);
                    if (hasUltimateSkill) {
                        // Ultimate holders are not killed. They get Insanity at amplifier 19 for
                        // 300 ticks, and the skill cools down for 300 ticks.
                        SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.INSANITY.get(), 300, 19, false, false, false, true);
                        instance.setCoolDown(300);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123813_, 1.0);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123767_, 1.0);
                    } else {
                        // Other targets get a 10-tick Anti-Skill and then spiritual damage of
                        // Float.MAX_VALUE, and the skill cools down for 600 ticks.
                        SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.ANTI_SKILL.get(), 10, 1, false, false, false, true);
                        DamageSourceHelper.directSpiritualHurt(target, entity, Float.MAX_VALUE, 0.0F);
                        instance.setCoolDown(600);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123813_, 1.0);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123767_, 1.0);
                    }
                }
            }
        }
    }

    @Override
    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity entity) {
        // Lets the sneaking exit press from inside the Afterlife go through during a cooldown,
        // matching the exit branch in onPressed.
        return instance.getMode() == 3 && entity.m_6144_() && instance.getOrCreateTag().m_128471_("InAfterlife");
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        if (instance.getMode() == 1) {
            if (!instance.onCoolDown()) {
                // A mastery point is added every 60 held ticks, that is at 60, 120, 180 and so on;
                // tick 0 is excluded.
                if (heldTicks % 60 == 0 && heldTicks > 0) {
                    this.addMasteryPoint(instance, entity);
                }
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1, 1);
                // Asks the clients tracking the user, and the user itself, to play the haki effect
                // on the user.
                TensuraNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), new RequestFxSpawningPacket(new ResourceLocation("tensura:haki"), entity.m_19879_(), 0.0, 1.0, 0.0, true));
                // The radius is 40 blocks, or 50 once mastered, with the same filter as the tick
                // pulse.
                List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(instance.isMastered(entity) ? 50.0 : 40.0),
                        (entityData) -> !entityData.m_7306_(entity) && entityData.m_6084_() && !entity.m_7307_(entityData));
                if (!list.isEmpty()) {
                    for (LivingEntity target : list) {
                        if (target instanceof Player player && player.m_150110_().f_35934_) continue;
                        // The base amplifier is 4. A target that already has Insanity is raised to
                        // 5 only on ticks that are multiples of 60, so held tick 120 gives 5 and
                        // tick 121 gives 4.
                        int i = 4;
                        MobEffectInstance worship = target.m_21124_(TensuraMobEffects.INSANITY.get());
                        if (worship != null) {
                            if (heldTicks % 60 == 0) {
                                ++i;
                            }
                        }
                        SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.INSANITY.get(), 200, i);
                    }
                }
                // Returning true keeps the hold going, while a cooldown or any other mode returns
                // false.
                return true;
            } else return false;
        }
            return false;
    }


    private BlockPos readLocationFromTag(CompoundTag tag) {
        double x = tag.m_128459_("PosX");
        double y = tag.m_128459_("PosY");
        double z = tag.m_128459_("PosZ");
        // BlockPos floors each coordinate, so a stored x of 10.7 returns the player to block 10
        // and a stored x of -3.2 to block -4.
        return new BlockPos(x, y, z);
    }

    private void handleExit(Player player, ManasSkillInstance instance) {
        // Returning entities are looked up by UUID only in this level, so only those in the same
        // level as the player are brought back.
        ServerLevel currentLevel = (ServerLevel) player.m_9236_();

        // Check if the player is inside the Afterlife
        if (instance.getOrCreateTag().m_128471_("InAfterlife")) {
            // Read the player's position from the tag and teleport them back
            CompoundTag tag = instance.getOrCreateTag();
            BlockPos playerPosition = this.readLocationFromTag(tag);
            // Level holds the dimension id as a string, written by writeLocationToTag.
            ResourceKey<Level> playerDimension = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation(tag.m_128461_("Level")));
            // A different dimension needs moveAcrossDimensionTo, and a stored dimension that does
            // not resolve leaves the player where they are. In the same dimension the position is
            // set directly.
            if (!player.f_19853_.m_46472_().equals(playerDimension)) {
                ServerLevel targetLevel = player.m_20194_().m_129880_(playerDimension);
                if (targetLevel != null) {
                    // Remove Spatial Blockade effect if player has it
                    if (player.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get())) {
                        player.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
                    }
                    SkillHelper.moveAcrossDimensionTo(player, playerPosition.m_123341_(), playerPosition.m_123342_(),
                            playerPosition.m_123343_(), 1.0F, 1.0F, targetLevel);
                }
            } else {
                player.m_6034_(playerPosition.m_123341_(), playerPosition.m_123342_(), playerPosition.m_123343_());
            }

            // Handle entities that were affected by the skill
            CompoundTag positionsTag = tag.m_128469_("OriginalPositions");
            // The keys are the UUID strings written in goToAfterlife, each mapping to x, y, z and
            // the dimension id.
            for (String entityKey : positionsTag.m_128431_()) {
                UUID entityUUID = UUID.fromString(entityKey);
                Entity entity = currentLevel.m_8791_(entityUUID);
                if (entity != null) {
                    CompoundTag entityData = positionsTag.m_128469_(entityKey);
                    BlockPos position = new BlockPos(entityData.m_128459_("x"), entityData.m_128459_("y"), entityData.m_128459_("z"));
                    ResourceKey<Level> dimension = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation(entityData.m_128461_("dimension")));
                    // Each entity follows the same rule as the player: a cross-dimension move if
                    // its stored dimension differs, otherwise a direct position set.
                    if (!entity.f_19853_.m_46472_().equals(dimension)) {
                        ServerLevel targetLevel = player.m_20194_().m_129880_(dimension);
                        if (targetLevel != null) {
                            // Remove Spatial Blockade effect from other entities
                            if (entity instanceof LivingEntity livingEntity && livingEntity.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get())) {
                                livingEntity.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
                            }

                            SkillHelper.moveAcrossDimensionTo(entity, position.m_123341_(), position.m_123342_(),
                                    position.m_123343_(), 1.0F, 1.0F, targetLevel);
                        }
                    } else {
                        entity.m_6034_(position.m_123341_(), position.m_123342_(), position.m_123343_());
                    }
                }
            }

            // Clears both the instance tag and the persistent-data copies, so HadranielHandler no
            // longer sees the player as inside the Afterlife.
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

        // Set cooldown based on mastery
        if (!instance.isMastered(player)) {
            instance.setCoolDown(600); // 30 seconds
        } else {
            instance.setCoolDown(300); // 15 seconds
        }
    }

    private void writeLocationToTag(CompoundTag tag, Player player) {
        tag.m_128347_("PosX", player.m_20185_());
        tag.m_128347_("PosY", player.m_20186_());
        tag.m_128347_("PosZ", player.m_20189_());
        // The dimension is stored as its resource location string, which handleExit turns back
        // into a level key.
        tag.m_128359_("Level", player.f_19853_.m_46472_().m_135782_().toString());
    }

    private void goToAfterlife(Player player, ManasSkillInstance instance) {
        ServerLevel currentLevel = (ServerLevel) player.m_9236_();
        // If the Afterlife level cannot be found, only an error message is sent, and no tag or
        // position is written.
        ServerLevel afterLife = currentLevel.m_7654_().m_129880_(VirtuosoDimensions.AFTERLIFE);

        if (afterLife == null) {
            player.m_5661_(Component.m_237115_("error.dimension.not_found"), false);
        } else {
            // Save the player's current position in the NBT tag
            writeLocationToTag(instance.getOrCreateTag(), player);

            CompoundTag originalPositions = new CompoundTag();

            // Get entities within a certain radius
            List<Entity> nearbyEntities;

           // Only living entities are gathered, in a box grown by 25 blocks, or 50 once mastered.
           if (instance.isMastered(player)) {
               nearbyEntities = currentLevel.m_6443_(Entity.class, player.m_20191_().m_82400_(50D),(list) -> list instanceof LivingEntity);
           } else  nearbyEntities = currentLevel.m_6443_(Entity.class, player.m_20191_().m_82400_(25D),(list) -> list instanceof LivingEntity);

            nearbyEntities.remove(player); // Remove the player from the list to avoid teleporting them again

            // Each gathered entity, allies and other players included, is recorded with its
            // coordinates and the current dimension, then moved to 130, -16, 0 in the Afterlife.
            for (Entity entity : nearbyEntities) {
                CompoundTag entityData = new CompoundTag();
                entityData.m_128379_("InsideAfterlife", true);
                entityData.m_128347_("x", entity.m_20185_());
                entityData.m_128347_("y", entity.m_20186_());
                entityData.m_128347_("z", entity.m_20189_());
                entityData.m_128359_("dimension", currentLevel.m_46472_().m_135782_().toString());
                originalPositions.m_128365_(entity.m_20148_().toString(), entityData);

                // Remove Spatial Blockade effect from other entities
                if (entity instanceof LivingEntity livingEntity && livingEntity.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get())) {
                    // Spatial Blockade is removed before each move, as it also is for the player
                    // below and for entities on the way back in handleExit.
                    livingEntity.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
                }

                // Teleport entity to the afterlife
                SkillHelper.moveAcrossDimensionTo(entity, 130.0, -16.0, 0.0, 1.0F, 1.0F, afterLife);
            }

            // Remove Spatial Blockade effect from the player
            if (player.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get())) {
                player.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
            }

            // HadranielHandler reads these from the player's data for the timed return and the return on logout.
            player.getPersistentData().m_128365_("OriginalPositions", originalPositions);
            player.getPersistentData().m_128379_("InsideAfterlife", true);
            // Teleport player to the afterlife
            SkillHelper.moveAcrossDimensionTo(player, 130.0, -16.0, 0.0, 1.0F, 1.0F, afterLife);

            // The same compound is kept in the instance tag, and InAfterlife marks the state that
            // onTick, onPressed, canIgnoreCoolDown and onDeath read.
            instance.getOrCreateTag().m_128365_("OriginalPositions", originalPositions);
            instance.getOrCreateTag().m_128379_("InAfterlife", true);
        }
    }

    @Override
    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
        LivingEntity stats = event.getEntity();
        if (stats instanceof Player player) {
            // Deaths caused by an entity holding SUSANOO are not intercepted.
            if (SkillUtils.hasSkill(event.getSource().m_7639_(), UltimateSkills.SUSANOO.get())) return;

            if (instance.getOrCreateTag().m_128471_("InAfterlife")) {
                player.m_5496_(SoundEvents.f_11671_, 2.0f, 1.0f);
                // Cancelling the death, refilling health and spiritual health, and removing all
                // effects keeps the player alive inside the Afterlife.
                event.setCanceled(true);
                if (event.getEntity() instanceof Player) {
                    player.m_21153_(player.m_21233_());
                    TensuraEPCapability.setSpiritualHealth(event.getEntity(), event.getEntity().m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get()));
                    event.getEntity().m_21219_();
                    // The decrease is current EP minus 99% of current EP, which is 1% of it; for
                    // example, 1,000,000 EP loses 10,000.
                    TensuraEPCapability.decreaseCurrentEP(event.getEntity(), TensuraEPCapability.getCurrentEP(event.getEntity()) - TensuraEPCapability.getCurrentEP(event.getEntity()) * 0.99);
                }
            }
        }
    }
}
