/*
 * Gives a skill that takes over from the Wonder unique skill once Wonder, All-Seeing Eye and
 * Thought Acceleration are mastered and Sage is held, and only while the ULT_OBTAINMENT rule is
 * on. Mode 1 switches three attribute modifiers that share the WONDER id, with sizes scaled from
 * the holder's EP. Mode 2 drives the player's analysis capability. While toggled, the skill
 * reduces damage through a resistance value kept in the instance tag and can cancel attacks as
 * dodges. The ticking particle effect runs only while the attack modifier is present, so toggling
 * and pressing also decide when onTick fires.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.skill.ITensuraSkillCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

import org.jetbrains.annotations.NotNull;

public class CoeusSkill extends Skill {
    /**
     * Single modifier id shared by the attack, speed and armor modifiers, so each attribute can
     * hold at most one of them and presence checks on any attribute use this same key.
     */
    public static final UUID WONDER = UUID.fromString("5cdb84cc-e5ef-46eb-b57b-7a1f77bc6bd7");


    public CoeusSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public double getObtainingEpCost() {
        return VirtuosoConfig.INSTANCE.skillsConfig.coeusMPRequirement.get();
    }

    /**
     * The ULT_OBTAINMENT rule is checked first and blocks everything else. Otherwise the result
     * depends only on the three mastered skills plus Sage being held, not on the EP figure passed
     * in.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) {
            return false;
        } else if (SkillUtils.isSkillMastered(entity, VUniqueSkills.WONDER.get())
                && SkillUtils.isSkillMastered(entity, ExtraSkills.ALL_SEEING_EYE.get())
                && SkillUtils.isSkillMastered(entity, ExtraSkills.THOUGHT_ACCELERATION.get())
                && SkillUtils.hasSkill(entity, ExtraSkills.SAGE.get())) {
            return true;
        }
        return false;
    }

    @NotNull
    @Override
    public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
        // A new list on each call, so callers can change it without affecting later calls.
        List<MobEffect> list = new ArrayList<MobEffect>();
        list.add(TensuraMobEffects.MIND_CONTROL.get());
        list.add(TensuraMobEffects.INSANITY.get());
        list.add(TensuraMobEffects.MAGIC_INTERFERENCE.get());
        list.add(TensuraMobEffects.OPPRESSION.get());
        return list;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {
        // The same tag persists across hits, so the resistance value accumulates over the
        // instance's lifetime.
        CompoundTag tag = instance.getOrCreateTag();
        float resistance = tag.m_128457_("resistance");

        if (!event.isCanceled() && instance.isToggled()) {
            // While the cooldown runs, the hit gets no reduction at all, and resistance does not
            // grow either.
            if (!instance.onCoolDown()) {
                // Reduce damage by the stored resistance percentage, which grows slowly with each hit
                float postDamage = event.getAmount() * (100.0F - resistance) / 100.0F;
                event.setAmount(postDamage);

                if (resistance > 0.0F) {
                    // Unmastered growth is +0.1 per hit up to 50, with a 3-tick cooldown after
                    // each step. Mastered growth goes up to 75 with no cooldown. The cap is
                    // checked before adding, so the stored value can end a fraction above 50 or
                    // 75.
                    if (!instance.isMastered(event.getEntity())) {
                        if (resistance < 50.0F) {
                            tag.m_128350_("resistance", (float) ((double) resistance + 0.1D));
                            instance.setCoolDown(3);
                        }
                    } else if (resistance < 75.0F) {
                        tag.m_128350_("resistance", (float) ((double) resistance + 0.1D));
                    }
                } else {
                    // Seeds the starting resistance the first time a toggled, off-cooldown hit
                    // finds it not yet positive.
                    tag.m_128350_("resistance", 25.0F);
                }

            }
        }
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Skipped for temporary copies and negative mastery, so only a real acquisition removes
        // Wonder.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill() && entity instanceof Player) {
            Player player = (Player) entity;
            SkillStorage storage = SkillAPI.getSkillsFrom(player);
            Skill previousSkill = VUniqueSkills.WONDER.get();
            // Fails with an exception if the player has no skill storage, rather than skipping the
            // removal.
            Objects.requireNonNull(storage);
            storage.forgetSkill(previousSkill);
        }
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/coeus.png");
    }

    @Override
    public int modes() {
        return 2;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Flips between mode 1 and mode 2 and ignores the reverse flag. Any mode other than 1
        // moves to 1.
        return instance.getMode() == 1 ? 2 : 1;
    }

    @Override
    public Component getModeName(int mode) {
        MutableComponent var10000;
        switch (mode) {
            case 1:
                var10000 = Component.m_237115_("virtuoso.skill.mode.wonder.wonderful_world");
                break;
            case 2:
                var10000 = Component.m_237115_("virtuoso.skill.mode.wonder.analytical_appraisal");
                break;
            default:
                // Modes outside 1 and 2 get a blank component instead of a translation key.
                var10000 = Component.m_237119_();
        }

        return var10000;
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        // Each modifier is removed only if present, so this is safe to call whether the modifiers
        // came from toggling on or from a mode 1 press.
        AttributeInstance damage = entity.m_21051_(Attributes.f_22281_);
        if (damage != null && damage.m_22111_(WONDER) != null) {
            damage.m_22127_(WONDER);
        }

        AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
        if (speed != null && speed.m_22111_(WONDER) != null) {
            speed.m_22127_(WONDER);
        }

        AttributeInstance armor = entity.m_21051_(Attributes.f_22284_);
        if (armor != null && armor.m_22111_(WONDER) != null) {
            armor.m_22127_(WONDER);
            // The sound plays only when the armor modifier was actually removed, so the other two
            // modifiers give no sound cue.
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11738_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }

    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        double EP = TensuraEPCapability.getEP(entity);
        // Nothing happens here unless the skill is mastered, so an unmastered holder gets the
        // modifiers only through a mode 1 press.
        if (instance.isMastered(entity)) {
            AttributeInstance damage = entity.m_21051_(Attributes.f_22281_);
            // The absence check keeps a second toggle-on from stacking another modifier with the
            // same id.
            if (damage != null && damage.m_22111_(WONDER) == null) {
                damage.m_22125_(new AttributeModifier(WONDER, "WonderAttack", instance.isMastered(entity) ? getAttack(EP) * 2.0D : getAttack(EP), Operation.ADDITION));
            }

            AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
            if (speed != null && speed.m_22111_(WONDER) == null) {
                // The speed bonus is scaled down by 100: at 1,000,000 EP, getSpeed gives 40, so
                // 0.4 is added. At or above 10,000,000 EP the cap of 160 gives 1.6.
                speed.m_22125_(new AttributeModifier(WONDER, "WonderSpeed", getSpeed(EP) / 100.0D, Operation.ADDITION));
            }

            AttributeInstance armor = entity.m_21051_(Attributes.f_22284_);
            if (armor != null && armor.m_22111_(WONDER) == null) {
                // Armor scales as EP / 3000: 30,000 EP gives 10. The effects below run only when
                // this armor modifier is newly added.
                AttributeModifier armorModifier = new AttributeModifier(WONDER, "WonderArmor", getArmor(EP), Operation.ADDITION);
                armor.m_22125_(armorModifier);
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0F, 1.0F);
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.0F);
                TensuraParticleHelper.addServerParticlesAroundSelf(entity, TensuraParticles.SOLAR_FLASH.get(), 2.0D);
                TensuraParticleHelper.addServerParticlesAroundSelf(entity, TensuraParticles.STEAM_EFFECT.get(), 3.0D);
                TensuraParticleHelper.addServerParticlesAroundSelf(entity, TensuraParticles.DARK_PURPLE_LIGHTNING_SPARK.get(), 2.0D);
                TensuraParticleHelper.spawnServerParticles(entity.f_19853_, TensuraParticles.PURPLE_LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_() + (double) (entity.m_20206_() / 2.0F), entity.m_20189_(), 100, 0.08D, 0.08D, 0.08D, 0.2D, true);
            }
        }

    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Mode 1 flips each of the three modifiers on its own presence. If they are out of step,
        // for example armor present but attack absent, one press removes armor and adds attack.
        if (instance.getMode() == 1) {
            double EP = TensuraEPCapability.getEP(entity);
            AttributeInstance armor = entity.m_21051_(Attributes.f_22284_);
            if (armor != null) {
                if (armor.m_22111_(WONDER) != null) {
                    armor.m_22127_(WONDER);
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11738_, SoundSource.PLAYERS, 1.0F, 1.0F);
                } else {
                    // Mastery points and the 10-tick cooldown are granted only on this adding
                    // path, keyed on the armor modifier.
                    AttributeModifier armorModifier = new AttributeModifier(WONDER, "WonderArmor", getArmor(EP), Operation.ADDITION);
                    armor.m_22125_(armorModifier);
                    this.addMasteryPoint(instance, entity);
                    instance.setCoolDown(10);
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    TensuraParticleHelper.addServerParticlesAroundSelf(entity, TensuraParticles.SOLAR_FLASH.get(), 2.0D);
                    TensuraParticleHelper.addServerParticlesAroundSelf(entity, TensuraParticles.STEAM_EFFECT.get(), 3.0D);
                    TensuraParticleHelper.addServerParticlesAroundSelf(entity, TensuraParticles.DARK_PURPLE_LIGHTNING_SPARK.get(), 2.0D);
                    TensuraParticleHelper.spawnServerParticles(entity.f_19853_, TensuraParticles.PURPLE_LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_() + (double) (entity.m_20206_() / 2.0F), entity.m_20189_(), 100, 0.08D, 0.08D, 0.08D, 0.2D, true);
                }
            }

            AttributeInstance damage = entity.m_21051_(Attributes.f_22281_);
            if (damage != null) {
                if (damage.m_22111_(WONDER) != null) {
                    damage.m_22127_(WONDER);
                } else {
                    // The attack value is doubled when mastered: 30,000 EP gives 10 unmastered and
                    // 20 mastered.
                    damage.m_22125_(new AttributeModifier(WONDER, "WonderAttack", instance.isMastered(entity) ? getAttack(EP) * 2.0D : getAttack(EP), Operation.ADDITION));
                }
            }

            AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
            if (speed != null) {
                if (speed.m_22111_(WONDER) != null) {
                    speed.m_22127_(WONDER);
                } else {
                    speed.m_22125_(new AttributeModifier(WONDER, "WonderSpeed", getSpeed(EP) / 100.0D, Operation.ADDITION));
                }
            }
        } else if (instance.getMode() == 2) {
            // Analysis settings live in the player skill capability, so other entities do nothing
            // in mode 2.
            if (!(entity instanceof Player)) {
                return;
            }

            Player player = (Player) entity;
            TensuraSkillCapability.getFrom(player).ifPresent((given) -> {
                ITensuraSkillCapability cap = given;
                if (player.m_6047_()) {
                    // Sneaking cycles the analysis target: entity -> block -> both
                    int mode = cap.getAnalysisMode();
                    switch (mode) {
                        case 1:
                            cap.setAnalysisMode(2);
                            player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.block").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                            break;
                        case 2:
                            cap.setAnalysisMode(0);
                            player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.both").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                            break;
                        default:
                            cap.setAnalysisMode(1);
                            player.m_5661_(Component.m_237115_("tensura.skill.analytical.analyzing_mode.entity").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
                    }

                    player.m_6330_(SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    // Sync sends the changed mode to the player's client side. Each branch syncs
                    // after changing the capability.
                    TensuraSkillCapability.sync(player);
                } else {
                    // A mastered holder gets level 26 and distance 50, otherwise level 18 and
                    // distance 30. If the stored level matches, the press turns analysis off by
                    // setting level 0. A level left at a different value, such as one from before
                    // mastery, is replaced rather than turned off.
                    int level = instance.isMastered(entity) ? 26 : 18;
                    if (cap.getAnalysisLevel() != level) {
                        cap.setAnalysisLevel(level);
                        // Distance is written only when analysis is switched on, and is left
                        // unchanged when it is switched off.
                        cap.setAnalysisDistance(instance.isMastered(entity) ? 50 : 30);
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    } else {
                        cap.setAnalysisLevel(0);
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }

                    TensuraSkillCapability.sync(player);
                }

            });
        }

    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        // Ticking depends only on the attack modifier, so onTick's particles appear whenever that
        // modifier exists, whichever path added it.
        AttributeInstance attack = entity.m_21051_(Attributes.f_22281_);
        return attack != null && attack.m_22111_(WONDER) != null;
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        TensuraParticleHelper.addServerParticlesAroundSelf(entity, TensuraParticles.STEAM_EFFECT.get());
    }

    public static double getArmor(double EP) {
        // Linear EP / 3000 below 10,000,000 EP, then a flat 3500. Just under the cap the linear
        // value is about 3333, so reaching the threshold raises armor by about 167.
        return EP >= 1.0E7D ? 3500.0D : EP / 3000.0D;
    }

    public static double getAttack(double EP) {
        // Both branches give EP / 3000 below the cap, so 40,000 EP gives about 13.3 either way. At
        // 10,000,000 EP and above the value is a flat 3500.
        if (EP <= 4.0E4D) {
            return EP / 3000.0D;
        } else {
            return EP >= 1.0E7D ? 3500.0D : EP / 3000.0D;
        }
    }

    public static double getSpeed(double EP) {
        // EP / 25000 below 10,000,000 EP, so 100,000 EP gives 4. At or above the threshold it is a
        // flat 160, and onToggleOn and onPressed later divide this by 100.
        return EP >= 1.0E7D ? 160.0D : EP / 25000.0D;
    }

    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        if (!event.isCanceled() && instance.isToggled()) {
            DamageSource damageSource = event.getSource();
            // Sources for which this check returns true are never dodged.
            if (!damageSource.m_19378_()) {
                Entity attacker = damageSource.m_7640_();
                if (attacker instanceof LivingEntity) {
                    LivingEntity entity = (LivingEntity) attacker;
                    // The chance is 0.5 when mastered and 0.3 otherwise. The mastery check, the
                    // random roll and the sound all use the attacking living entity found above.
                    double dogeChance = instance.isMastered(entity) ? 0.5D : 0.3D;
                    // A roll below the chance counts as a dodge. With chance 0.3, a roll of 0.2
                    // cancels the attack and a roll of 0.4 lets it through.
                    if (!(entity.m_217043_().m_188500_() >= dogeChance)) {
                        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                        event.setCanceled(true);
                        // An attacker able to negate dodging still lands the hit
                        if (SkillUtils.canNegateDodge(entity, damageSource)) {
                            // The dodge sound has already played by this point, so it is heard
                            // even when the cancel is undone.
                            event.setCanceled(false);
                        }

                    }
                }
            }
        }
    }
}
