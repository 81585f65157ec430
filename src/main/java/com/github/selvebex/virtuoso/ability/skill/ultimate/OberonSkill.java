/*
 * Defines a four-mode ultimate skill, and the mode number decides what presses, holds and incoming
 * hits do. Mode 1 copies the skill behind an incoming skill attack, mode 2 toggles a self-buff
 * that refills resources, and mode 3, while held, drains and slows nearby creatures. Mode 4
 * carries the user and nearby living entities into the Avalon dimension and brings them back
 * later. The trip keeps its state in the instance tag (InAvalon, PosX/PosY/PosZ/Level,
 * OriginalPositions) and copies part of it into the player's persistent data for OberonHandler.
 * While toggled, the skill also applies Fragility on hits and grants a fixed list of effect
 * immunities.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.handlers.OberonHandler;
import com.github.selvebex.virtuoso.registry.dimensions.VirtuosoDimensions;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.resist.AbnormalConditionNullification;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.data.TensuraTags;
import com.github.manasmods.tensura.event.SkillPlunderEvent;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.RequestFxSpawningPacket;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;
import com.github.manasmods.tensura.world.TensuraGameRules;

import io.github.Memoires.trmysticism.registry.effects.MysticismMobEffects;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

public class OberonSkill extends Skill {

    public OberonSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        // The newEP argument is never consulted: eligibility depends only on the ULT_OBTAINMENT
        // gamerule being on, FAERUNE being mastered, holding one of the four hero or demon-lord
        // statuses, and finally Thought Communication being mastered.
        if(!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) return false;
        if(SkillUtils.isSkillMastered(entity, VUniqueSkills.FAERUNE.get()) && (TensuraPlayerCapability.isHeroEgg(entity) || TensuraPlayerCapability.isTrueHero(entity) || TensuraPlayerCapability.isDemonLordSeed(entity) || TensuraPlayerCapability.isTrueDemonLord(entity))) {
            return SkillUtils.isSkillMastered(entity, CommonSkills.THOUGHT_COMMUNICATION.get());
        }
        return false;
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity livingEntity, UnlockSkillEvent event) {
        // A negative mastery or a temporary instance leaves FAERUNE in place, so a temporary grant
        // of this skill does not cost the holder their previous skill.
        if (instance.getMastery() < 0 || instance.isTemporarySkill()) return;
        // Only players have FAERUNE removed; other entities that learn this skill keep it.
        if (!(livingEntity instanceof Player player)) return;
        SkillStorage storage = SkillAPI.getSkillsFrom(livingEntity);
        Skill previousSkill = VUniqueSkills.FAERUNE.get();
        Objects.requireNonNull(storage);
        storage.forgetSkill(previousSkill);
    }

    @Override
    public double getObtainingEpCost() {
        // Read from the config on every call, so a changed config value applies without
        // re-registering the skill.
        return VirtuosoConfig.INSTANCE.skillsConfig.oberonMPRequirement.get();
    }

    @Override
    public int getMaxMastery() {
        return 2000;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticking must be allowed for onTick to keep refreshing the Avalon buffs below.
        return true;
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // While the player is inside Avalon, regeneration is refreshed and health is held at max
        // every tick.
        if(instance.getOrCreateTag().m_128471_("InAvalon")) {
            // The 200-tick regeneration at amplifier 1 is re-applied every tick, so it never runs
            // out while InAvalon is true; the three false flags keep it unobtrusive.
            entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.HANIEL_REGENERATION.get(), 200, 1, false, false, false));
            entity.m_21153_(entity.m_21233_());
        }
    }

    @Override
    public ResourceLocation getSkillIcon() {
        // The icon points at the FAERUNE texture path under the unique folder.
        return new ResourceLocation("virtuoso", "textures/skill/unique/faerune.png");
    }

    @Override
    public int modes() {
        return 3;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Forward order is 1→2→3→1 for unmastered users and 1→2→3→4→1 once mastered; reverse walks
        // the same ring backwards, so from 1 it jumps to 3 or 4. An unknown mode goes to 1 going
        // forward but to 0 in reverse. Example: an unmastered user on mode 3 pressing forward
        // lands on 1, because mode 4 is only reachable when isMastered holds.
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
                case 4 -> 1;
                default -> 1;
            };
        }
    }

    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.oberon.defense");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.oberon.pixie");
            case 3 -> Component.m_237115_("virtuoso.skill.mode.oberon.mythic_haki");
            case 4 -> Component.m_237115_("virtuoso.skill.mode.oberon.avalon");
            // Any mode outside 1 to 4 gets an empty name rather than a translation key.
            default -> Component.m_237119_();
        };
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Only mode 3 carries a cost (10000 magicule); every other mode returns 0, so the magicule
        // checks in onPressed and onDamageEntity test against zero in those modes.
        return switch (instance.getMode()){
            case 3 -> 10000;
            default -> 0f;
        };
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
            // Only a toggled instance adds Fragility (100 ticks, amplifier 10) to whatever the
            // holder hits. Players go through the magicule check for the current mode first, so in
            // mode 3 that check is against the 10000 cost. Non-players apply the effect directly,
            // with themselves as its source and without any cost check.
            if (instance.isToggled()) {
                LivingEntity target = event.getEntity();
                if (entity instanceof Player player) {
                    if (!SkillHelper.outOfMagicule(player, instance)) {
                        SkillHelper.addEffectWithSource(target, player, TensuraMobEffects.FRAGILITY.get(), 100, 10);
                    }
                } else {
                    target.m_147207_(new MobEffectInstance(TensuraMobEffects.FRAGILITY.get(), 100, 10, false, false), entity);
                }
            }
    }

    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        // Mode 1 works as a copy guard. Each early return rejects one case: an already cancelled
        // attack, a non-player victim, a cooldown, the skill not being in a slot, a source with
        // the m_19378_ flag, an attacker type tagged NO_SKILL_PLUNDER, a damage source that is not
        // a TensuraDamageSource, or an ignoreBarrier value of 1.75 or more.
        if (instance.getMode() == 1) {
            if(event.isCanceled()) return;
            if(event.getEntity() instanceof Player player) {
                LivingEntity entity = event.getEntity();
                if (instance.onCoolDown()) return;
                if(!isInSlot(entity)) return;
                DamageSource damageSource = event.getSource();
                if (damageSource.m_19378_()) return;
                if (damageSource.m_7639_() != null && damageSource.m_7639_().m_6095_().m_204039_(TensuraTags.EntityTypes.NO_SKILL_PLUNDER))
                    return;
                if (!(damageSource instanceof TensuraDamageSource source)) return;
                if (source.getIgnoreBarrier() >= 1.75) return;
                ManasSkillInstance targetInstance = source.getSkill();
                // Only attacks driven by a permanent skill other than this one can be copied;
                // plain hits and temporary skills pass through untouched.
                if (targetInstance != null && !targetInstance.isTemporarySkill() && targetInstance.getSkill() != this) {
                    Entity sourceEntity = source.m_7639_();
                    // Attacking players whose ability flag f_35934_ is set are exempt from
                    // copying.
                    if (sourceEntity instanceof Player attackingPlayer && attackingPlayer.m_150110_().f_35934_) return;
                    ManasSkill skill = targetInstance.getSkill();
                    // copyChance only ever returns 0 or 100. With 0, the roll plus one is always
                    // at least 0, so the attempt always fails. With 100, it fails only when the
                    // roll plus one reaches 100.
                    int chances = copyChance(entity, instance, skill, player);
                    if (entity.m_217043_().m_188503_(100) + 1 >= chances) {
                        // A failed roll still grants mastery, but only when copying was possible
                        // at all (chance not 0) and the user does not already own the skill.
                        if (chances != 0 && !SkillUtils.hasSkill(entity, skill))
                            addMasteryPoint(instance, entity);

                        player.m_5661_(Component.m_237115_("tensura.ability.activation_failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                    } else {
                        // The SKILL_STEAL gamerule is passed into the plunder event. The skill is
                        // re-read from the event afterwards because listeners may replace it, and
                        // a cancelled event stops the copy entirely.
                        boolean steal = entity.m_9236_().m_46469_().m_46207_(TensuraGameRules.SKILL_STEAL);
                        SkillPlunderEvent plunderEvent = new SkillPlunderEvent(source.m_7639_(), entity, steal, skill);
                        // The copied skill is learned with this instance's remove time, so it
                        // expires on the same schedule as this skill.
                        if (!MinecraftForge.EVENT_BUS.post(plunderEvent) && SkillUtils.learnSkill(entity, plunderEvent.getSkill(), instance.getRemoveTime())) {
                            if (entity instanceof Player) {
                                player.m_5661_(Component.m_237110_("tensura.skill.acquire", plunderEvent.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                TensuraSkillCapability.getFrom(player).ifPresent((capability) -> {
                                    Optional<ManasSkillInstance> optional = SkillAPI.getSkillsFrom(player).getSkill(plunderEvent.getSkill());
                                    //When you acquire a skill, please put it in an empty slot.
                                    if (optional.isPresent()) {
                                        // The copied skill goes into the first empty slot among 0,
                                        // 1 and 2. If all three are full it is learned but left
                                        // unslotted, and the capability is synced either way.
                                        if (capability.getSkillInSlot(0) == null) {
                                            capability.setInstanceInSlot(optional.get(), 0);
                                        } else if (capability.getSkillInSlot(1) == null) {
                                            capability.setInstanceInSlot(optional.get(), 1);
                                        } else if (capability.getSkillInSlot(2) == null) {
                                            capability.setInstanceInSlot(optional.get(), 2);
                                        }

                                        TensuraSkillCapability.sync(player);
                                    }
                                });
                            }

                            if (plunderEvent.getSkill() instanceof TensuraSkill tensuraSkill) {
                                // The mastery reward and cooldown scale with the copied skill's
                                // obtaining cost in units of 10000. Example: a cost of 50000 gives
                                // 5.0, so 5 mastery points plus the bonus, and a cooldown of
                                // max(900, 1) = 900. A cost below 10000 still gives a cooldown of
                                // 1.
                                double normalizedCost = tensuraSkill.getObtainingEpCost() / 10000.0;
                                addMasteryPoint(instance, entity, (int) (normalizedCost + SkillUtils.getBonusMasteryPoint(instance, entity, (int) normalizedCost)));
                                instance.setCoolDown(Math.max((int) (180.0 * normalizedCost), 1));
                            } else {
                                addMasteryPoint(instance, entity);
                            }

                            // The acquisition sound plays only after a successful learn, at the
                            // victim's position.
                            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_215778_, SoundSource.PLAYERS, 2.0F, 1.0F);
                        }

                    }
                }
            }
        }
    }

    @Override
    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity entity) {
        // Returns true only inside Avalon in mode 4 while the same shift condition that triggers
        // the exit holds, so leaving Avalon is never blocked by the cooldown set on entry.
        return instance.getMode() == 4 && entity.m_6144_() && instance.getOrCreateTag().m_128471_("InAvalon");
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // The outer check uses the current mode's cost. In mode 2 that cost is 0, and the inner
        // checks repeat the same test before anything is applied.
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            if (instance.getMode() == 2) {
                // Unmastered users get Pixie for 6*50 = 300 ticks; mastered users get Fairytale
                // for 12*50 = 600 ticks instead. Pressing again while the effect is active removes
                // it early and sets no cooldown.
                if (!instance.isMastered(entity)) {
                    if (!entity.m_21023_(VirtuosoMobEffects.PIXIE.get())) {
                        if (SkillHelper.outOfMagicule(entity, instance)) {
                            return;
                        }
                        // The 1200-tick cooldown is set before the buff is applied, so it applies
                        // even if the later steps do nothing.
                        instance.setCoolDown(1200);
                        entity.m_21153_(entity.m_21233_());
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_215769_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.PIXIE.get(), 6 * 50, 1, false, false, false));
                        if (entity instanceof Player player) {
                            TensuraPlayerCapability.getFrom(player).ifPresent((cap) -> {
                                boolean shouldSync = false;
                                double maxMagicule = entity.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
                                // Math.max never lowers a pool that already sits above its
                                // attribute maximum; the sync is sent only when a value actually
                                // differed from the maximum.
                                if (cap.getMagicule() != maxMagicule) {
                                    cap.setMagicule(Math.max(maxMagicule, cap.getMagicule()));
                                    shouldSync = true;
                                }

                                double maxAura = entity.m_21133_(TensuraAttributeRegistry.MAX_AURA.get());
                                if (cap.getAura() != maxAura) {
                                    cap.setAura(Math.max(maxAura, cap.getAura()));
                                    shouldSync = true;
                                }

                                if (shouldSync) {
                                    TensuraPlayerCapability.sync(player);
                                }

                            });
                        }
                        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123812_);
                        TensuraParticleHelper.spawnServerParticles(entity.f_19853_, TensuraParticles.LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 55, 0.08, 0.08, 0.08, 0.5, true);
                        TensuraParticleHelper.spawnServerParticles(entity.f_19853_, TensuraParticles.YELLOW_LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 55, 0.08, 0.08, 0.08, 0.5, true);
                    } else {
                        entity.m_21195_(VirtuosoMobEffects.PIXIE.get());
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                } else {
                    // This is the mastered branch; it mirrors the Pixie branch step for step, with
                    // Fairytale and double the duration.
                    if (!entity.m_21023_(VirtuosoMobEffects.FAIRYTALE.get())) {
                        if (SkillHelper.outOfMagicule(entity, instance)) {
                            return;
                        }
                        instance.setCoolDown(1200);
                        entity.m_21153_(entity.m_21233_());
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_215769_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.FAIRYTALE.get(), 12 * 50, 1, false, false, false));
                        if (entity instanceof Player player) {
                            TensuraPlayerCapability.getFrom(player).ifPresent((cap) -> {
                                boolean shouldSync = false;
                                double maxMagicule = entity.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
                                // Same refill rule as the Pixie branch: raise each pool to at
                                // least its maximum and sync only on change.
                                if (cap.getMagicule() != maxMagicule) {
                                    cap.setMagicule(Math.max(maxMagicule, cap.getMagicule()));
                                    shouldSync = true;
                                }

                                double maxAura = entity.m_21133_(TensuraAttributeRegistry.MAX_AURA.get());
                                if (cap.getAura() != maxAura) {
                                    cap.setAura(Math.max(maxAura, cap.getAura()));
                                    shouldSync = true;
                                }

                                if (shouldSync) {
                                    TensuraPlayerCapability.sync(player);
                                }

                            });
                        }
                        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123812_);
                        TensuraParticleHelper.spawnServerParticles(entity.f_19853_, TensuraParticles.LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 55, 0.08, 0.08, 0.08, 0.5, true);
                        TensuraParticleHelper.spawnServerParticles(entity.f_19853_, TensuraParticles.YELLOW_LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 55, 0.08, 0.08, 0.08, 0.5, true);
                    } else {
                        entity.m_21195_(VirtuosoMobEffects.FAIRYTALE.get());
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                }
            } else if (instance.getMode() == 4) {
                // Pressing when not in Avalon enters Avalon. Shift while inside
                // exits. The casts to Player assume only players reach mode 4.
                if (!instance.getOrCreateTag().m_128471_("InAvalon")) {

                    ResourceKey<Level> dimension = VirtuosoDimensions.AVALON;
                    // requireNonNull on m_20194_ means this path only works where that call
                    // returns non-null. The Avalon structures are loaded on every entry, before
                    // anyone is moved.
                    ServerLevel serverLevel = Objects.requireNonNull(entity.m_20194_()).m_129880_(dimension);
                    assert serverLevel != null;
                    OberonHandler.loadAvalonStructures(serverLevel);

                    goToAvalon((Player) entity, instance);
                } else if (entity.m_6144_()) {
                    handleExit((Player) entity, instance);
                }
                // A mastery point is added on every mode-4 press that passes the magicule check,
                // whether it enters, exits, or does neither.
                instance.addMasteryPoint(entity);
            }
        }
    }

    /**
     * Reads back the return point saved by writeLocationToTag. Because the stored doubles become a
     * BlockPos, the user returns to block coordinates rather than the exact spot they left.
     */
    private BlockPos readLocationFromTag(CompoundTag tag) {
        double x = tag.m_128459_("PosX");
        double y = tag.m_128459_("PosY");
        double z = tag.m_128459_("PosZ");
        return new BlockPos(x, y, z);
    }


    /**
     * Reverses goToAvalon. The player goes back to the saved point, and each recorded entity goes
     * back to its own saved point. Both the instance tag and the player's persistent data are then
     * cleared, and a cooldown is set: 1440 ticks unmastered, 720 mastered. The cooldown is set
     * even when InAvalon was false.
     */
    private void handleExit(Player player, ManasSkillInstance instance) {
        // The level is captured before the player moves, so the UUID lookups below search the
        // level the player was standing in when the exit began, which is normally Avalon.
        ServerLevel currentLevel = (ServerLevel) player.m_9236_();

        // Riportiamo il giocatore e le entità alla posizione originale
        if (instance.getOrCreateTag().m_128471_("InAvalon")) {
            CompoundTag tag = instance.getOrCreateTag();
            BlockPos playerPosition = readLocationFromTag(tag);
            // The dimension key is rebuilt from the id string stored under Level.
            ResourceKey<Level> playerDimension = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation(tag.m_128461_("Level")));

            // Within the same dimension a plain position set is enough. Across dimensions the move
            // is skipped if the saved level no longer resolves, and Spatial Blockade is removed
            // first, as on entry.
            if (!player.f_19853_.m_46472_().equals(playerDimension)){
                ServerLevel targetLevel = player.m_20194_().m_129880_(playerDimension);
                if (targetLevel != null) {
                    if (player.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get())) {
                        player.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
                    }
                    SkillHelper.moveAcrossDimensionTo(player, playerPosition.m_123341_(), playerPosition.m_123342_(), playerPosition.m_123343_(), 1.0F, 1.0F, targetLevel);
                }
            } else {
                player.m_6034_(playerPosition.m_123341_(), playerPosition.m_123342_(), playerPosition.m_123343_());

            }

            CompoundTag positionsTag = tag.m_128469_("OriginalPositions");
            for (String entityKey : positionsTag.m_128431_()) {
                UUID entityUUID = UUID.fromString(entityKey);
                // Entities not found in that level, for example ones that died or left it, are
                // skipped, and their records are still discarded below.
                Entity entity = currentLevel.m_8791_(entityUUID);

                if (entity != null) {
                    CompoundTag entityData = positionsTag.m_128469_(entityKey);
                    BlockPos position = new BlockPos(entityData.m_128459_("x"), entityData.m_128459_("y"), entityData.m_128459_("z"));
                    ResourceKey<Level> dimension = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation(entityData.m_128461_("dimension")));

                    if (!entity.f_19853_.m_46472_().equals(dimension)){
                        ServerLevel targetLevel = player.m_20194_().m_129880_(dimension);
                        if (targetLevel != null) {
                            if (entity instanceof LivingEntity living && living.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get())) {
                                living.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
                            }
                            SkillHelper.moveAcrossDimensionTo(entity, position.m_123341_(), position.m_123342_(), position.m_123343_(), 1.0F, 1.0F, targetLevel);
                        }
                    } else{
                        entity.m_6034_(position.m_123341_(), position.m_123342_(), position.m_123343_());
                    }
                }
            }

            // InAvalon is removed and then written back as false, so the flag is explicitly false
            // rather than absent after an exit.
            tag.m_128473_("OriginalPositions");
            player.getPersistentData().m_128473_("OriginalPositions");
            player.getPersistentData().m_128473_("InsideAvalon");
            tag.m_128473_("PosX");
            tag.m_128473_("PosY");
            tag.m_128473_("PosZ");
            tag.m_128473_("Level");
            tag.m_128473_("InAvalon");
            tag.m_128379_("InAvalon", false);
        }
        if (!instance.isMastered(player)) {
            instance.setCoolDown(1440);
        } else {
            instance.setCoolDown(720);
        }
    }

    /**
     * Stores the exact coordinates and the dimension id string; readLocationFromTag and the Level
     * lookup in handleExit depend on these four keys.
     */
    private void writeLocationToTag(CompoundTag tag, Player player) {
        tag.m_128347_("PosX", player.m_20185_());
        tag.m_128347_("PosY", player.m_20186_());
        tag.m_128347_("PosZ", player.m_20189_());
        tag.m_128359_("Level", player.f_19853_.m_46472_().m_135782_().toString());
    }

    private void goToAvalon(Player player, ManasSkillInstance instance){
        ServerLevel currentLevel = (ServerLevel) player.m_9236_();
        // If the Avalon level cannot be resolved, the player gets an error message and nothing is
        // saved or moved.
        ServerLevel avalon = currentLevel.m_7654_().m_129880_(VirtuosoDimensions.AVALON);

        if (avalon == null) {
            player.m_5661_(Component.m_237115_("error.dimension.not_found"), false);
            return;
        }

        // The return point is written before anything is teleported, so it reflects where the trip
        // started.
        writeLocationToTag(instance.getOrCreateTag(), player);

        // Salva le posizioni originali di tutte le entità nelle vicinanze
        CompoundTag originalPositions = new CompoundTag();

        List<Entity> nearbyEntities;

        // Mastered users pull in living entities within 40 blocks around their bounding box;
        // unmastered users pull in those within 20.
        if(instance.isMastered(player)) {
            nearbyEntities = currentLevel.m_6443_(Entity.class, player.m_20191_().m_82400_(40),  e -> e instanceof LivingEntity);
        }
        else{
            nearbyEntities= currentLevel.m_6443_(Entity.class, player.m_20191_().m_82400_(20), e -> e instanceof LivingEntity);

        }

        // The player is removed from the list so that their return point lives only in the
        // PosX/PosY/PosZ/Level keys and not in OriginalPositions.
        nearbyEntities.remove(player);

        for (Entity entity : nearbyEntities) {
            CompoundTag entityData = new CompoundTag();
            // Each record is keyed by the entity's UUID string and holds its coordinates plus the
            // current dimension id, which handleExit needs to send it home.
            entityData.m_128379_("InsideAvalon", true);
            entityData.m_128347_("x", entity.m_20185_());
            entityData.m_128347_("y", entity.m_20186_());
            entityData.m_128347_("z", entity.m_20189_());
            entityData.m_128359_("dimension", currentLevel.m_46472_().m_135782_().toString());
            originalPositions.m_128365_(entity.m_20148_().toString(), entityData);

            if (entity instanceof LivingEntity living && living.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get())) {
                living.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
            }
            // Every carried entity lands at the same fixed point (30, 90, 0) in Avalon as the
            // player does, after any Spatial Blockade on it is cleared.
            SkillHelper.moveAcrossDimensionTo(entity, 30, 90, 0, 1.0F, 1.0F, avalon);
        }

        // OberonHandler reads these from the player's data for the timed return and the return on logout.
        player.getPersistentData().m_128365_("OriginalPositions", originalPositions);
        player.getPersistentData().m_128379_("InsideAvalon", true);
        // Teletrasporta il giocatore in Avalon
        if (player.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get())) {
            player.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
        }
        SkillHelper.moveAcrossDimensionTo(player, 30, 90, 0, 1.0F, 1.0F, avalon);


        // Salva i dati originali
        instance.getOrCreateTag().m_128365_("OriginalPositions", originalPositions);
        // InAvalon is set last, after all moves; from then on onTick holds the player's health and
        // regeneration, and canIgnoreCoolDown can allow the exit.
        instance.getOrCreateTag().m_128379_("InAvalon", true);
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int ticksHeld) {
        // Mode 3 runs each tick while held. The magicule check happens every 20 ticks and ends the
        // hold on failure by returning false. A mastery point comes every 60 ticks, skipping tick
        // 0, and the visual packet goes out every 10 ticks.
        if (instance.getMode() == 3) {
            if (ticksHeld % 20 == 0 && SkillHelper.outOfMagicule(entity, instance)) {
                return false;
            }
            if (ticksHeld % 60 == 0 && ticksHeld > 0){
                addMasteryPoint(instance, entity);
            }

            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12362_, SoundSource.PLAYERS, 0.5F, 0.5F);

            if (ticksHeld % 10 == 0) {
                TensuraNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> {
                    return entity;
                }), new RequestFxSpawningPacket(new ResourceLocation("tensura:strength_sap"), entity.m_19879_(), 0.0, 1.0, 0.0, true));
            }

            // Targets are living entities within 15 blocks, excluding the user and any entity
            // rejected by the other two checks in the filter.
            List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(15.0), (living) -> {
                return !living.m_7306_(entity) && living.m_6084_() && !living.m_7307_(entity);
            });
            if (!list.isEmpty()) {
                double ownerEP = TensuraEPCapability.getEP(entity);

                for (LivingEntity target : list) {
                    // Players whose ability flag f_35934_ is set are left untouched.
                    if(target instanceof Player player && player.m_150110_().f_35934_){
                        continue;
                    }

                    // With S as the target's spiritual health, damage is 200 + S/50 plus a growing
                    // term, (int)(S/200) × ticksHeld, capped at S*0.3 (unmastered) or S/10
                    // (mastered). Example with S = 1000, unmastered: at tick 40 the term is 200
                    // (under the 300 cap), giving 420; by tick 80 it would be 400, so the cap of
                    // 300 applies and the total is 520.
                    int amount = 200 + (int) (TensuraEPCapability.getSpiritualHealth(target) / 50)
                            + (((int) (TensuraEPCapability.getSpiritualHealth(target) / 200)) * ticksHeld > (instance.isMastered(entity) ? (int) (TensuraEPCapability.getSpiritualHealth(target) / 10) : (int) (TensuraEPCapability.getSpiritualHealth(target) * 0.3)) ? (instance.isMastered(entity) ? ((int) (TensuraEPCapability.getSpiritualHealth(target) / 10)) : (int) (TensuraEPCapability.getSpiritualHealth(target) * 0.3)) : ((int) (TensuraEPCapability.getSpiritualHealth(target) / 200)) * ticksHeld);
                    double targetEP = TensuraEPCapability.getEP(target);
                    // Slowness strength comes from the EP ratio: 0.6 − target/owner, plus 0.2 when
                    // mastered. Example: an owner at 100000 EP against a target at 20000 gives
                    // 0.4, so a level of 1 + (int)(0.4/0.1), about 5. Targets at 60% or more of
                    // the owner's EP get no effect when the user is unmastered.
                    double difference = 1.0 - (targetEP / ownerEP) - 0.4;
                   if(instance.isMastered(entity)){
                       difference += 0.2;
                   }
                    if (!(difference < 0.0)) {
                        int level = 1 + (int) (difference / 0.1);
                        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, level));
                    }

                    // Spiritual damage is dealt every held tick, whether or not the effect was
                    // applied.
                    DamageSourceHelper.directSpiritualHurt(target, entity, amount);
                }
            }

            return true;
        } else {
            return false;
        }

    }

    /**
     * Non-ultimate skills always get 100. Ultimate skills get 0 when the ULTIMATE_COPYING gamerule
     * is on; with the rule off, they get 0 unless this instance is mastered.
     */
    private int copyChance(LivingEntity entity, ManasSkillInstance instance, ManasSkill skill, Player player) {
        if (cantCopy(skill, instance, entity) && player.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULTIMATE_COPYING)) {
            return 0;
        } else if (cantCopy(skill, instance, entity) && !instance.isMastered(player)) {
            return 0;
        } else {
            return 100;
        }
    }

    /**
     * Only Skill instances of type ULTIMATE count as uncopyable; any other ManasSkill returns
     * false.
     */
    private boolean cantCopy(ManasSkill manasSkill, ManasSkillInstance instance, LivingEntity entity) {
        if (manasSkill instanceof Skill skill) {
            return skill.getType().equals(SkillType.ULTIMATE);
        } else {
            return false;
        }
    }

    /**
     * Any ManasSkill that is not a Skill is never gainable. Non-ultimate skills always are, and
     * ultimate skills are gainable only when the m_5466_ flag on the level data is set.
     */
    public static boolean canGain(ManasSkill manasSkill, LivingEntity entity) {
        if (manasSkill instanceof Skill skill) {
            boolean death = entity.m_9236_().m_6106_().m_5466_();
            return !skill.getType().equals(SkillType.ULTIMATE) || death;
        } else {
            return false;
        }
    }

    @NotNull
    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        // A fresh list is built on each call. It stays empty while the skill is untoggled; once
        // toggled, it holds every abnormal effect covered by AbnormalConditionNullification plus
        // the eleven effects added below.
        List<MobEffect> list = new ArrayList();
        if (!instance.isToggled()) {
            return list;
        } else {
            list.addAll(AbnormalConditionNullification.getAbnormalEffects());
            list.add(TensuraMobEffects.DISINTEGRATING.get());
            list.add(TensuraMobEffects.BLACK_BURN.get());
            list.add(TensuraMobEffects.MAGIC_INTERFERENCE.get());
            list.add(TensuraMobEffects.SPATIAL_BLOCKADE.get());
            list.add(TensuraMobEffects.INFINITE_IMPRISONMENT.get());
            list.add(VirtuosoMobEffects.SPIN.get());
            list.add(VirtuosoMobEffects.MERCY.get());
            list.add(VirtuosoMobEffects.FORGIVENESS.get());
            list.add(VirtuosoMobEffects.SOVEREIGN.get());
            list.add(TensuraMobEffects.ANTI_SKILL.get());
            list.add(MysticismMobEffects.TIMESTOP.get());
            return list;
        }
    }



}
