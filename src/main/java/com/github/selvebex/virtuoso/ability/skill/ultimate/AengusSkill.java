/*
 * An ultimate skill with four selectable modes, each driven by a different skill callback.
 * meetEPRequirement and onLearnSkill gate how it is obtained and count it against the soul-quality
 * limit. In mode 1, onBeingDamaged copies skills carried by incoming damage through a
 * SkillPlunderEvent. Mode 2 (onPressed) grants a Pixie or Fairytale effect and refills magicule
 * and aura, and mode 3 (onHeld) drains magicule to harm nearby entities and plunders skills from
 * any it kills. Mode 4 moves the caster and nearby living entities to the Avalon dimension and
 * back. The instance tag (InAvalon, PosX/PosY/PosZ, Level, OriginalPositions) is the only state
 * shared between entering and leaving, so goToAvalon must run before handleExit has anything to
 * restore.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.ability.skill.unique.FaeruneSkill;
import com.github.selvebex.virtuoso.handlers.OberonHandler;
import com.github.selvebex.virtuoso.registry.dimensions.VirtuosoDimensions;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.ITensuraSkillCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.data.TensuraTags;
import com.github.manasmods.tensura.event.SkillPlunderEvent;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.RequestFxSpawningPacket;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;
import com.github.manasmods.tensura.world.TensuraGameRules;

import io.github.Memoires.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Memoires.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Memoires.trmysticism.world.MysticismGamerules;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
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

/**
 * Registered with the ULTIMATE skill type. No per-entity state lives in fields; everything
 * persistent is kept in the instance's compound tag.
 */
public class AengusSkill extends Skill {
    public AengusSkill() {
        super(Skill.SkillType.ULTIMATE);
    }

