/*
 * Implements a unique skill with a passive on-hit effect and three pressed modes. While toggled
 * and off cooldown, physical or arrow hits put the TUSK effect on the victim. Mode 1 knocks a
 * close targeted entity away, or throws the main-hand item as a projectile built by getProjectile.
 * Mode 2 puts a stronger TUSK effect on a target up to 30 blocks away. Mode 3 fires a nail
 * projectile, which starts behind the target when the user crouches. Each mode sets its own
 * cooldown on the shared skill instance, and only mastery unlocks mode 3 in the mode cycle.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.selvebex.virtuoso.entity.magic.projectile.TuskNailProjectile;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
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
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.mojang.math.Vector3f;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SnowballItem;
import net.minecraft.world.item.ThrowablePotionItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Skill of type UNIQUE. All behaviour comes from overridden hooks on the skill instance, and the
 * class keeps no fields.
 */
public class TuskSkill extends Skill {
    public TuskSkill() {
        super(Skill.SkillType.UNIQUE);
    }

    @Override
    public double getObtainingEpCost() {
        return 377_000;
    }

    public boolean meetEPRequirement(Player entity, double newEP) {
        // With the gamerule on, the EP amount passed in plays no part, and mastery of both Spin
        // and Concentrator decides. With the gamerule off, the skill can never be obtained this
        // way.
        if (entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) return SkillUtils.isSkillMastered(entity, VUniqueSkills.SPIN.get()) && SkillUtils.isSkillMastered(entity, VExtraSkills.CONCENTRATOR.get());
        else return false;
    }

    public double learningCost() {
        return 9000.0D;
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Flat cost for every user. Mode 3 charges it through outOfEachEP and also hands it to the
        // nail projectile.
        return 4000;
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity livingEntity) {
        return true;
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/unique/tusk1.png");
    }

