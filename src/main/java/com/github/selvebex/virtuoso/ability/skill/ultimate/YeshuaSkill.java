/*
 * Implements an ultimate skill with three modes, a toggled aura and a reaction to incoming
 * attacks. Obtaining it needs a gamerule, a mastered Saviour skill and hero status, and learning
 * it makes a player forget Saviour. While toggled, onTick refreshes effects on the holder and
 * nearby allies; onToggleOn runs it at once and onToggleOff strips one of those effects. A press
 * runs mode 1, which clears chaos or majin status or turns a true demon lord into a true hero, or
 * mode 2, which toggles a JUDAS mark on a target and a YESHUA effect on the caster. Holding in
 * mode 3 spawns a holy flame breath priced by magiculeCost.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.entity.VirtuosoEntityTypes;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.magic.breath.BreathEntity;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

/**
 * Mode numbers 1 to 3 are shared by nextMode, getModeName, magiculeCost, onPressed and onHeld, so
 * changing the mode count means updating all of them together.
 */
public class YeshuaSkill extends Skill {

    public YeshuaSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/yeshua.png");
    }

    @Override
    public int modes() {
        return 3;
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        // A false gamerule blocks the skill whatever the other conditions are.
        if (!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) {
            return false;
        }
        // Only a holder of a mastered Saviour can qualify, and they also need hero egg or true
        // hero status and a value from m_20186_ above 200; otherwise the result is false.
        if (SkillUtils.isSkillMastered(entity, VUniqueSkills.SAVIOUR.get())) {
            return (TensuraPlayerCapability.isHeroEgg(entity) || TensuraPlayerCapability.isTrueHero(entity)) && entity.m_20186_() > 200;
        }
        return false;
    }

    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        // Attacks already cancelled by another handler are skipped, and nothing happens while the
        // skill is untoggled.
        if (event.isCanceled() || !instance.isToggled()) {
            return;
        }
        DamageSource damageSource = event.getSource();
        // Only sources whose m_7640_ entity is living are handled, and the random value, sound
        // position and negate check below all use that entity.
        if (damageSource.m_7640_() instanceof LivingEntity entity) {
            double dodgeChance = 1D;
            if (!(entity.m_217043_().m_188500_() >= dodgeChance)) {
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                // The event is cancelled first and uncancelled afterwards when
                // SkillUtils.canNegateDodge accepts the entity and source, so the sound has
                // already played even when the hit goes through.
                event.setCanceled(true);
                if (SkillUtils.canNegateDodge(entity, damageSource)) {
                    event.setCanceled(false);
                }
            }
        }
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Temporary copies and negative mastery leave Saviour in place, and only a Player's skill
        // storage is touched.
        if (instance.getMastery()>=0 && !instance.isTemporarySkill() && entity instanceof Player player) {
            var storage = SkillAPI.getSkillsFrom(player);
            var previousSkill = VUniqueSkills.SAVIOUR.get();
            storage.forgetSkill(previousSkill);
        }
    }

    /**
     * Forward order is 1, 2, 3, and 3 wraps to 1 only once mastered; unmastered it wraps to 2, so
     * the cycle runs 2, 3, 2. Any other current mode moves to 1.
     */
    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Reverse runs 3, 2, 1 when mastered; unmastered, 2 wraps to 3, so mode 1 is skipped. Mode
        // 1 goes to 3 and any other mode to 0.
        if (reverse) {
            return switch (instance.getMode()) {
                case 1 -> 3;
                case 2 -> instance.isMastered(entity) ? 1 : 3;
                case 3 -> 2;
                default -> 0;
            };
        }
        return switch (instance.getMode()) {
            case 1 -> 2;
            case 2 -> 3;
            case 3 -> instance.isMastered(entity) ? 1 : 2;
            default -> 1;
        };
    }

    @Override
    public double getObtainingEpCost() {
        // Read from config on each call, so a changed setting applies without touching this class.
        return VirtuosoConfig.INSTANCE.skillsConfig.yeshuaMPRequirement.get();
    }

    @Override
    public double learningCost() {
        return 10000;
    }

    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.yeshua.baptism");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.yeshua.blessing");
            case 3 -> Component.m_237115_("virtuoso.skill.mode.yeshua.holy_flame");
            // Mode numbers outside 1 to 3 get the m_237119_ component.
            default -> Component.m_237119_();
        };
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity livingEntity) {
        return true;
    }

    /**
     * Gates the m_6144_-false branch of mode 1: true for a target flagged chaos or majin.
     */
    private boolean canTurnNormal(LivingEntity livingEntity) {
        if (TensuraEPCapability.isChaos(livingEntity)) return true;
        if (TensuraEPCapability.isMajin(livingEntity)) return true;
        return false;
    }

    /**
     * Gates the m_6144_-true branch of mode 1: only a true demon lord qualifies.
     */
    private boolean canTurnHero(Player entity) {
        if (TensuraPlayerCapability.isTrueDemonLord(entity)) return true;
        return false;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Example: a mode 2 press costs 100,000, while mode 3 costs 10,000, which onHeld also
        // hands to each breath entity.
        return switch (instance.getMode()) {
            case 1 -> 50_000;
            case 2 -> 100_000;
            case 3 -> 10_000;
            default -> 0;
        };
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // Applies the tick effects immediately instead of waiting for the next tick.
        onTick(instance, entity);
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        // Only f_19595_ is removed; the f_19621_ effect from onTick stays until its 240 ticks run
        // out.
        entity.m_21195_(MobEffects.f_19595_);
    }

    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // Both the toggle and the slot check must pass, so a toggled skill outside a slot gives
        // nothing.
        if (instance.isToggled() && isInSlot(entity)) {
            // Each call reapplies 240-tick effects at amplifier 4 with all three flags false, so
            // while ticks keep coming they do not lapse.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19595_, 240, 4, false, false, false));
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19621_, 240, 4, false, false, false));

            // Collects living entities in the holder's m_20191_ box grown by m_82400_(15) that
            // pass m_6084_ and are either allied through m_7307_ or the holder itself through
            // m_7306_.
            List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(15D), livingEntity ->
                    livingEntity.m_6084_() && (livingEntity.m_7307_(entity) || livingEntity.m_7306_(entity))
            );
            if (list.isEmpty()) {
                return;
            }
            for (LivingEntity target : list) {
                // Each match gets ALLY_BOOST at amplifier 2 for 240 ticks, with the holder passed
                // as the effect source.
                SkillHelper.checkThenAddEffectSource(target, entity, TensuraMobEffects.ALLY_BOOST.get(), 240, 2, false, false, false);
            }
        }
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // When outOfMagicule reports true, no branch runs; mode 3 has no branch here and works
        // through onHeld.
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            if (instance.getMode() == 1) {
                // Looks for a target within 10; with none, the press ends without a message.
                LivingEntity target = (LivingEntity) SkillHelper.getTargetingEntity(entity, 10, false);
                if (target != null) {
                    // A Player target whose m_150110_ flag f_35934_ is set is left untouched and
                    // gets no message.
                    if (target instanceof Player player) {
                        if (player.m_150110_().f_35934_) {
                            return;
                        }
                    }
                    // With m_6144_ false the purifying branch runs; with it true the hero branch
                    // runs.
                    if (!entity.m_6144_()) {
                        if (canTurnNormal(target)) {
                            // Both flags are cleared whichever one is set; checking chaos first
                            // only decides which identical particle and sound block runs.
                            TensuraEPCapability.getFrom(target).ifPresent(capability -> {
                                if (capability.isChaos()) {
                                    capability.setChaos(false);
                                    capability.setMajin(false);
                                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_235898_, 2);
                                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11739_, SoundSource.PLAYERS, 1.0F, 1.0F);
                                } else if (capability.isMajin()) {
                                    capability.setChaos(false);
                                    capability.setMajin(false);
                                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_235898_, 2);
                                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11739_, SoundSource.PLAYERS, 1.0F, 1.0F);
                                }
                            });
                            // The sync and the m_21011_ call run whenever canTurnNormal passed,
                            // even when getFrom yields no capability.
                            TensuraEPCapability.sync(target);
                            entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        } else if (entity instanceof Player player) {
                            player.m_5661_(Component.m_237115_("tensura.targeting.not_allowed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        }
                    }
                    else {
                        // Only a Player who is a true demon lord qualifies; the capability swaps
                        // that flag for true hero, with particles and sound at the target.
                        if (target instanceof Player player2 && canTurnHero(player2)) {
                            TensuraPlayerCapability.getFrom(player2).ifPresent(capability -> {
                                if (TensuraPlayerCapability.isTrueDemonLord(player2)) {
                                    capability.setTrueDemonLord(false);
                                    capability.setTrueHero(true);
                                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_235898_, 2);
                                    target.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_11739_, SoundSource.PLAYERS, 1.0F, 1.0F);
                                }
                            });
                            TensuraEPCapability.sync(target);
                            entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        } else if (entity instanceof Player player) {
                            player.m_5661_(Component.m_237115_("tensura.targeting.not_allowed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        }
                    }
                }
            }
            else if (instance.getMode() == 2) {
                // Mode 2 searches out to 30 with a 0.2 tolerance argument, where mode 1 uses 10.
                LivingEntity target = (LivingEntity) SkillHelper.getTargetingEntity(LivingEntity.class, entity, 30, 0.2, false, true);
                if (target == null) {
                    if (entity instanceof Player player) {
                        player.m_5661_(Component.m_237115_("tensura.targeting.not_targeted").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    }
                    // A miss still sets a cooldown: 150 when mastered, 300 otherwise.
                    instance.setCoolDown(instance.isMastered(entity) ? 150 : 300);
                    return;
                }
                if (target != null) {
                    // A target already marked has JUDAS removed with no mastery gain and no
                    // cooldown set in this branch.
                    if (target.m_21023_(VirtuosoMobEffects.JUDAS.get())) {
                        target.m_21195_(VirtuosoMobEffects.JUDAS.get());
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1.0);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123749_, 1.0);
                    }
                    else {
                        // As in mode 1, this player is skipped by returning, which also skips the
                        // YESHUA toggle below.
                        if (target instanceof Player player) {
                            if (player.m_150110_().f_35934_) {
                                return;
                            }
                        }
                        // Marking earns a mastery point and a 1200 cooldown; JUDAS lasts 7200
                        // ticks when mastered or 3600 otherwise at amplifier 0, and markHurt ties
                        // the target to the caster.
                        instance.addMasteryPoint(entity);
                        instance.setCoolDown(1200);
                        var duration = isMastered(instance, entity) ? 7200 : 3600;
                        SkillHelper.checkThenAddEffectSource(target, entity, VirtuosoMobEffects.JUDAS.get(), duration, 0, false, false, false, true);
                        DamageSourceHelper.markHurt(target, entity);
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1.0);
                        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123813_, 1.0);
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                    // The caster's own Yeshua effect is toggled on each use
                    if (!entity.m_21023_(VirtuosoMobEffects.YESHUA.get())) {
                        // Turning YESHUA on sets a 1200 cooldown, passes m_21233_ into m_21153_,
                        // and applies YESHUA at amplifier 1 for 7200 or 3600 ticks.
                        instance.setCoolDown(1200);
                        entity.m_21153_(entity.m_21233_());
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_215769_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.YESHUA.get(), isMastered(instance, entity) ? 7200 : 3600, 1, false, false, false));
                        if (entity instanceof Player player){
                            // Magicule and aura are raised to their max attribute values; Math.max
                            // keeps a current value above max, so magicule 12,000 with max 10,000
                            // stays 12,000 yet still sets shouldSync because the values differ.
                            TensuraPlayerCapability.getFrom(player).ifPresent(capability ->{
                                boolean shouldSync = false;
                                double maxMagicule = entity.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get());
                                if (capability.getMagicule() != maxMagicule) {
                                    capability.setMagicule(Math.max(maxMagicule , capability.getMagicule()));
                                    shouldSync = true;
                                }
                                double maxAura = entity.m_21133_(TensuraAttributeRegistry.MAX_AURA.get());
                                if (capability.getAura() != maxAura) {
                                    capability.setAura(Math.max(maxAura, capability.getAura()));
                                    shouldSync = true;
                                }
                                // The player is synced once, only if at least one value was
                                // written.
                                if (shouldSync) {
                                    TensuraPlayerCapability.sync(player);
                                }
                            });
                        }
                        TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123812_);
                        TensuraParticleHelper.spawnServerParticles(entity.f_19853_, TensuraParticles.LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 55, 0.08, 0.08, 0.08, 0.5, true);
                        TensuraParticleHelper.spawnServerParticles(entity.f_19853_, TensuraParticles.YELLOW_LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 55, 0.08, 0.08, 0.08, 0.5, true);
                    } else {
                        // A press while YESHUA is active removes it; the cooldown then comes only
                        // from the JUDAS branch above, which is 1200 when a mark was applied.
                        entity.m_21195_(VirtuosoMobEffects.YESHUA.get());
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);

                    }
                }
            }
        }
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Other modes return false, so holding them does nothing here.
        if (instance.getMode() != 3) {
            return false;
        }
        // Magicule is checked only at held ticks 0, 20, 40 and so on, and breaths spawned between
        // checks are not gated.
        if (heldTicks % 20 == 0) {
            if (SkillHelper.outOfMagicule(entity, instance)) {
                return false;
            }
        }
        // Mastery points come at held ticks 100, 200 and so on; tick 0 is excluded.
        if (heldTicks % 100 == 0 && heldTicks > 0) {
            this.addMasteryPoint(instance, entity);
        }
        // Damage doubles from 300 to 600 once mastered, and one breath spawns on every call that
        // gets past the checks, carrying the mode 3 cost of 10,000.
        float damage = instance.isMastered(entity) ? 600F : 300F;
        BreathEntity.spawnBreathEntity(VirtuosoEntityTypes.HOLY_FLAME_BREATH.get(), entity, instance, damage, this.magiculeCost(entity, instance));
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 1.0F);
        return true;
    }
}
