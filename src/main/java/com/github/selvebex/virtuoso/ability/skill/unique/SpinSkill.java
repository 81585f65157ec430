/*
 * A toggleable unique skill with two modes that throws things, shoves targets and applies the SPIN
 * effect. In mode 1, onPressed knocks back a living entity targeted within range 4. If no entity
 * is there, it asks getProjectile to turn the main-hand stack into a matching projectile and
 * spawns that projectile. Mode 2 applies SPIN to a target up to 30 away. While the skill sits in a
 * slot, onTouchEntity adds a shorter but stronger SPIN on physical or arrow hits. The toggle state
 * of SPIRAL_MANIPULATION and SPIRAL_DOMINATION multiplies damage and push, and learning this skill
 * also grants SPIRAL_DOMINATION plus extra base magicule.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.magic.misc.ThrownItemProjectile;
import com.github.manasmods.tensura.entity.projectile.KunaiProjectile;
import com.github.manasmods.tensura.entity.projectile.SevererBladeProjectile;
import com.github.manasmods.tensura.entity.projectile.SpearProjectile;
import com.github.manasmods.tensura.entity.projectile.ThrownHolyWater;
import com.github.manasmods.tensura.entity.projectile.WebBulletProjectile;
import com.github.manasmods.tensura.item.custom.HolyWaterItem;
import com.github.manasmods.tensura.item.custom.KunaiItem;
import com.github.manasmods.tensura.item.custom.WebCartridgeItem;
import com.github.manasmods.tensura.item.templates.custom.SimpleSpearItem;
import com.github.manasmods.tensura.registry.items.TensuraToolItems;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.world.TensuraGameRules;
import com.mojang.math.Vector3f;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.entity.projectile.ThrownEgg;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.entity.projectile.ThrownExperienceBottle;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.EggItem;
import net.minecraft.world.item.EnderpearlItem;
import net.minecraft.world.item.ExperienceBottleItem;
import net.minecraft.world.item.FireworkRocketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SnowballItem;
import net.minecraft.world.item.ThrowablePotionItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class SpinSkill extends Skill {
    public SpinSkill() {
        super(SkillType.UNIQUE);
    }

    public double getObtainingEpCost() {
        return 30000.0;
    }

    /**
     * newEP is ignored. The requirement holds only when the entity has mastered both THROWER and
     * SPIRAL_MANIPULATION, and the second check is reached only after the first passes.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (SkillUtils.isSkillMastered(entity, UniqueSkills.THROWER.get())) {
            return SkillUtils.isSkillMastered(entity, VExtraSkills.SPIRAL_MANIPULATION.get());
        }
        return false;
    }

    public double learningCost() {
        return 40;
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 4000.0;
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        return true;
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/unique/spin.png");
    }

    public int modes() {
        return 2;
    }

    /**
     * With exactly two modes, reverse makes no difference: mode 1 goes to 2, and every other
     * value, including 2, goes to 1.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        return (instance.getMode() == 1) ? 2 : 1;
    }

    /**
     * Mode numbers other than 1 and 2 fall through to the m_237119_ component.
     */
    public Component getModeName(int mode) {
        MutableComponent name;
        switch (mode) {
            case 1:
                name = Component.m_237115_("virtuoso.skill.mode.spin.throw");
                break;
            case 2:
                name = Component.m_237115_("virtuoso.skill.mode.spin.spiral");
                break;
            default:
                name = Component.m_237119_();
                break;
        }
        return name;
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Runs only for non-temporary instances with mastery of at least 0, and then also tries to
        // teach SPIRAL_DOMINATION.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {

            Skill spiralDomination = VExtraSkills.SPIRAL_DOMINATION.get();
            if (entity instanceof Player player &&
                    !player.m_7500_()) {
                // The bonus is Spiral Domination's obtaining EP cost scaled by the MP_SKILL_COST
                // game rule as a percentage; for example, a rule value of 50 adds half that cost.
                // It is added only when player.m_7500_() is false, and it is added before the
                // learnSkill call below, whatever that call returns.
                double cost = spiralDomination.getObtainingEpCost() * player.f_19853_.m_46469_().m_46215_(TensuraGameRules.MP_SKILL_COST) / 100.0D;
                TensuraPlayerCapability.getFrom(player).ifPresent(capability -> {
                    ITensuraPlayerCapability cap = capability;
                    cap.setBaseMagicule(cap.getBaseMagicule() + cost, player, false);
                    TensuraPlayerCapability.sync(player);
                });
            }
            // The gold acquisition message is sent only when learnSkill reports success and the
            // entity is a player.
            if (SkillUtils.learnSkill(entity, spiralDomination) && entity instanceof Player) {
                Player learner = (Player) entity;
                learner.m_5661_((Component) Component.m_237110_("tensura.skill.acquire", spiralDomination.getName())
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
            }
        }
    }

    /**
     * Fires only while the skill is in a slot and off cooldown, and only for physical attacks or
     * for hits whose source m_7640_() entity is an AbstractArrow.
     */
    @Override
    public void onTouchEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {
        if (isInSlot(attacker)) {
            if (!instance.onCoolDown()) {
                if (DamageSourceHelper.isPhysicalAttack(e.getSource())|| (e.getSource().m_7640_() instanceof AbstractArrow)) {
                    LivingEntity target = e.getEntity();
                    // Touch hits give SPIN for 40 ticks at amplifier 1, which is shorter than mode
                    // 2's 60 or 120 ticks but one level higher.
                    SkillHelper.checkThenAddEffectSource(target, attacker, VirtuosoMobEffects.SPIN.get(), 40, 1, false, false, false, true);
                    DamageSourceHelper.markHurt(target, attacker);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_, 1D);
                    attacker.m_9236_().m_6263_(null, attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1F, 1F);

                    // Hits that land while this cooldown of 7 runs get nothing from this skill.
                    instance.setCoolDown(7);
                }
            }
        }
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Mode 1 returns early when outOfMagicule reports true. Otherwise mastery is gained on
        // every press before the code chooses between knockback and throwing, and neither path
        // sets a cooldown.
        if(instance.getMode() == 1) {
            if (!SkillHelper.outOfMagicule(entity, instance)) {
                instance.addMasteryPoint(entity);

                Level level = entity.m_9236_();
                ItemStack mainHandStack = entity.m_21205_();
                // A living entity targeted within range 4 takes precedence: when one is found, the
                // held item is not thrown.
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 4, false);

                if (target != null) {

                    double scale = 1.0;
                    // scale is 1, or 2 while SPIRAL_DOMINATION is toggled. It is the factor
                    // applied last to the push vector.
                    if (SkillUtils.isSkillToggled(entity, VExtraSkills.SPIRAL_DOMINATION.get())) ++scale;

                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123796_, 1D);
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1F, 1F);

                    // The push runs from the user toward the target, tilted upward by adding 0.5
                    // to the vertical offset. It is divided by m_20270_ between the two, then put
                    // through m_82541_ and multiplied by scale before being set on the target.
                    Vec3 vec3 = new Vec3(target.m_20185_() - entity.m_20185_(), target.m_20186_() - entity.m_20186_() + 0.5, target.m_20189_() - entity.m_20189_()).m_82490_(1D / target.m_20270_(entity));
                    target.m_20256_(vec3.m_82541_().m_82490_(scale));
                    target.f_19812_ = true;
                    target.f_19864_ = true;
                    // Returning here keeps the knockback path from also throwing the held item.
                    return;
                }

                // getProjectile receives the main-hand stack even when it is empty; an empty stack
                // matches none of the item classes and ends in the generic thrown-item branch.
                Projectile projectile = getProjectile(level, entity, mainHandStack, instance);
                // speed is 1.0 while this skill is toggled and 3.0 otherwise. It feeds only
                // m_20252_, whose components become the first three arguments of m_6686_; the
                // fourth argument there is always 2F.
                float speed = instance.isToggled() ? 1.0F : 3.0F;

                Vector3f vector3f = new Vector3f(entity.m_20252_(speed));
                if (projectile instanceof AbstractArrow) {
                    AbstractArrow arrow = (AbstractArrow)projectile;
                    // The same player flag f_35937_ decides the arrow's pickup rule here and,
                    // further down, whether the stack is reduced. With the flag set, the arrow is
                    // CREATIVE_ONLY and the stack is left untouched.
                    if (entity instanceof Player && ((Player)entity).m_150110_().f_35937_) {
                        arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
                    } else {
                        arrow.f_36705_ = AbstractArrow.Pickup.ALLOWED;
                    }
                } else if (projectile instanceof ThrowableItemProjectile) {
                    ThrowableItemProjectile itemProjectile = (ThrowableItemProjectile) projectile;
                    // Throwable-item projectiles receive the held stack through m_37446_ before
                    // that stack is reduced below.
                    itemProjectile.m_37446_(mainHandStack);
                }

                projectile.m_6686_(vector3f.m_122239_(), vector3f.m_122260_(), vector3f.m_122269_(), 2F, 0.0F);
                level.m_7967_(projectile);

                // Swings the hand reported by m_7655_, whereas the knockback path always swings
                // MAIN_HAND.
                entity.m_21011_(entity.m_7655_(), true);
                if (entity instanceof Player && !((Player)entity).m_150110_().f_35937_) {
                    mainHandStack.m_41774_(1);
                }
            }

            return;
        }
        // Mode 2 returns before any magicule check when nothing is targeted within 30 or the
        // target is a player whose ability flag f_35934_ is set. Only after those checks is
        // outOfMagicule consulted.
        if(instance.getMode() == 2){
            LivingEntity target = SkillHelper.getTargetingEntity(LivingEntity.class, entity, 30, 0.2, false, true);
            if (target == null) return;
            if (target instanceof Player && ((Player)target).m_150110_().f_35934_) return;
            if (SkillHelper.outOfMagicule(entity, instance)) return;

            instance.addMasteryPoint(entity);
            // Mastery halves the cooldown from 20 to 10 and doubles SPIN from 60 to 120 ticks, at
            // amplifier 0.
            instance.setCoolDown(instance.isMastered(entity) ? 10 : 20);

            int duration = isMastered(instance, entity) ? 120 : 60;
            SkillHelper.checkThenAddEffectSource(target, entity, VirtuosoMobEffects.SPIN.get(), duration, 0, false, false, false, true);
            DamageSourceHelper.markHurt(target, entity);
            entity.m_21011_(InteractionHand.MAIN_HAND, true);
            TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123813_, 1D);
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1F, 1F);

        }

    }

    /**
     * Maps the held item to a projectile by checking item classes in a fixed order, and the first
     * match wins. Arrows and the final generic branch get bonus damage; bottles, eggs, pearls,
     * snowballs, fireworks, potions, holy water and web cartridges use their own constructors with
     * no bonus. instance may be null, and then the unmastered values apply.
     */
    public static Projectile getProjectile(Level level, LivingEntity entity, ItemStack stack, @Nullable ManasSkillInstance instance) {
        Item item = stack.m_41720_();
        if (item instanceof ArrowItem) {
            ArrowItem arrowItem = (ArrowItem)item;
            AbstractArrow arrow = arrowItem.m_6394_(level, stack, entity);
            // Damage is the arrow's own m_36789_ value plus 30, or plus 50 when mastered. It is
            // then tripled with SPIRAL_DOMINATION or else doubled with SPIRAL_MANIPULATION, and
            // domination is checked first, so having both toggled gives ×3, not ×6. Example: a
            // value of 2, unmastered, with manipulation gives (2 + 30) × 2 = 64.
            double arrowBaseDamage = (double)(arrow.m_36789_() + (double)(instance != null && instance.isMastered(entity) ? 50 : 30));
            if (SkillUtils.isSkillToggled(entity,VExtraSkills.SPIRAL_DOMINATION.get())) {
                arrowBaseDamage *= 3.0;
            }else if (SkillUtils.isSkillToggled(entity,VExtraSkills.SPIRAL_MANIPULATION.get())){
                arrowBaseDamage *= 2.0;
            }

            arrow.m_36781_(arrowBaseDamage);
            return arrow;
        } else if (stack.m_41720_() instanceof ExperienceBottleItem) {
            return new ThrownExperienceBottle(level, entity);
        } else if (stack.m_41720_() instanceof EggItem) {
            return new ThrownEgg(level, entity);
        } else if (stack.m_41720_() instanceof EnderpearlItem) {
            return new ThrownEnderpearl(level, entity);
        } else if (stack.m_41720_() instanceof SnowballItem) {
            return new Snowball(level, entity);
        } else if (stack.m_41720_() instanceof FireworkRocketItem) {
            return new FireworkRocketEntity(level, stack, entity, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), true);
        } else if (stack.m_41720_() instanceof ThrowablePotionItem) {
            return new ThrownPotion(level, entity);
        } else if (stack.m_41720_() instanceof HolyWaterItem) {
            return new ThrownHolyWater(level, entity);
        } else if (stack.m_41720_() instanceof WebCartridgeItem) {
            return new WebBulletProjectile(level, entity, true, stack, stack);
        } else {
            // Remaining items use fixed base damage: 34, or 55 when mastered, if stack.m_41619_()
            // is true; otherwise 89, or 144 when mastered. Example: an unmastered non-empty stack
            // with SPIRAL_MANIPULATION toggled gives 89 × 2 = 178.
            float baseDamage;
            if (stack.m_41619_()) {
                baseDamage = instance != null && instance.isMastered(entity) ? 55 : 34;
            } else {
                baseDamage = instance != null && instance.isMastered(entity) ? 144 : 89;
            }
            // multiple is 3 with SPIRAL_DOMINATION, else 2 with SPIRAL_MANIPULATION, else 1. It
            // scales the damage and, when the skill is mastered, sets loyalty below.
            int multiple=1;
            if (SkillUtils.isSkillToggled(entity,VExtraSkills.SPIRAL_DOMINATION.get())) {
                multiple=3;
            }else if (SkillUtils.isSkillToggled(entity,VExtraSkills.SPIRAL_MANIPULATION.get())){
                multiple=2;
            }

            baseDamage=baseDamage*multiple;

            // SEVERER_BLADE is matched by item identity before the trident, spear and kunai type
            // checks.
            if (stack.m_41720_().equals(TensuraToolItems.SEVERER_BLADE.get())) {
                SevererBladeProjectile severerBladeProjectile = new SevererBladeProjectile(level, entity, true, stack);
                severerBladeProjectile.setBaseDamage(baseDamage);
                return severerBladeProjectile;
            } else {
                if (stack.m_41720_() instanceof TridentItem) {
                    ThrownTrident trident = new ThrownTrident(level, entity, stack);
                    trident.m_36781_(baseDamage);
                    return trident;
                } else if (stack.m_41720_() instanceof SimpleSpearItem) {
                    SpearProjectile spear = new SpearProjectile(level, entity, stack, true);
                    spear.m_36781_(baseDamage);
                    if (instance != null && instance.isMastered(entity)) {
                        // Mastery raises the spear's loyalty to at least multiple and keeps any
                        // higher value it already had.
                        spear.setLoyaltyLevel(Math.max(multiple, spear.getLoyaltyLevel()));
                    }

                    return spear;
                } else if (stack.m_41720_() instanceof KunaiItem) {
                    // The kunai projectile is built from kunai, derived from stack through
                    // m_41777_ and m_41764_(1), rather than from the held stack itself.
                    ItemStack kunai = stack.m_41777_();
                    kunai.m_41764_(1);
                    KunaiProjectile kunaiProjectile = new KunaiProjectile(level, entity, kunai, true);
                    kunaiProjectile.m_36781_(baseDamage);
                    if (instance != null && instance.isMastered(entity)) {
                        kunaiProjectile.setLoyaltyLevel(Math.max(multiple, kunaiProjectile.getLoyaltyLevel()));
                    }

                    return kunaiProjectile;
                } else {
                    // This fallback handles every other item, including an empty stack. Its source
                    // item gets m_41764_(1), and its weapon damage is set separately from
                    // getMainWeaponDamage.
                    ThrownItemProjectile projectile = new ThrownItemProjectile(level, entity, stack, true, baseDamage);
                    projectile.getSourceItem().m_41764_(1);
                    projectile.setWeaponDamage(DamageSourceHelper.getMainWeaponDamage(entity, null));
                    if (instance != null && instance.isMastered(entity)) {
                        // Unlike the spear and kunai branches, loyalty here is set to multiple
                        // outright rather than raised to it.
                        projectile.setLoyaltyLevel(multiple);
                    }

                    return projectile;
                }
            }
        }
    }

    /**
     * Looks up the targeted living entity within range 50, far beyond the range 4 used by the
     * knockback check in onPressed.
     */
    @Nullable
    public static LivingEntity getHomingEntity(LivingEntity player) {
        return SkillHelper.getTargetingEntity(player, 50.0, false);
    }
}