    public int modes() {
        return 3;
    }


    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Mastered cycle is 1→2→3→1. Unmastered, the mode flips between 1 and 2, and mode 3 falls
        // back to 1. The reverse flag is not consulted, so both directions step the same way.
        if (instance.isMastered(entity)) return instance.getMode() == 3 ? 1 : instance.getMode() + 1;
        else return instance.getMode() == 1 ? 2 : 1;
    }

    public Component getModeName(int mode) {
        MutableComponent modeName;
        // Any mode outside 1–3 gets an empty component.
        switch (mode) {
            case 1:
                modeName = Component.m_237115_("virtuoso.skill.mode.spin.throw");
                break;
            case 2:
                modeName = Component.m_237115_("virtuoso.skill.mode.spin.spiral");
                break;
            case 3:
                modeName = Component.m_237115_("virtuoso.skill.mode.tusk_1.nail");
                break;
            default:
                modeName = Component.m_237119_();
        }
        return modeName;
    }

    public void onTouchEntity(ManasSkillInstance instance, LivingEntity attacker, LivingHurtEvent e) {

        // The cooldown of 6 set at the end limits the passive to one trigger per cooldown window.
        if (!instance.isToggled() || instance.onCoolDown()) return;
        // Only physical attacks, or damage whose source entity is an arrow, apply the effect.
        if (!DamageSourceHelper.isPhysicalAttack(e.getSource()) && !(e.getSource().m_7639_() instanceof AbstractArrow)) return;
        LivingEntity target = e.getEntity();
        // Applies TUSK with the values 40 and 1. Mode 2 passes its own duration and 0 for the
        // second value.
        SkillHelper.checkThenAddEffectSource(target, attacker, VirtuosoMobEffects.TUSK.get(), 40, 1, false, false, false, true);
        DamageSourceHelper.markHurt(target, attacker);
        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123813_, 1.0);
        attacker.m_9236_().m_6263_(null, attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
        instance.setCoolDown(6);
    }
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        Level level = entity.m_9236_();
        // Throw mode. If magicule runs out, nothing happens, but the cooldown of 10 below is still
        // set.
        if (instance.getMode() == 1) {
            if (!SkillHelper.outOfMagicule(entity, instance)) {
                instance.addMasteryPoint(entity);
                ItemStack mainHandStack = entity.m_21205_();
                // Only an entity within 4 blocks counts as a knockback target. Otherwise the held
                // item is thrown.
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 4, false);
                if (target != null) {
                    // Knockback strength is 3, or 4 with Spiral Manipulation, or 5 with Spiral
                    // Domination. Domination is checked first, so it wins when both are toggled.
                    double scale = 3;
                    if (SkillUtils.isSkillToggled(entity, VExtraSkills.SPIRAL_DOMINATION.get()))
                        scale += 2;
                    else if (SkillUtils.isSkillToggled(entity, VExtraSkills.SPIRAL_MANIPULATION.get())) {
                        scale += 1;
                    }
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123796_, 1.0);
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    // Builds the offset from user to target, raised by 0.5 so the push lifts, and
                    // divides it by the distance. Normalising on the next line makes the final
                    // speed exactly the scale. Example: a target 2 blocks east gives (2,0.5,0)/2,
                    // normalised to about (0.97,0.24,0), times 3.
                    Vec3 vec3 = (new Vec3(target.m_20185_() - entity.m_20185_(), target.m_20186_() - entity.m_20186_() + 0.5, target.m_20189_() - entity.m_20189_())).m_82490_(1.0 / target.m_20270_(entity));
                    target.m_20256_(vec3.m_82541_().m_82490_(scale));
                    // Flags the entity so the new velocity takes effect and reaches clients.
                    target.f_19812_ = true;
                    target.f_19864_ = true;
                } else {
                    Projectile projectile = getProjectile(level, entity, mainHandStack, instance);
                    // This value only feeds the look-direction call. The launch velocity is fixed
                    // at 2 with zero inaccuracy below.
                    float speed = instance.isToggled() ? 1 : 3;
                    Vector3f direction = new Vector3f(entity.m_20252_(speed));
                    if (projectile instanceof AbstractArrow arrow) {
                        // Creative players' arrows can only be picked up in creative, so survival
                        // players can't farm them.
                        if (entity instanceof Player player && player.m_150110_().f_35937_) arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
                        else arrow.f_36705_ = AbstractArrow.Pickup.ALLOWED;
                    } else if (projectile instanceof ThrowableItemProjectile itemProjectile) {
                        // Throwable item projectiles take the held stack as their item.
                        itemProjectile.m_37446_(mainHandStack);
                    }
                    projectile.m_6686_(direction.m_122239_(), direction.m_122260_(), direction.m_122269_(), 2, 0F);
                    level.m_7967_(projectile);
                    entity.m_21011_(entity.m_7655_(), true);
                    // One item is consumed only for non-creative players, after the projectile is
                    // already in the world.
                    if (entity instanceof Player player && !player.m_150110_().f_35937_) mainHandStack.m_41774_(1);
                }
            }

            instance.setCoolDown(10);
        } else if (instance.getMode() == 2) {
            // Looks for a living target up to 30 blocks away.
            LivingEntity target = SkillHelper.getTargetingEntity(LivingEntity.class, entity, 30, 0.2, false, true);
            // Invulnerable players are skipped. Magicule is checked last, so nothing is spent
            // without a valid target.
            if (target != null && (!(target instanceof Player) || !((Player) target).m_150110_().f_35934_) && !SkillHelper.outOfMagicule(entity, instance)) {
                instance.addMasteryPoint(entity);
                // Mastery halves the cooldown (20→10) and doubles the effect duration (60→120).
                instance.setCoolDown(instance.isMastered(entity) ? 10 : 20);
                int duration = isMastered(instance, entity) ? 120 : 60;
                SkillHelper.checkThenAddEffectSource(target, entity, VirtuosoMobEffects.TUSK.get(), duration, 0, false, false, false, true);
                DamageSourceHelper.markHurt(target, entity);
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123813_, 1.0);
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11691_, SoundSource.PLAYERS, 1.0F, 1.0F);

            }
        } else if (instance.getMode() == 3) {
            // Not enough EP ends the press with no nail and no cooldown.
            if (SkillHelper.outOfEachEP(entity, magiculeCost(entity, instance))) {
                return;
            }
            TuskNailProjectile arrow = new TuskNailProjectile(level, entity);
            arrow.setSkill(instance);
            arrow.setDamage(987.0F);
            arrow.setMpCost(magiculeCost(entity, instance));
            // When the warp fails, the nail starts just below the user's eye height and flies
            // along the look direction at speed 2.
            if (!warpShotArrow(entity, arrow)) {
                arrow.m_6034_(entity.m_20185_(), entity.m_20188_() - 0.2F, entity.m_20189_());
                Vector3f direction = new Vector3f(entity.m_20252_(2.0F));
                arrow.m_6686_((double) direction.m_122239_(), (double) direction.m_122260_(), (double) direction.m_122269_(), 2.0F, 0.0F);
            }
            level.m_7967_(arrow);
            // The sound plays at the nail's position, which is behind the target after a warp.
            level.m_6263_(null, arrow.m_20185_(), arrow.m_20186_(), arrow.m_20189_(), SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F, 1.0F);
            instance.setCoolDown(60);
        }
    }

    // While crouching, the nail is fired from behind the targeted entity instead of from the owner.
    private boolean warpShotArrow(LivingEntity owner, TuskNailProjectile arrow) {
        // A false result tells onPressed to launch the nail from the user instead.
        if (!owner.m_6144_()) {
            return false;
        } else {
            // Searches 30 blocks. With no target, the normal shot is used.
            Entity entity = SkillHelper.getTargetingEntity(owner, 30.0, 0.0, false, false);
            if (entity == null) {
                return false;
            } else {
                arrow.shootFromBehind(entity, 2.0F, 0.0F);
                return true;
            }
        }
    }
    /**
     * Picks the projectile by the stack's item type, and the first matching branch wins. Vanilla
     * throwables keep their own behaviour, an empty hand throws a ThrownItemProjectile, and other
     * items get skill damage. The instance may be null, in which case the unmastered values apply.
     */
    public static Projectile getProjectile(Level level, LivingEntity entity, ItemStack stack, @Nullable ManasSkillInstance instance) {
        Projectile projectile;
        float damage;
        KunaiProjectile kunai;
        if (stack.m_41720_() instanceof ArrowItem arrowItem) {
            AbstractArrow arrow = arrowItem.m_6394_(level, stack, entity);
            // Adds 30, or 50 when mastered, to the arrow's base damage. Example: base 2 gives 32,
            // then 128 with Spiral Domination or 64 with Spiral Manipulation.
            double baseDamage = (double)arrow.m_36789_() + (double)(instance != null && instance.isMastered(entity) ? 50 : 30);
            if (SkillUtils.isSkillToggled(entity, VExtraSkills.SPIRAL_DOMINATION.get()))
                baseDamage *= 4;
            else if (SkillUtils.isSkillToggled(entity, VExtraSkills.SPIRAL_MANIPULATION.get())) {
                baseDamage *= 2;
            }
            arrow.m_36781_(baseDamage);
            projectile = arrow;
        } else if (stack.m_41720_() instanceof ExperienceBottleItem) {
            projectile = new ThrownExperienceBottle(level, entity);
        } else if (stack.m_41720_() instanceof EggItem) {
            projectile = new ThrownEgg(level, entity);
        } else if (stack.m_41720_() instanceof EnderpearlItem) {
            projectile = new ThrownEnderpearl(level, entity);
        } else if (stack.m_41720_() instanceof SnowballItem) {
            projectile = new Snowball(level, entity);
        } else if (stack.m_41720_() instanceof FireworkRocketItem) {
            // The rocket is created at the user's position and launched at an angle.
            projectile = new FireworkRocketEntity(level, stack, entity, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), true);
        } else if (stack.m_41720_() instanceof ThrowablePotionItem) {
            projectile = new ThrownPotion(level, entity);
        } else if (stack.m_41720_() instanceof HolyWaterItem) {
            projectile = new ThrownHolyWater(level, entity);
        } else if (stack.m_41720_() instanceof WebCartridgeItem) {
            projectile = new WebBulletProjectile(level, entity, true, stack, stack);
        } else if (stack.m_41619_()) {
            damage = instance != null && instance.isMastered(entity)? 233.0F : 144.0F;
            int multiple = 1;

            damage *= (float)multiple;
            projectile = new ThrownItemProjectile(level, entity, stack, true, damage);
            ((ThrownItemProjectile)projectile).getSourceItem().m_41764_(1);
            ((ThrownItemProjectile)projectile).setWeaponDamage(DamageSourceHelper.getMainWeaponDamage(entity, null));
            // Loyalty level 1 is given only when mastered.
            if (instance != null && instance.isMastered(entity)) {
                ((ThrownItemProjectile)projectile).setLoyaltyLevel(multiple);
            }
        } else {
            // Held items that aren't vanilla throwables deal 377, or 610 when mastered, before the
            // per-item branch below.
            damage = instance != null && instance.isMastered(entity) ? 610.0F : 377.0F;
            int multiple = 1;

            damage *= (float)multiple;
            // Matches the exact registered item, not a subtype.
            if (stack.m_41720_().equals(TensuraToolItems.SEVERER_BLADE.get())) {
                SevererBladeProjectile blade = new SevererBladeProjectile(level, entity, true, stack);
                blade.setBaseDamage(damage);
                projectile = blade;
            } else if (stack.m_41720_() instanceof TridentItem) {
                ThrownTrident trident = new ThrownTrident(level, entity, stack);
                trident.m_36781_((double)damage);
                projectile = trident;
            } else if (stack.m_41720_() instanceof SimpleSpearItem) {
                SpearProjectile spear = new SpearProjectile(level, entity, stack, true);
                spear.m_36781_((double)damage);
                if (instance != null && instance.isMastered(entity)) {
                    // Max keeps any higher loyalty the spear already has.
                    spear.setLoyaltyLevel(Math.max(multiple, spear.getLoyaltyLevel()));
                }

                projectile = spear;
            } else if (stack.m_41720_() instanceof KunaiItem) {
                // A one-item copy is thrown, so the projectile never shares the held stack. The
                // caller then shrinks the held stack by one.
                ItemStack kunaiStack = stack.m_41777_();
                kunaiStack.m_41764_(1);
                kunai = new KunaiProjectile(level, entity, kunaiStack, true);
                kunai.m_36781_((double)damage);
                if (instance != null && instance.isMastered(entity)) {
                    kunai.setLoyaltyLevel(Math.max(multiple, kunai.getLoyaltyLevel()));
                }

                projectile = kunai;
            } else {
                // Any other item is thrown as a generic item projectile with the same damage,
                // single-count source and mastery loyalty as the empty-hand case.
                projectile = new ThrownItemProjectile(level, entity, stack, true, damage);
                ((ThrownItemProjectile)projectile).getSourceItem().m_41764_(1);
                ((ThrownItemProjectile)projectile).setWeaponDamage(DamageSourceHelper.getMainWeaponDamage(entity, null));
                if (instance != null && instance.isMastered(entity)) {
                    ((ThrownItemProjectile)projectile).setLoyaltyLevel(multiple);
                }
            }
        }
        return projectile;
    }


    @Nullable
    public static LivingEntity getHomingEntity(LivingEntity player) {
        // Returns the living entity the user is aiming at within 50 blocks, or null when there is
        // none.
        return SkillHelper.getTargetingEntity(player, 50.0, false);
    }
}
