/*
 * Defines an ultimate skill that keeps a "pathData" counter in its instance tag and grants mastery
 * as it runs. onTick adds to pathData on every other call, and onPressed spends it according to
 * the current mode: it shows the count, grants the COMBAT or SURVIVAL effect, or weaves against a
 * target. onDeath spends 400 of it to cancel a death. The damage hooks then read those effects:
 * COMBAT makes outgoing damage ten times larger and incoming damage ten times smaller, and
 * SURVIVAL changes how direct hits are cancelled. Obtaining the skill needs a mastered PATH skill,
 * and learning it removes PATH.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.manascore.attribute.ManasCoreAttributes;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import java.text.DecimalFormat;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.protocol.game.ClientboundAnimatePacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LachesisSkill extends Skill {

    public LachesisSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/lachesis.png");
    }


    @Override
    public double getObtainingEpCost() {
        // The cost comes from the config value lachesisMPRequirement, so it changes without a code
        // change.
        return VirtuosoConfig.INSTANCE.skillsConfig.lachesisMPRequirement.get();
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        // feed only matters for the ENDING route below, while the ULT_OBTAINMENT rule gates every
        // route and must be true first.
        boolean feed = entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.SKILL_FEED);
        if (!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) return false;
        // A mastered PATH is required. After that, either route is enough: owning ENDING while the
        // feed rule is on, or mastering both CONCENTRATOR and MAGIC_AURA while the PATH instance's
        // tag carries an "Unlimited" entry.
        if (SkillUtils.isSkillMastered(entity, VUniqueSkills.PATH.get())) {
            Optional<ManasSkillInstance> optional = SkillAPI.getSkillsFrom(entity).getSkill(VUniqueSkills.PATH.get());
            return (SkillUtils.hasSkill(entity,VUniqueSkills.ENDING.get())&&feed)||(SkillUtils.isSkillMastered(entity,VExtraSkills.CONCENTRATOR.get())&&SkillUtils.isSkillMastered(entity,ExtraSkills.MAGIC_AURA.get())&&optional.isPresent()&&optional.get().getOrCreateTag().m_128441_("Unlimited"));
        } else {
            return false;
        }
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Only a real learn by a player counts: mastery must be at least zero and the skill must
        // not be temporary. In that case PATH is forgotten, because this skill replaces it, and
        // the acquire message is sent.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill() && entity instanceof Player player) {
            SkillStorage storage = SkillAPI.getSkillsFrom(player);
            storage.forgetSkill(VUniqueSkills.PATH.get());
            player.m_5661_(Component.m_237115_("virtuoso.ultimate.acquire.lachesis").m_6270_(Style.f_131099_), false);
        }
    }

    @Override
    public double learningCost() {
        return 10000;
    }

    public int modes() {
        return 4;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Mode 4 is reachable only once the skill is mastered. Going forward the cycle runs
        // 1→2→3→4→1, or 1→2→3→1 when not mastered. Going backward from 1 the next mode is 4, or 3
        // when not mastered. An unknown mode goes to 1 forward and to 0 backward.
        return reverse ? switch (instance.getMode()) {
            case 1 -> instance.isMastered(entity) ? 4 : 3;
            case 2 -> 1;
            case 3 -> 2;
            case 4 -> 3;
            default -> 0;
        } : switch (instance.getMode()) {
            case 1 -> 2;
            case 2 -> 3;
            case 3 -> instance.isMastered(entity) ? 4 : 1;
            case 4 -> 1;
            default -> 1;
        };
    }

    public Component getModeName(int mode) {
        // The numbers match the branches in onPressed: 1 shows data, 2 is combat, 3 is survival
        // and 4 is weave. Any other value gets an empty component.
        return switch (mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.path.data_check");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.lachesis.combat");
            case 3 -> Component.m_237115_("virtuoso.skill.mode.path.survival");
            case 4 -> Component.m_237115_("virtuoso.skill.mode.lachesis.weave");
            default -> Component.m_237119_();
        };
    }

    @Override
    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    @Override
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        // activatedTimes counts calls to onTick, starting at 0 when the key is absent. Mastery is
        // granted on calls 0, 12, 24 and so on.
        int time = tag.m_128451_("activatedTimes");
        if (time % 12 == 0)
            addMasteryPoint(instance, entity);
        // Path data accumulates every other tick
        if (time % 2 == 0) {
            int data = tag.m_128451_("pathData");
            // A counter at zero or below is reset rather than added to. For example, data 30 with
            // a bonus of 2 becomes 42, while data -5 with the same bonus becomes 12.
            if (data > 0)
                tag.m_128405_("pathData", data + 10 + VirtuosoUtils.getBonusDataPoint(instance, entity));
            else
                tag.m_128405_("pathData", 10 + VirtuosoUtils.getBonusDataPoint(instance, entity));
        }
        // The counter is written back after both checks, so the modulo tests above use the value
        // from before this call.
        tag.m_128405_("activatedTimes", time + 1);
        instance.markDirty();
    }

    @Override
    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
        CompoundTag tag = instance.getOrCreateTag();
        // Spends 400 path data to prevent death
        if (instance.isToggled() && tag.m_128451_("pathData") > 400) {
            event.setCanceled(true);
            LivingEntity stats = event.getEntity();
            if (stats instanceof Player player) {
                player.m_5496_(SoundEvents.f_11671_, 2.0F, 1);
                event.setCanceled(true);
                if (event.getEntity() instanceof Player) {
                    // The player's spiritual health is set to its MAX_SPIRITUAL_HEALTH attribute
                    // value.
                    player.m_21153_(player.m_21233_());
                    TensuraEPCapability.setSpiritualHealth(event.getEntity(), event.getEntity().m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get()));
                    event.getEntity().m_21219_();
                }
            }
            // The cost is deducted after the save, so 450 data leaves 50.
            tag.m_128405_("pathData", tag.m_128451_("pathData") - 400);
            instance.markDirty();
        }

    }

    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        // An event already cancelled by another handler is left untouched.
        if (!event.isCanceled()) {
            LivingEntity entity = event.getEntity();

            DamageSource damageSource = event.getSource();
            // Without SURVIVAL, a hit whose source m_7640_ is non-null and equals its m_7639_ is
            // dodged and earns mastery. If SkillUtils.canNegateDodge allows it, the hit goes
            // through again, but the sound and the mastery point are kept.
            if (!entity.m_21023_(VirtuosoMobEffects.SURVIVAL.get())) {
                if (damageSource.m_7640_() != null && damageSource.m_7640_() == damageSource.m_7639_()) {
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                    event.setCanceled(true);
                    instance.addMasteryPoint(entity);
                    if (SkillUtils.canNegateDodge(entity, damageSource))
                        event.setCanceled(false);
                }
            } else {
                // While SURVIVAL is active, the same kind of hit is always cancelled:
                // canNegateDodge is not consulted and no mastery is gained.
                if (entity.m_21023_(VirtuosoMobEffects.SURVIVAL.get())&&damageSource.m_7640_()!=null&&damageSource.m_7640_()==damageSource.m_7639_()) {
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
                    event.setCanceled(true);
                }
            }
        }
    }

    @Override
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        DamageSource source = event.getSource();
        if (entity.m_21023_(VirtuosoMobEffects.COMBAT.get())) {
            // The incoming amount is divided by ten under COMBAT, so 25 damage becomes 2.5.
            event.setAmount(event.getAmount() / 10);
        }
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {
        // COMBAT multiplies first, then the crit step below multiplies again. For example, 4
        // damage becomes 40, and with a crit multiplier of 1.5 it becomes 60.
        if (attacker.m_21023_(VirtuosoMobEffects.COMBAT.get())) e.setAmount(e.getAmount()*10);
        DamageSource source = e.getSource();
        // The crit step applies only when the source's m_7640_ is the attacker itself and the
        // attack is physical. In that case the attacker's CRIT_MULTIPLIER attribute multiplies the
        // amount.
        if (source.m_7640_() == attacker && DamageSourceHelper.isPhysicalAttack(source)) {
            LivingEntity entity = e.getEntity();
            double critical = attacker.m_21133_(ManasCoreAttributes.CRIT_MULTIPLIER.get());
            e.setAmount((float)((double)e.getAmount() * critical));
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12313_, attacker.m_5720_(), 1.0F, 1.0F);
            // The animate packet is sent only from a server level.
            if (attacker.m_9236_() instanceof ServerLevel level) {
                level.m_7726_().m_8394_(attacker, new ClientboundAnimatePacket(entity, 4));
            }

        }
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Nothing happens if SkillHelper.outOfMagicule reports a shortfall or if the user is not a
        // player.
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            if (entity instanceof Player player) {
                CompoundTag tag = instance.getOrCreateTag();
                // The integer is widened to float only so it can be formatted, and the "#.#"
                // pattern shows 1234 as "1234".
                float pathData = tag.m_128451_("pathData");
                if (instance.getMode() == 1) {
                    player.m_5661_(Component.m_237110_("virtuoso.skill.mode.path.check_point", decimalFormat.format(pathData)).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.AQUA)), true);
                } else if (instance.getMode() == 2) {
                    if (tag.m_128451_("pathData") > 0) {
                        player.m_5661_(Component.m_237115_("Path to Combat").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), true);
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        // The effect duration is ten times the stored data, and all of the data is
                        // spent. For example, 50 data gives a duration of 500.
                        int timer = tag.m_128451_("pathData") * 10;
                        entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.COMBAT.get(), timer, 0, false, false, false));
                        tag.m_128405_("pathData", 0);
                        addMasteryPoint(instance, player);
                        instance.markDirty();
                    }
                } else if (instance.getMode() == 3) {
                    if (tag.m_128451_("pathData") > 0) {
                        player.m_5661_(Component.m_237115_("Path to Survival").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GREEN)), true);
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        int timer = tag.m_128451_("pathData") * 10;
                        // This duration is capped at 30. For example, 2 data gives 20, while 50
                        // data gives 30, yet still costs all 50.
                        entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.SURVIVAL.get(), Math.min(timer, 30), 0, false, false, false));
                        tag.m_128405_("pathData", 0);
                        addMasteryPoint(instance, player);
                        instance.markDirty();
                    }
                }else if (instance.getMode() == 4) {
                    // Targeting reaches up to 8. If no target is found, nothing is spent.
                    LivingEntity target = SkillHelper.getTargetingEntity(entity, 8, false);
                    if (target != null) {
                        var targetStorage = SkillAPI.getSkillsFrom(target);
                        // A target counts as ultimate if any learned skill is a Skill of type
                        // ULTIMATE. Such targets need more than ultimateWeaveReq data, while all
                        // other targets need more than baseWeaveReq data.
                        boolean hasUltimateSkill = targetStorage.getLearnedSkills().stream()
                                .map(ManasSkillInstance::getSkill)
                                .filter(skill -> skill instanceof Skill)
                                .map(skill -> (Skill) skill)
                                .anyMatch(skill -> skill.getType() == Skill.SkillType.ULTIMATE);
                        if (!hasUltimateSkill) {
                            // The test is strictly greater than the requirement. Below it, the
                            // press does nothing and keeps the data.
                            if (tag.m_128451_("pathData") > VirtuosoConfig.INSTANCE.skillsConfig.baseWeaveReq.get()) {
                                if (target instanceof Player targetPlayer) {
                                    // Drains the target's magicule by the user's; kills it once nothing is left
                                    TensuraPlayerCapability.getFrom(player).ifPresent(given -> {
                                        ITensuraPlayerCapability cap2=given;
                                        // The user's magicule is subtracted from the target's, and
                                        // the target is put into spiritual form either way. For
                                        // example, a user with 5000 against a target with 8000
                                        // leaves the target 3000 and deals no damage. A user with
                                        // 9000 zeroes the target and deals damage equal to the
                                        // target's m_21233_ times 12.
                                        double magicule=cap2.getMagicule();
                                        TensuraPlayerCapability.getFrom(targetPlayer).ifPresent(given2 -> {
                                            ITensuraPlayerCapability cap=given2;
                                            cap.setSpiritualForm(true);
                                            if (magicule<cap.getMagicule()){
                                                cap.setMagicule(cap.getMagicule()-magicule);
                                            }
                                            else {
                                                cap.setMagicule(0);
                                                target.m_6469_(sourceWithMP(VirtuosoDamageSources.deathAura(entity),entity,instance),target.m_21233_()*12);
                                            }
                                        });
                                    });
                                }
                                else target.m_6469_(sourceWithMP(VirtuosoDamageSources.deathAura(entity),entity,instance),target.m_21233_()*12);
                                // The data is cleared once the requirement passes, even if a
                                // capability was absent and nothing happened to the target.
                                tag.m_128405_("pathData", 0);
                                instance.markDirty();
                            }
                        }
                        else if (tag.m_128451_("pathData") > VirtuosoConfig.INSTANCE.skillsConfig.ultimateWeaveReq.get()){
                            if (target instanceof Player targetPlayer) {
                                TensuraPlayerCapability.getFrom(player).ifPresent(given -> {
                                    ITensuraPlayerCapability cap2=given;
                                    double magicule=cap2.getMagicule();
                                    TensuraPlayerCapability.getFrom(targetPlayer).ifPresent(given2 -> {
                                        ITensuraPlayerCapability cap=given2;
                                        cap.setSpiritualForm(true);
                                        if (magicule<cap.getMagicule()){
                                            cap.setMagicule(cap.getMagicule()-magicule);
                                        }
                                        else {
                                            cap.setMagicule(0);
                                            target.m_6469_(sourceWithMP(VirtuosoDamageSources.deathAura(entity),entity,instance),target.m_21233_()*12);
                                        }
                                    });
                                });
                            }
                            else target.m_6469_(sourceWithMP(VirtuosoDamageSources.deathAura(entity),entity,instance),target.m_21233_()*12);
                            tag.m_128405_("pathData", 0);
                            instance.markDirty();
                        }
                    }

                }
            }
        }
    }

    /**
     * This format is used only by mode 1 to show the pathData count.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("#.#");
}
