/*
 * Implements a unique skill with two modes that share one magicule pool and one cooldown. Mode 1
 * (seal) targets a spiritual entity within 30 blocks and, if its EP is low enough next to the
 * user's, makes the user its temporary owner. Mode 2 (dimension) is held: while the constructor's
 * held modifier on Attributes.f_22279_ is present, hasLemeField lets onTakenDamage absorb
 * physical, fire and water damage for magicule. In any mode, a slotted instance that is off
 * cooldown cancels incoming attacks carried by a skill and raises that skill's cooldown. While
 * toggled, magic, holy and spiritual hits the user deals are doubled, and learning the skill also
 * grants Concentrator.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import com.github.manasmods.tensura.capability.ep.ITensuraEPCapability;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.template.TensuraHorseEntity;
import com.github.manasmods.tensura.race.RaceHelper;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;
import com.github.manasmods.tensura.world.TensuraGameRules;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LemegetonSkill extends Skill {

    /**
     * Passed to ThoughtAccelerationSkill.onToggle on both toggle on and off, so one id is used to
     * add and to remove its effect; LonelySkill declares the identical UUID string.
     */
    protected static final UUID ACCELERATION = UUID.fromString("3e3e55b1-48b9-4d22-9ccc-7582c163a138");
    public LemegetonSkill() {
        super(SkillType.UNIQUE);
        // hasLemeField searches for this same UUID string, so the two must stay identical or
        // damage absorption in onTakenDamage stops working.
        addHeldAttributeModifier(Attributes.f_22279_,"9e5add32-dbfa-4130-ab0b-6612a8f4c4aa", -0.5, AttributeModifier.Operation.MULTIPLY_TOTAL);

    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity livingEntity) {
        // Mastery of zero or more can be toggled; a negative mastery cannot.
        return instance.getMastery() >= 0;
    }

    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, true);
    }

    @Override
    public int modes() {
        return 2;
    }

    @Override
    public double getObtainingEpCost() {
        return 30000;
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity){
        ThoughtAccelerationSkill.onToggle(instance, entity, ACCELERATION, false);
    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return true;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso","textures/skill/unique/lemegeton.png");
    }

    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        // An attack another handler already canceled is left alone, so it neither triggers the
        // block nor starts this skill's cooldown.
        if(!event.isCanceled()){
            LivingEntity entity = event.getEntity();
            if(!instance.onCoolDown() && this.isInSlot(entity)){
                DamageSource damageSource = event.getSource();
                // Only a TensuraDamageSource with a non-null m_7639_ that carries a skill instance
                // is blocked; plain attacks pass through.
                if(damageSource.m_7639_() != null && damageSource instanceof TensuraDamageSource source) {
                    ManasSkillInstance skillInstance = source.getSkill();
                    if (skillInstance != null) {
                        // Block the skill attack and put the attacker's skill on cooldown
                        this.addMasteryPoint(instance, entity);
                        event.setCanceled(true);
                        // Raises the attacker's skill cooldown to at least 300 but never shortens
                        // a longer one: 120 becomes 300, while 500 stays 500. The own cooldown of
                        // 30 then gates the next block.
                        skillInstance.setCoolDown(Math.max(skillInstance.getCoolDown(), 300));
                        instance.setCoolDown(30);

                    }
                }
            }
        }
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        Level level = entity.m_9236_();
        // The magicule check runs before the mode is read, so presses in either mode go through
        // it, with mode 2 priced at 5000 by magiculeCost.
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            if(instance.getMode() == 1) {
                // Because && binds tighter than ||, the test passes for a player of a spiritual
                // race whose EP is below 40% of the user's, or when RaceHelper.isSpiritual holds
                // and EP is below 80%. With 100000 user EP, a spiritual player at 39999 passes the
                // first branch, but one at 40000 can only pass the second.
                LivingEntity target = (LivingEntity) SkillHelper.getTargetingEntity(LivingEntity.class, entity, 30.0, 0.5, true, true);
                // Spiritual targets that are weak enough compared to the user can be bound
                if (target instanceof Player && TensuraPlayerCapability.getRace(target).isSpiritual()
                        && !(TensuraEPCapability.getEP(target) >= (TensuraEPCapability.getEP(entity) * 0.4D))
                        || RaceHelper.isSpiritual(target)
                        && !(TensuraEPCapability.getEP(target) >= (TensuraEPCapability.getEP(entity) * 0.8D))) {
                    TensuraEPCapability.getFrom(target).ifPresent((cap) -> {
                        // Binding the same owner again is skipped, so no taming, sound or
                        // particles repeat, but the 300-tick cooldown below is still set.
                        if (!Objects.equals(cap.getTemporaryOwner(), entity.m_20148_()) ){
                            cap.setTemporaryOwner(entity.m_20148_());
                            // Taming through m_21828_ or m_30637_ needs a Player, so a non-player
                            // user only gets the temporary owner set.
                            if(entity instanceof Player player){
                                if(target instanceof TamableAnimal animalEntity){
                                    animalEntity.m_21828_(player);
                                } else if (target instanceof TensuraHorseEntity horseEntity) {
                                    horseEntity.m_30637_(player);
                                }
                            }
                            TensuraEPCapability.sync(target);
                            entity.m_21011_(InteractionHand.MAIN_HAND, true);
                            TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123750_);
                            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 0.5F, 1.0F);
                        }
                        });
                    // Set whenever the EP test passes, even when the lambda found the owner
                    // already set or the capability was absent.
                    instance.setCoolDown(300);
                 }

                }
            }
        }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity livingEntity, int ticks) {
        // Mode 2 keeps the hold alive by returning true and adds a mastery point every 60 ticks
        // (ticks 60, 120 and so on; tick 0 is excluded).
        if(instance.getMode() == 2) {
            if (ticks % 60 == 0 && ticks > 0) {
                this.addMasteryPoint(instance, livingEntity);
            }
            return true;
        }
        // In any other mode the held modifiers are removed and false ends the hold, so
        // hasLemeField no longer finds the modifier.
        this.removeHeldAttributeModifiers(instance, livingEntity);
        return false;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean isSneaking) {
        // Both branches swap 1 and 2. An unknown mode goes to 2 when sneaking and to 1 otherwise.
        if (isSneaking) {
            switch (instance.getMode()) {
                case 1:
                    return 2;
                case 2:
                    return 1;
                default:
                    return 2;
            }
        }
        switch (instance.getMode()) {
            case 1:
                return 2;
            case 2:
                return 1;

        }
        return 1;
    }

    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.lemegeton.seal");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.lemegeton.dimension");
            default -> Component.m_237119_();
        };
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Seal costs ten times what dimension costs; any other mode is free.
        return switch (instance.getMode()) {
            case 1 -> 50000;
            case 2 -> 5000;
            default -> 0;
        };
    }

    @Override
    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent e) {
        LivingEntity entity = e.getEntity();
        // Absorption is active only while the attribute modifier registered in the constructor is
        // on the entity.
        if(hasLemeField(entity)) {
            DamageSource source = e.getSource();
            if (!source.m_19378_() && (DamageSourceHelper.isPhysicalAttack(source) || DamageSourceHelper.isFireDamage(source) || DamageSourceHelper.isWaterDamage(source))) {
                // Each point of damage absorbed costs 50 magicule; whatever can't be paid still goes through
                float damageCanceled = (int) e.getAmount();
                double lackedMagicule = SkillHelper.outOfMagiculeStillConsume(entity, damageCanceled * 50.0F);
                if (lackedMagicule > 0.0) {
                    damageCanceled = (float) ((double) damageCanceled - lackedMagicule / 50.0);
                    e.setAmount(e.getAmount() - damageCanceled);
                } else {
                    e.setCanceled(true);
                }

            }
        }
    }

    public static boolean hasLemeField(LivingEntity entity){
        // Returns false when the entity lacks the attribute; otherwise it reports whether the
        // modifier with the constructor's UUID is attached.
        AttributeInstance attributeInstance = entity.m_21051_(Attributes.f_22279_);
        if(attributeInstance == null){
            return false;
        }
        return attributeInstance.m_22111_(UUID.fromString("9e5add32-dbfa-4130-ab0b-6612a8f4c4aa")) != null;
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Temporary copies and instances with negative mastery get no Concentrator grant.
        if(instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
            Skill concentrator = VExtraSkills.CONCENTRATOR.get();
            if(entity instanceof Player player ){
                if(!player.m_7500_()) {
                    // Adds Concentrator's obtaining cost, scaled by the MP_SKILL_COST game rule
                    // read as a percentage. For example, a cost of 20000 with the rule at 50 adds
                    // 10000 base magicule. This is applied only when player.m_7500_() is false.
                    double cost = concentrator.getObtainingEpCost() * (double)player.f_19853_.m_46469_().m_46215_(TensuraGameRules.MP_SKILL_COST) / 100.0;
                    TensuraPlayerCapability.getFrom(player).ifPresent((cap) -> {
                        cap.setBaseMagicule(cap.getBaseMagicule() + cost, player, false);
                        TensuraPlayerCapability.sync(player);
                    });
                }
            }
            // The magicule is added before learnSkill runs, whatever its result. The gold
            // acquisition message is sent only when learning succeeds and the learner is a player.
            if (SkillUtils.learnSkill(entity, concentrator) && entity instanceof Player player) {
                player.m_5661_(Component.m_237110_("tensura.skill.acquire", concentrator.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
            }
        }
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity living, LivingHurtEvent e){
        if(instance.isToggled()){
            // Damage is doubled only while toggled and only for magic, holy or spiritual sources.
            // A mastery point is added for every hit dealt while toggled, whatever its type.
            if(DamageSourceHelper.isTensuraMagic(e.getSource()) || DamageSourceHelper.isHoly(e.getSource()) || DamageSourceHelper.isSpiritual(e.getSource())){
                e.setAmount(e.getAmount()*2);
            }
            this.addMasteryPoint(instance, living);
        }
    }
}
