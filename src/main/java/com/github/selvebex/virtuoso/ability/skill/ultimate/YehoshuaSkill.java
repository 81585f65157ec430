/*
 * Defines an ultimate skill with three modes that the user cycles through. Toggling it on keeps
 * two effects on the user and an ally effect on nearby entities, and it cancels attacks from
 * living entities. Mode 1 either deals heavy forgiveness damage or swaps a target's Judas skill
 * for Jeremiel. Mode 2 moves magicule from one player to another, and mode 3 spawns holy-flame
 * breath while the key is held. Learning this skill permanently removes the Yeshua skill, and
 * holy-flame hits in mode 3 trigger a second call on targets that hold no ultimate skill.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.registry.entity.VirtuosoEntityTypes;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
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
import com.github.manasmods.tensura.entity.magic.breath.BreathEntity;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class YehoshuaSkill extends Skill {
    public YehoshuaSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/yehoshua.png");
    }

    @Override
    public int modes() {
        return 3;
    }
    /**
     * Runs when the holder is attacked. The entity examined is the attacker, not the holder, so
     * the random draw and the sound both come from the attacker. The attack is cancelled unless
     * that draw is at least 1.0. SkillUtils.canNegateDodge can then reinstate the attack after the
     * cancel and the sound have already happened.
     */
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        if (!event.isCanceled()) {
            DamageSource damageSource = event.getSource();
            Entity directEntity = damageSource.m_7640_();
            if (directEntity instanceof LivingEntity) {
                LivingEntity entity = (LivingEntity)directEntity;
                double dodgeChance = 1.0D;
                if (entity.m_217043_().m_188500_() >= dodgeChance) {
                    return;
                }

                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                event.setCanceled(true);
                if (SkillUtils.canNegateDodge(entity, damageSource)) {
                    event.setCanceled(false);
                }
            }

        }
    }

    /**
     * Only a permanent learn by a player with mastery 0 or more removes Yeshua from that player's
     * storage.
     */
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill() && entity instanceof Player) {
            Player player = (Player)entity;
            SkillStorage storage = SkillAPI.getSkillsFrom(player);
            Skill previousSkill = VUltimateSkills.YESHUA.get();
            Objects.requireNonNull(storage);
            storage.forgetSkill(previousSkill);
        }
    }

    /**
     * Forward order is 1→2→3→1, and any other mode goes to 1. Reverse order is 3→2→1→3, and any
     * other mode goes to 0, which has no name and costs nothing.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return switch (instance.getMode()) {
                case 1 -> 3;
                case 2 -> 1;
                case 3 -> 2;
                default -> 0;
            };
        } else {
            return switch (instance.getMode()) {
                case 1 -> 2;
                case 2 -> 3;
                case 3 -> 1;
                default -> 1;
            };
        }
    }

    @Override
    public double getObtainingEpCost() {
        return 2.0E9D;
    }

    public double learningCost() {
        return 10000.0D;
    }

    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.yehoshua.baptism");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.yehoshua.blessing");
            case 3 -> Component.m_237115_("virtuoso.skill.mode.yehoshua.holy_flame");
            default -> Component.m_237119_();
        };
    }
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isToggled();
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    private boolean canTurnNormal(LivingEntity living) {
        if (TensuraEPCapability.isChaos(living)) {
            return true;
        }
        return TensuraEPCapability.isMajin(living);
    }

    /**
     * Mode 3's cost of 10,000 is also passed to each breath entity spawned in onHeld.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return switch (instance.getMode()) {
            case 1 -> 50000.0D;
            case 2 -> 100000.0D;
            case 3 -> 10000.0D;
            default -> 0.0D;
        };
    }

    /**
     * Calling onTick here applies the effects at once instead of waiting for the next tick.
     */
    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        onTick(instance, entity);
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        // Removes only the first of the two effects. The second effect and the ally boosts stay
        // until their 240 ticks run out.
        entity.m_21195_(MobEffects.f_19595_);
    }

    /**
     * canTick already requires the toggle, so the check below only matters when onToggleOn calls
     * this directly. Each call renews the 240-tick effects, which keeps them running while the
     * skill is toggled on.
     */
    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        if (instance.isToggled()) {
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19595_, 240, 14, false, false, false));
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19621_, 240, 14, false, false, false));

                // Collects the entities inside the user's box grown by 15 that pass the
                // predicate's three calls against the user.
                List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(15), (living) -> {
                    return living.m_6084_() && (living.m_7307_(entity) || living.m_7306_(entity));
                });
                if (list.isEmpty()) {
                    return;
                }

                    list.forEach((living) -> {
                        // Applies ALLY_BOOST at level 5 for 240 ticks, with the user recorded as
                        // its source.
                        SkillHelper.checkThenAddEffectSource(living, entity, TensuraMobEffects.ALLY_BOOST.get(), 240, 5, false, false, false);
                    });

        }
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Neither active mode does anything when SkillHelper.outOfMagicule reports the user lacks
        // magicule for the current mode.
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            if (instance.getMode() == 1) {
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 10.0D, false);
                if (target != null) {
                    if (target instanceof Player) {
                        Player player = (Player)target;
                        // A player target whose abilities have f_35934_ set is left alone, and no
                        // message is sent.
                        if (player.m_150110_().f_35934_) {
                            return;
                        }
                    }
                    SkillStorage targetStorage = SkillAPI.getSkillsFrom(target);
                    // Checks whether any learned skill is a Skill of type ULTIMATE. The same check
                    // appears in onDamageEntity.
                    boolean hasUltimateSkill = targetStorage.getLearnedSkills().stream().map(ManasSkillInstance::getSkill).filter((skill) -> {
                        return skill instanceof Skill;
                    })
                            .map((skill) -> (Skill)skill).anyMatch((skill) -> skill.getType() == SkillType.ULTIMATE);
                    // When m_6144_ is false, only a chaos or majin target without an ultimate
                    // skill is hurt.
                    if (!entity.m_6144_()) {
                        if (canTurnNormal(target) && !hasUltimateSkill) {
                            // The damage is twelve times the target's m_21233_ value. For example,
                            // 20 gives 240.
                            target.m_6469_(VirtuosoDamageSources.FORGIVENESS, target.m_21233_() * 12F);
                        }else{
                            if(entity instanceof Player){
                                Player player = (Player)entity;

                                // The refusal goes only to player users. Other users fail
                                // silently.
                                player.m_5661_(Component.m_237115_("tensura.targeting.not_allowed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                            }
                            ;
                        }
                    }

                    else {
                        // Sneaking: a target holding Judas is given Jeremiel in its place
                        Player player = entity instanceof Player ? (Player)entity : null;

                        boolean isBetrayer = SkillUtils.hasSkill(target,VUltimateSkills.JUDAS.get());
                        if (isBetrayer){
                            // Judas is dropped only if learning Jeremiel succeeded, so a failed
                            // learn leaves the target with Judas.
                            if(targetStorage.learnSkill(VUltimateSkills.JEREMIEL.get())){

                                targetStorage.forgetSkill(VUltimateSkills.JUDAS.get());
                            }
                        } else{
                            if(entity instanceof Player){
                            // player is non-null here because it was set from the same instanceof
                            // test.
                            player.m_5661_(Component.m_237115_("tensura.targeting.not_allowed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);}
                            ;
                        }
                    }
                }
            } else if (instance.getMode() == 2) {
                // Looks up to 30 blocks ahead with a 0.2 tolerance, which is wider than mode 1's
                // 10-block reach.
                LivingEntity target = SkillHelper.getTargetingEntity(LivingEntity.class, entity, 30.0D, 0.2D, false, true);
                if (target == null) {
                    if(entity instanceof Player){
                        Player player = (Player) entity;
                        player.m_5661_(Component.m_237115_("tensura.targeting.not_targeted").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                    }

                    return;
                }

                if(target != null) {
                    // The user's base magicule drops by half its maximum; the target gains that half
                    if (target instanceof Player && entity instanceof Player) {
                        // Mode 2 transfers magicule only when both user and target are players.
                        // The user's base magicule is reduced by half of its current
                        // maximum-magicule attribute. With a base of 1,000,000 and a max of
                        // 1,500,000, the base becomes 250,000.
                        double lostMagicule = entity.m_21133_(TensuraAttributeRegistry.MAX_MAGICULE.get())/2;
                        // The result is not compared with the current base, so the user's base can
                        // go below zero. For example, a base of 100,000 with a max of 1,500,000
                        // becomes -650,000.
                        TensuraPlayerCapability.getFrom((Player) entity).ifPresent( cap ->{
                            (cap).setBaseMagicule((cap).getBaseMagicule() - lostMagicule,entity);

                        });
                        TensuraPlayerCapability.getFrom((Player) target).ifPresent( cap ->{
                            // The target gains the half the user lost, e.g. a target base of
                            // 200,000 plus 750,000 becomes 950,000.
                            (cap).setBaseMagicule((lostMagicule+ (cap).getBaseMagicule()), target);

                        });
                        // Only the target is synced and has its EP updated.
                        TensuraPlayerCapability.sync((Player) target);
                        TensuraEPCapability.updateEP(target);
                    }
                    // The 1800 cooldown applies whenever a target was found, including when no
                    // transfer happened because user or target is not a player.
                    instance.setCoolDown(1800);
                }

            }

        }
    }



    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {


        // Only mode 3 acts while held. The magicule check runs only on ticks divisible by 20, so
        // the ticks in between spawn breath without checking.
        if (instance.getMode() != 3) {
            return false;
        } else if (heldTicks % 20 == 0 && SkillHelper.outOfMagicule(entity, instance)) {
            return false;
        } else {
            // One mastery point is added every 100 held ticks. The heldTicks > 0 test stops tick 0
            // from counting.
            if (heldTicks % 100 == 0 && heldTicks > 0) {
                this.addMasteryPoint(instance, entity);
            }

            // Mastery doubles the damage of each breath from 400 to 800.
            float damage = instance.isMastered(entity) ? 800.0F : 400.0F;
            BreathEntity.spawnBreathEntity(VirtuosoEntityTypes.HOLY_FLAME_BREATH.get(), entity, instance, damage, this.magiculeCost(entity, instance));
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 1.0F);
            return true;
        }
    }
    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {
        if (!e.isCanceled()) {
            // Only holy-flame damage in mode 3 qualifies: the source is told by the holy-flame
            // message id, so other damage types never reach the check below.
            if (instance.getMode() == 3 && e.getSource().m_19385_().equals(VirtuosoDamageSources.HOLY_FLAME.m_19385_())) {
                SkillStorage targetStorage = SkillAPI.getSkillsFrom(e.getEntity());
                boolean hasUltimateSkill = targetStorage.getLearnedSkills().stream().map(ManasSkillInstance::getSkill).filter((skill) -> {
                    return skill instanceof Skill;
                }).map((skill) -> (Skill)skill).anyMatch((skill) -> skill.getType() == SkillType.ULTIMATE);
                // Targets holding any ultimate skill take the hurt event normally and skip the
                // extra call.
                if (hasUltimateSkill) {
                    return;
                }

                // Calls m_6667_ on the hurt entity with a holy-flame source built from the
                // original source's m_7639_ entity.
                e.getEntity().m_6667_(VirtuosoDamageSources.holyFlame(e.getSource().m_7639_()));
            }

        }
    }
}