    /**
     * Decides whether a player may obtain the skill; the result depends only on game rules, the
     * Mysticism capability, Faerune mastery and hero or demon-lord status, never on newEP.
     */
    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.MYSTICISM_ENABLED)) {
            if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                // AtomicInteger holders let the lambda write values back out. Both start at 0, so
                // a player with no Mysticism capability compares 0 >= 0 and is refused. With soul
                // quality 3 and 3 ultimates already held, the check also refuses.
                final var currentUltimates = new AtomicInteger();
                final var soulQuality = new AtomicInteger();
                MysticismPlayerCapability.getFrom(entity).ifPresent((capability) -> {
                    IMysticismPlayerCapability cap = (IMysticismPlayerCapability)capability;
                    soulQuality.set(cap.getSoulQuality());
                    currentUltimates.set(cap.getCurrentUltimates());
                });
                if (currentUltimates.get() >= soulQuality.get()) {
                    return false;
                }
            }
        }

        // With ULT_OBTAINMENT off, the skill is refused before any other test. Otherwise Faerune
        // must be mastered and the player must be a true hero or a true demon lord; either status
        // is enough.
        if (!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) {
            return false;
        } else if (SkillUtils.isSkillMastered(entity, VUniqueSkills.FAERUNE.get()) && (TensuraPlayerCapability.isTrueHero(entity) || TensuraPlayerCapability.isTrueDemonLord(entity))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds one to the ultimate count that meetEPRequirement compares with soul quality. It does so
     * only for players and only when both MYSTICISM_ENABLED and SOUL_QUALITY_MODE are on, so other
     * learners, or learners under other rule settings, are not counted.
     */
    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        if (entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.MYSTICISM_ENABLED)) {
            if (entity instanceof Player player) {
                if (entity.m_9236_().m_46469_().m_46207_(MysticismGamerules.SOUL_QUALITY_MODE)) {
                    MysticismPlayerCapability.getFrom(player).ifPresent((capability) -> {
                        IMysticismPlayerCapability cap = (IMysticismPlayerCapability)capability;
                        int currentUltimates = cap.getCurrentUltimates();
                        cap.setCurrentUltimates(currentUltimates + 1);
                    });
                }
            }
        }
    }

    @Override
    public double getObtainingEpCost() {
        return 5000000;
    }

    @Override
    public int getMaxMastery() {
        return 2000;
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticking is allowed in every mode and toggle state.
        return true;
    }

    /**
     * Takes the entity and a separate Player, and works on both: the tag check runs on the player,
     * while the regeneration is applied to the entity.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity entity, Player player) {
        if (!player.m_6095_().m_204039_(TensuraTags.EntityTypes.NO_SKILL_PLUNDER)) {
            player.m_20049_(String.valueOf(TensuraTags.EntityTypes.NO_SKILL_PLUNDER));
        }
        // InAfterlife is only read here, never written in this class. While it is true, each call
        // reapplies a 200-tick HANIEL_REGENERATION at amplifier 1, with the ambient, visible and
        // icon flags all false.
        if (instance.getOrCreateTag().m_128471_("InAfterlife")) {
            entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.HANIEL_REGENERATION.get(), 200, 1, false, false, false));
        }
    }

    @Override
    public ResourceLocation getSkillIcon() {
        // Reuses the Faerune unique skill's texture as its icon.
        return new ResourceLocation("virtuoso", "textures/skill/unique/faerune.png");
    }

    @Override
    public int modes() {
        return 3;
    }

    /**
     * Mode 4 (Avalon) is reachable only while the skill is mastered. Forward, the cycle is
     * 1→2→3→1, or 3→4→1 when mastered. In reverse, 1 goes back to 4 when mastered and to 3
     * otherwise, then 4→3, 3→2 and 2→1. An unknown current mode goes forward to 1 and in reverse
     * to 0.
     */
    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            int previousMode = 0;
            switch (instance.getMode()) {
                case 1:
                    previousMode = instance.isMastered(entity) ? 4 : 3;
                    break;
                case 2:
                    previousMode = 1;
                    break;
                case 3:
                    previousMode = 2;
                    break;
                case 4:
                    previousMode = 3;
            }

            return previousMode;
        } else {
            int nextMode = 1;
            switch (instance.getMode()) {
                case 1:
                    nextMode = 2;
                    break;
                case 2:
                    nextMode = 3;
                    break;
                case 3:
                    nextMode = instance.isMastered(entity) ? 4 : 1;
                    break;
                case 4:
                    nextMode = 1;
            }

            return nextMode;
        }
    }

    @Override
    public Component getModeName(int mode) {
        MutableComponent name;
        switch (mode) {
            case 1:
                name = Component.m_237115_("virtuoso.skill.mode.oberon.defense");
                break;
            case 2:
                name = Component.m_237115_("virtuoso.skill.mode.oberon.pixie");
                break;
            case 3:
                name = Component.m_237115_("virtuoso.skill.mode.oberon.mythic_haki");
                break;
            case 4:
                name = Component.m_237115_("virtuoso.skill.mode.oberon.avalon");
                break;
            default:
                name = Component.m_237119_();
        }


        return name;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        double cost = 0.0;
        switch (instance.getMode()) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                cost = 10000.0;
                break;
            case 4:
                break;
            default:

        }

        return cost;
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {
        if (instance.isToggled()) {
            LivingEntity target = e.getEntity();
            if (attacker instanceof Player player) {
                if (!SkillHelper.outOfMagicule(player, instance)) {
                    SkillHelper.addEffectWithSource(target, player, TensuraMobEffects.FRAGILITY.get(), 100, 10);
                }
            } else {
                target.m_147207_(new MobEffectInstance(TensuraMobEffects.FRAGILITY.get(), 100, 10, false, false), attacker);
            }
        }
    }

    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        if (instance.getMode() == 1 && !event.isCanceled()) {
            LivingEntity entity = event.getEntity();
            if (!instance.onCoolDown() && isInSlot(entity)) {
                DamageSource damageSource = event.getSource();
                if (!damageSource.m_19378_() && (damageSource.m_7639_() == null || !damageSource.m_7639_().m_6095_().m_204039_(TensuraTags.EntityTypes.NO_SKILL_PLUNDER))) {
                    // Only Tensura damage sources carry a skill to copy; any other source passes
                    // through untouched.
                    if (damageSource instanceof TensuraDamageSource source) {
                        // A source whose ignore-barrier value is 1.75 or more cannot be copied;
                        // the method returns before any roll, mastery gain or message.
                        if (source.getIgnoreBarrier() >= 1.75) {
                            return;
                        }

                        ManasSkillInstance targetInstance = source.getSkill();
                        // Temporary skills and this skill itself are never copied, nor is damage
                        // that carries no skill instance.
                        if (targetInstance != null && !targetInstance.isTemporarySkill() && targetInstance.getSkill() != this) {
                            Entity sourceEntity = source.m_7639_();
                            Player attackerPlayer = sourceEntity instanceof Player ? (Player)sourceEntity : null;
                            // A player attacker whose abilities flag f_35934_ is set cannot have
                            // skills copied from them.
                            if (attackerPlayer != null && attackerPlayer.m_150110_().f_35934_) {
                                return;
                            }

                            ManasSkill skill = targetInstance.getSkill();
                            // copyChance returns 100, and the roll is compared with it as a
                            // percentage: a roll at or above the chance is a failure. A failure
                            // still adds mastery if the chance was nonzero and the owner does not
                            // already have the skill, and a player owner gets the red
                            // activation-failed message on the action bar.
                            int chances = copyChance(entity, instance, skill, attackerPlayer);
                            if (entity.m_217043_().m_188503_(100) >= chances) {
                                if (chances != 0 && !SkillUtils.hasSkill(entity, skill)) {
                                    this.addMasteryPoint(instance, entity);
                                }

                                if (entity instanceof Player damagedPlayer) {
                                    damagedPlayer.m_5661_(
                                            Component.m_237115_("tensura.ability.activation_failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),
                                            true
                                    );
                                }
                            } else {
                                // The SKILL_STEAL game rule is passed into the plunder event. A
                                // listener can cancel the event, which stops the copy entirely, or
                                // swap the skill, which is why plunderEvent.getSkill() is used
                                // from here on instead of the skill found above.
                                boolean steal = entity.m_9236_().m_46469_().m_46207_(TensuraGameRules.SKILL_STEAL);
                                SkillPlunderEvent plunderEvent = new SkillPlunderEvent(source.m_7639_(), entity, steal, skill);
                                if (!MinecraftForge.EVENT_BUS.post(plunderEvent)) {
                                    // The copy is learned with this instance's remove time.
                                    // Nothing after this point runs if learnSkill reports failure,
                                    // so a skill the owner cannot learn gives no mastery and no
                                    // cooldown.
                                    if (SkillUtils.learnSkill(entity, plunderEvent.getSkill(), instance.getRemoveTime())) {
                                        if (entity instanceof Player learner) {
                                            learner.m_5661_(
                                                    Component.m_237110_("tensura.skill.acquire", plunderEvent.getSkill().getName())
                                                            .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)),
                                                    false
                                            );
                                            TensuraSkillCapability.getFrom(learner).ifPresent((capability) -> {
                                                ITensuraSkillCapability cap = capability;
                                                Optional<ManasSkillInstance> optional = SkillAPI.getSkillsFrom(learner).getSkill(plunderEvent.getSkill());
                                                if (!optional.isEmpty()) {
                                                    // The copied skill goes into the first empty slot of
                                                    // 0, 1 and 2. If all three are full it is still
                                                    // learned but left unslotted, and the capability is
                                                    // synced in either case.
                                                    if (cap.getSkillInSlot(0) == null) {
                                                        cap.setInstanceInSlot(optional.get(), 0);
                                                    } else if (cap.getSkillInSlot(1) == null) {
                                                        cap.setInstanceInSlot(optional.get(), 1);
                                                    } else if (cap.getSkillInSlot(2) == null) {
                                                        cap.setInstanceInSlot(optional.get(), 2);
                                                    }

                                                    TensuraSkillCapability.sync(learner);
                                                }
                                            });
                                        }

                                        ManasSkill learnedSkill = plunderEvent.getSkill();
                                        if (learnedSkill instanceof TensuraSkill tensuraSkill) {
                                            // Mastery and cooldown scale with the copied skill's
                                            // obtaining cost divided by 10000. A skill costing
                                            // 50000 gives epCost 5, so 5 points plus the bonus for
                                            // 5, and a cooldown of 180 × 5 = 900. Math.max keeps
                                            // the cooldown at 1 or more, so a cost of 0 gives a
                                            // cooldown of 1. A skill that is not a TensuraSkill
                                            // gets one default mastery gain and no cooldown.
                                            double epCost = tensuraSkill.getObtainingEpCost() / 10000.0;
                                            this.addMasteryPoint(instance, entity, (int)(epCost + (double)SkillUtils.getBonusMasteryPoint(instance, entity, (int)epCost)));
                                            instance.setCoolDown(Math.max((int)(180.0 * epCost), 1));
                                        } else {
                                            this.addMasteryPoint(instance, entity);
                                        }

                                        entity.m_9236_()
                                                .m_6263_(
                                                        null,
                                                        entity.m_20185_(),
                                                        entity.m_20186_(),
                                                        entity.m_20189_(),
                                                        SoundEvents.f_215778_,
                                                        SoundSource.PLAYERS,
                                                        2.0F,
                                                        1.0F
                                                );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (instance.getMode() == 2) {
            // Before mastery, mode 2 grants PIXIE; once mastered it grants the longer FAIRYTALE
            // instead. Both share the 1200-tick cooldown, the call on m_21153_ with m_21233_, the
            // sound, the refill and the particles.
            if (!instance.isMastered(entity)) {
                if (!entity.m_21023_(VirtuosoMobEffects.PIXIE.get())) {
                    if (SkillHelper.outOfMagicule(entity, instance)) {
                        return;
                    }

                    // The cooldown is set only after the magicule check passes, so a press with
                    // too little magicule costs nothing and sets no cooldown.
                    instance.setCoolDown(1200);
                    entity.m_21153_(entity.m_21233_());
                    entity.m_9236_()
                            .m_6263_(
                                    null,
                                    entity.m_20185_(),
                                    entity.m_20186_(),
                                    entity.m_20189_(),
                                    SoundEvents.f_215769_,
                                    SoundSource.PLAYERS,
                                    1.0F,
                                    1.0F
                            );
                    // PIXIE lasts 300 ticks at amplifier 1 with every display flag off. The
                    // mastered branch below gives FAIRYTALE 600 ticks.
                    entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.PIXIE.get(), 300, 1, false, false, false));
                    if (entity instanceof Player player) {
                        TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                            ITensuraPlayerCapability cap = capability;
                            boolean shouldSync = false;
                            double maxMagicule = entity.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
                            // The refill never lowers a value: each pool becomes the larger of its
                            // maximum attribute and its current amount. Current 800 with a max of
                            // 1000 becomes 1000, and 1200 stays 1200. A sync is sent only when a
                            // pool differed from its maximum.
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

                    // The particle burst runs on the server at the entity's position, with 55 of
                    // each spark type.
                    TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123812_);
                    TensuraParticleHelper.spawnServerParticles(
                            entity.f_19853_,
                            TensuraParticles.LIGHTNING_SPARK.get(),
                            entity.m_20185_(),
                            entity.m_20186_(),
                            entity.m_20189_(),
                            55,
                            0.08,
                            0.08,
                            0.08,
                            0.5,
                            true
                    );
                    TensuraParticleHelper.spawnServerParticles(
                            entity.f_19853_,
                            TensuraParticles.YELLOW_LIGHTNING_SPARK.get(),
                            entity.m_20185_(),
                            entity.m_20186_(),
                            entity.m_20189_(),
                            55,
                            0.08,
                            0.08,
                            0.08,
                            0.5,
                            true
                    );
                } else {
                    entity.m_21195_(VirtuosoMobEffects.FAIRYTALE.get());
                    entity.m_9236_()
                            .m_6263_(
                                    null,
                                    entity.m_20185_(),
                                    entity.m_20186_(),
                                    entity.m_20189_(),
                                    SoundEvents.f_12318_,
                                    SoundSource.PLAYERS,
                                    1.0F,
                                    1.0F
                            );
                }
            } else if (!entity.m_21023_(VirtuosoMobEffects.FAIRYTALE.get())) {
                if (SkillHelper.outOfMagicule(entity, instance)) {
                    return;
                }

                instance.setCoolDown(1200);
                entity.m_21153_(entity.m_21233_());
                entity.m_9236_()
                        .m_6263_(
                                null,
                                entity.m_20185_(),
                                entity.m_20186_(),
                                entity.m_20189_(),
                                SoundEvents.f_215769_,
                                SoundSource.PLAYERS,
                                1.0F,
                                1.0F
                        );
                // FAIRYTALE lasts 600 ticks at amplifier 1, twice the unmastered PIXIE duration.
                entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.FAIRYTALE.get(), 600, 1, false, false, false));
                if (entity instanceof Player player) {
                    TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                        ITensuraPlayerCapability cap = capability;
                        boolean shouldSync = false;
                        double maxMagicule = entity.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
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
                TensuraParticleHelper.spawnServerParticles(
                        entity.f_19853_,
                        TensuraParticles.LIGHTNING_SPARK.get(),
                        entity.m_20185_(),
                        entity.m_20186_(),
                        entity.m_20189_(),
                        55,
                        0.08,
                        0.08,
                        0.08,
                        0.5,
                        true
                );
                TensuraParticleHelper.spawnServerParticles(
                        entity.f_19853_,
                        TensuraParticles.YELLOW_LIGHTNING_SPARK.get(),
                        entity.m_20185_(),
                        entity.m_20186_(),
                        entity.m_20189_(),
                        55,
                        0.08,
                        0.08,
                        0.08,
                        0.5,
                        true
                );
            } else {
                entity.m_21195_(VirtuosoMobEffects.FAIRYTALE.get());
                entity.m_9236_()
                        .m_6263_(
                                null,
                                entity.m_20185_(),
                                entity.m_20186_(),
                                entity.m_20189_(),
                                SoundEvents.f_12318_,
                                SoundSource.PLAYERS,
                                1.0F,
                                1.0F
                        );
            }
        } else if (instance.getMode() == 4) {
            // Sneaking while in Avalon exits. Any other press enters Avalon, unless the caster
            // is already inside. These casts assume the entity is a Player.
            if (entity.m_6144_() && instance.getOrCreateTag().m_128471_("InAvalon"))
                handleExit((Player) entity, instance);
            else if (!instance.getOrCreateTag().m_128471_("InAvalon")) {
                // Avalon structures are loaded on every entry, before the teleport. requireNonNull
                // throws NullPointerException if m_20194_ returns null; the assert below takes
                // effect only when Java assertions are enabled.
                ResourceKey<Level> dimension = VirtuosoDimensions.AVALON;
                ServerLevel serverLevel = Objects.requireNonNull(entity.m_20194_()).m_129880_(dimension);
                assert serverLevel != null;

                OberonHandler.loadAvalonStructures(serverLevel);

                this.goToAvalon((Player) entity, instance);
            }

            // Every mode-4 press adds a mastery point, including a plain press while already
            // inside Avalon, which otherwise changes nothing.
            instance.addMasteryPoint(entity);
        }
    }

    /**
     * Missing keys read as 0, so an empty tag yields (0, 0, 0). Building a BlockPos from doubles
     * floors each value, so 10.7 becomes 10 and -3.2 becomes -4; the caster returns to a block
     * corner, not the exact saved point.
     */
    private BlockPos readLocationFromTag(CompoundTag tag) {
        double x = tag.m_128459_("PosX");
        double y = tag.m_128459_("PosY");
        double z = tag.m_128459_("PosZ");
        return new BlockPos(x, y, z);
    }

    /**
     * Undoes goToAvalon using the tag it wrote. If InAvalon is not true, nothing happens.
     */
    private void handleExit(Player player, ManasSkillInstance instance) {
        // Entities are looked up in the caster's current level, normally Avalon. An entity that
        // has since left that level, or died, is not found, keeps its place, and its entry is
        // dropped when the tag is cleared.
        ServerLevel currentLevel = (ServerLevel) player.m_9236_();
        // Restore caster and entities to their original positions
        if (instance.getOrCreateTag().m_128471_("InAvalon")) {
            CompoundTag tag = instance.getOrCreateTag();

            // Restore caster's position
            BlockPos playerPosition = readLocationFromTag(tag);
            // The saved Level string becomes a dimension key. If the server has no such level, the
            // caster is not moved, yet the stored data is still cleared below.
            ResourceKey<Level> playerDimension = ResourceKey.m_135785_(
                    Registry.f_122819_,
                    new ResourceLocation(tag.m_128461_("Level"))
            );
            if (!player.f_19853_.m_46472_().equals(playerDimension)) {
                ServerLevel targetLevel = player.m_20194_().m_129880_(playerDimension);
                if (targetLevel != null) {
                    // Teleport player to the target dimension and position
                    if (player.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get()))
                        player.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
                    SkillHelper.moveAcrossDimensionTo(player,
                            playerPosition.m_123341_(),
                            playerPosition.m_123342_(),
                            playerPosition.m_123343_(),
                            1.0f,
                            1.0f,
                            targetLevel);
                }
            } else { // Same dimension, directly move the player
                player.m_6034_(playerPosition.m_123341_(), playerPosition.m_123342_(), playerPosition.m_123343_());
            }

            // Restore entities' positions
            CompoundTag positionsTag = tag.m_128469_("OriginalPositions");
            // Keys are the UUID strings written by goToAvalon; UUID.fromString throws
            // IllegalArgumentException on any key that is not a valid UUID.
            for (String entityKey : positionsTag.m_128431_()) {
                UUID entityUUID = UUID.fromString(entityKey);
                Entity entity = currentLevel.m_8791_(entityUUID);
                if (entity != null) {
                    CompoundTag entityData = positionsTag.m_128469_(entityKey);
                    BlockPos position = new BlockPos(
                            entityData.m_128459_("x"),
                            entityData.m_128459_("y"),
                            entityData.m_128459_("z")
                    );

                    // Check if entity was in a different dimension
                    ResourceKey<Level> dimension = ResourceKey.m_135785_(
                            Registry.f_122819_,
                            new ResourceLocation(entityData.m_128461_("dimension"))
                    );

                    // Each entity is compared with its own saved dimension, so the move works even
                    // though all entries were saved from the caster's level.
                    if (!entity.f_19853_.m_46472_().equals(dimension)) {
                        ServerLevel targetLevel = player.m_20194_().m_129880_(dimension);
                        if (targetLevel != null) {
                            // Teleport entity to the target dimension and position
                            if (entity instanceof LivingEntity livingEntity && livingEntity.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get()))
                                livingEntity.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
                            SkillHelper.moveAcrossDimensionTo(entity,
                                    position.m_123341_(),
                                    position.m_123342_(),
                                    position.m_123343_(),
                                    1.0f,
                                    1.0f,
                                    targetLevel);
                        }
                    } else { // Same dimension, directly move the entity
                        entity.m_6034_(position.m_123341_(), position.m_123342_(), position.m_123343_());
                    }
                }
            }

            // Clear the stored data
            tag.m_128473_("OriginalPositions");
            tag.m_128473_("InsideAvalon");
            tag.m_128473_("PosX");
            tag.m_128473_("PosY");
            tag.m_128473_("PosZ");
            tag.m_128473_("Level");

            // The key is removed and then written as false, so later reads find an explicit false
            // rather than a missing key; both read as false.
            tag.m_128473_("InAvalon");
            tag.m_128379_("InAvalon", false);
        }
    }

    /**
     * Stores the exact double coordinates and the dimension id as a string. readLocationFromTag
     * floors them on the way back, and handleExit parses the string back into a key.
     */
    private void writeLocationToTag(CompoundTag tag, Player player) {
        // Get player's precise location
        tag.m_128347_("PosX", player.m_20185_());
        tag.m_128347_("PosY", player.m_20186_());
        tag.m_128347_("PosZ", player.m_20189_());

        // Get the player's current dimension
        String levelName = player.f_19853_.m_46472_().m_135782_().toString();
        tag.m_128359_("Level", levelName);
    }

    /**
     * The caster's position must be written before any move, since afterwards the caster is in
     * Avalon. If the Avalon level is missing, only a message is sent: nothing is stored, nobody
     * moves and no cooldown is set.
     */
    private void goToAvalon(Player player, ManasSkillInstance instance) {
        ServerLevel currentLevel = (ServerLevel) player.m_9236_();
        ServerLevel avalon = currentLevel.m_7654_().m_129880_(VirtuosoDimensions.AVALON);
        if (avalon == null) {
            player.m_5661_(Component.m_237115_("error.dimension.not_found"), false);
        } else {
            // Save the location to the tag for later retrieval
            writeLocationToTag(instance.getOrCreateTag(), player);

            // Gather entities near the caster
            CompoundTag originalPositions = new CompoundTag();
            // The search box around the caster is inflated by 40 blocks when mastered and by 20
            // otherwise. Only living entities are kept, and the caster is among them until the
            // removal below.
            List<Entity> nearbyEntities = instance.isMastered(player) ?
                    currentLevel.m_6443_(Entity.class, player.m_20191_().m_82400_(40.0), e -> e instanceof LivingEntity) :
                    currentLevel.m_6443_(Entity.class, player.m_20191_().m_82400_(20.0), e -> e instanceof LivingEntity);
            nearbyEntities.remove(player); // Ensure the caster isn't included in the list

            // Teleport entities to Avalon
            for (Entity entity : nearbyEntities) {
                CompoundTag entityData = new CompoundTag();
                // Each entry records the entity's coordinates and the caster's level as its
                // origin, keyed by the entity's UUID string.
                entityData.m_128379_("InsideAvalon", true);
                entityData.m_128347_("x", entity.m_20185_());
                entityData.m_128347_("y", entity.m_20186_());
                entityData.m_128347_("z", entity.m_20189_());
                entityData.m_128359_("dimension", currentLevel.m_46472_().m_135782_().toString());
                originalPositions.m_128365_(entity.m_20148_().toString(), entityData);

                if (entity instanceof LivingEntity livingEntity && livingEntity.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get()))
                    livingEntity.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
                // Every gathered entity, and then the caster, lands at the same fixed point (30,
                // -16, 0) in Avalon.
                SkillHelper.moveAcrossDimensionTo(entity, 30, -16, 0, 1, 1, avalon);
            }

            // Teleport the caster to Avalon
            if (player.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get()))
                player.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
            SkillHelper.moveAcrossDimensionTo(player, 30, -16, 0, 1, 1, avalon);

            // Store original positions and mark caster as in Avalon
            instance.getOrCreateTag().m_128365_("OriginalPositions", originalPositions);
            instance.getOrCreateTag().m_128379_("InAvalon", true);

            // Update cooldown based on mastery
            if (!instance.isMastered(player)) {
                // The cooldown is 1440 ticks before mastery and halves to 720 once mastered.
                instance.setCoolDown(1440);
            } else {
                instance.setCoolDown(720);
            }
        }
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        if (instance.getMode() != 3) {
            return false;
        } else {
            if (heldTicks % 20 == 0) {
                if (SkillHelper.outOfMagicule(entity, instance)) {
                    return false;
                }
            }

            if (heldTicks % 60 == 0 && heldTicks > 0) {
                this.addMasteryPoint(instance, entity);
            }

            entity.m_9236_()
                    .m_6263_(
                            null,
                            entity.m_20185_(),
                            entity.m_20186_(),
                            entity.m_20189_(),
                            SoundEvents.f_12362_,
                            SoundSource.PLAYERS,
                            0.5F,
                            0.5F
                    );
            // The strength-sap effect packet goes to the holder and every client tracking it, once
            // every 10 ticks.
            if (heldTicks % 10 == 0) {
                TensuraNetwork.INSTANCE
                        .send(
                                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> {
                                    return entity;
                                }),
                                new RequestFxSpawningPacket(new ResourceLocation("tensura:strength_sap"), entity.m_19879_(), 0.0, 1.0, 0.0, true)
                        );
            }

            // Targets lie within 15 blocks of the holder's box. The filter drops the holder
            // itself, any entity for which m_6084_ is false, and any for which m_7307_ with the
            // holder is true.
            List<LivingEntity> effectList = entity.m_9236_()
                    .m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(15.0), (living) -> !living.m_7306_(entity) && living.m_6084_() && !living.m_7307_(entity));
            if (!effectList.isEmpty()) {
                double ownerEP = TensuraEPCapability.getEP(entity);
                Iterator<LivingEntity> targets = effectList.iterator();

                // The nested loops walk the targets once, skipping players whose f_35934_ flag is
                // set, and return true when the iterator runs out. An empty list also returns
                // true, in the else branch.
                while (true) {
                    while (true) {
                        LivingEntity target;
                        do {
                            if (!targets.hasNext()) {
                                return true;
                            }

                            target = targets.next();
                        } while (target instanceof Player player && player.m_150110_().f_35934_);

                        // Base damage plus a part that grows with hold time, at least 80% of the spiritual health
                        int amount = (int) ((int) (TensuraEPCapability.getSpiritualHealth(target) / 5.0)
                                + ((int) TensuraEPCapability.getSpiritualHealth(target) / 20 * heldTicks > (int) TensuraEPCapability.getSpiritualHealth(target) * 0.8
                                ? (int) (TensuraEPCapability.getSpiritualHealth(target) / 20.0) * heldTicks
                                : (int) TensuraEPCapability.getSpiritualHealth(target) * 0.8));
                        double targetEP = TensuraEPCapability.getEP(target);
                        // The slow level falls as the target's EP nears the holder's. Unmastered,
                        // targets at 60% or more of the holder's EP get no effect, and mastery's
                        // +0.2 raises that limit to 80%. Otherwise the level is 1 plus the whole
                        // tenths of epFactor, applied for 200 ticks.
                        double epFactor = 1.0 - targetEP / ownerEP - 0.4;
                        if (instance.isMastered(entity)) {
                            epFactor += 0.2;
                        }

                        if (!(epFactor < 0.0)) {
                            int level = 1 + (int) (epFactor / 0.1);
                            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, level));
                        }

                        // Harm is dealt as soul-scatter damage carrying this instance's magicule
                        // cost. Skills are taken only when the hit lands and m_21224_ then holds
                        // for the target.
                        if (target.m_6469_(sourceWithMP(TensuraDamageSources.soulScatter(entity), entity, instance), amount) && target.m_21224_()) {
                            // Every learned skill of the dead target that FaeruneSkill.canGain
                            // accepts is tried. Each one must be non-temporary, have mastery of 0
                            // or more and not be this skill, and each posts its own plunder event
                            // that a listener may cancel. Unlike mode 1, there is no slotting, no
                            // mastery gain and no cooldown.
                            for (ManasSkillInstance targetInstance : SkillAPI.getSkillsFrom(target).getLearnedSkills().stream().filter( (skillInstance) -> FaeruneSkill.canGain(skillInstance.getSkill())).toList()) {
                                if (!targetInstance.isTemporarySkill() && targetInstance.getMastery() >= 0 && targetInstance.getSkill() != this) {
                                    boolean steal = entity.m_9236_().m_46469_().m_46207_(TensuraGameRules.SKILL_STEAL);
                                    SkillPlunderEvent event = new SkillPlunderEvent(target, entity, steal, targetInstance.getSkill());
                                    if (!MinecraftForge.EVENT_BUS.post(event)) {
                                        if (SkillUtils.learnSkill(entity, event.getSkill(), instance.getRemoveTime()) && entity instanceof Player learner) {
                                            learner.m_5661_(Component.m_237110_("tensura.skill.acquire", event.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                return true;
            }
        }
    }

    /**
     * Returns 100 whatever the owner, instance, skill or attacker; onBeingDamaged compares its
     * roll with this value.
     */
    private int copyChance(LivingEntity owner, ManasSkillInstance instance, ManasSkill targetSkill, Player entity) {
        return 100;
    }
}
