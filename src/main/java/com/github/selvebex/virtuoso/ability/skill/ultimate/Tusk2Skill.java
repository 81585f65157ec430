/*
 * Defines an ultimate skill whose press action has three modes. Mode 1 knocks back a close target
 * or throws the main-hand item as a projectile built by getProjectile. Mode 2 fires a nail and
 * adds one to a stored count, and mode 3 spends that count by ringing a target with nails. While
 * toggled, physical or arrow hits also apply the TUSK effect. The instance tag is the shared
 * state: "bullets" links modes 2 and 3, "activatedTimes" paces onTick's messages, and
 * "friendliness", raised through DefUtils, picks which message is shown.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.entity.magic.projectile.TuskNailProjectile;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.DefUtils;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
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
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.mojang.math.Vector3f;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Ultimate skill whose modes, costs and side effects are all set by the overrides below; mode 3
 * becomes selectable only after mastery, through nextMode.
 */
public class Tusk2Skill extends Skill {
    public Tusk2Skill() {
        super(SkillType.ULTIMATE);
    }

    public double getObtainingEpCost() {
        return 610000;
    }

    /**
     * Learning needs the ULT_OBTAINMENT gamerule on and mastery of TUSK_1, MYSTIC_AURA and
     * SPATIAL_MOTION; the EP value passed in is not consulted, and with the gamerule off the
     * result is false.
     */
    public boolean meetEPRequirement(Player entity, double ep) {
        if (entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) {
            return SkillUtils.isSkillMastered(entity, VUniqueSkills.TUSK_1.get()) ? (SkillUtils.isSkillMastered(entity, VExtraSkills.MYSTIC_AURA.get()) && SkillUtils.isSkillMastered(entity, ExtraSkills.SPATIAL_MOTION.get())) : false;
        } else return false;
    }

    public double learningCost() {
        return 9000;
    }

    /**
     * Flat cost regardless of entity or instance; modes 2 and 3 reuse it as the EP check and as
     * the MP cost stamped on each nail.
     */
    public double magiculeCost(LivingEntity ai, ManasSkillInstance skill) {
        return 4000;
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity livingEntity) {
        return true;
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/tusk2.png");
    }

    /**
     * Rolls 1 to 5 from the entity's random source; a 4 or 5 (two chances in five) on an already
     * developed instance adds friendliness, and every other case, including any roll while
     * undeveloped, calls developEgo instead.
     */
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        int i = event.getEntity().m_217043_().m_188503_(5) + 1;
        instance.getOrCreateTag();
        if (i > 3 && DefUtils.isDeveloped(instance)) {
            DefUtils.addFriendliness(instance);
        } else {
            DefUtils.developEgo(instance, event.getEntity());
        }
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    /**
     * Counts ticks in the tag and, every twelfth tick starting at count zero, shows a player with
     * a developed instance an action-bar message chosen by friendliness.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag persistentData = instance.getOrCreateTag();
        int i = persistentData.m_128451_("activatedTimes");
        // The counter is read before it is incremented below, so the first tick (count 0) already
        // shows a message, then counts 12, 24 and so on.
        if (i % 12 == 0) {
            if (entity instanceof Player player && DefUtils.isDeveloped(instance)) {
               // Each message covers an open band of friendliness, e.g. 75 lies in the 50 to 100
               // band and shows message 2; values of zero or below show nothing.
               if (50 > persistentData.m_128451_("friendliness") && persistentData.m_128451_("friendliness") > 0) {
                  player.m_5661_(Component.m_237115_("virtuoso.skill.tusk_2.manas.1").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.AQUA)), true);
               } else if (100 > persistentData.m_128451_("friendliness") && persistentData.m_128451_("friendliness") > 50) {
                  player.m_5661_(Component.m_237115_("virtuoso.skill.tusk_2.manas.2").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.AQUA)), true);
               } else if (200 > persistentData.m_128451_("friendliness") && persistentData.m_128451_("friendliness") > 100) {
                  player.m_5661_(Component.m_237115_("virtuoso.skill.tusk_2.manas.3").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.AQUA)), true);
               } else if (300 > persistentData.m_128451_("friendliness") && persistentData.m_128451_("friendliness") > 200) {
                  player.m_5661_(Component.m_237115_("virtuoso.skill.tusk_2.manas.4").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.AQUA)), true);
               } else if (400 > persistentData.m_128451_("friendliness") && persistentData.m_128451_("friendliness") > 300) {
                  player.m_5661_(Component.m_237115_("virtuoso.skill.tusk_2.manas.5").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.AQUA)), true);
               } else if (500 > persistentData.m_128451_("friendliness") && persistentData.m_128451_("friendliness") > 400) {
                  player.m_5661_(Component.m_237115_("virtuoso.skill.tusk_2.manas.6").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.AQUA)), true);
               } else if (persistentData.m_128451_("friendliness") > 500) {
                  player.m_5661_(Component.m_237115_("virtuoso.skill.tusk_2.manas.7").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.AQUA)), true);
               }
            }
        }
        
        // Stored after the message check so the next tick sees the incremented count; markDirty
        // lets the changed tag be saved.
        persistentData.m_128405_("activatedTimes", i + 1);
        instance.markDirty();
    }

    public int modes() {
        return 3;
    }

    /**
     * Mastered instances cycle 1, 2, 3, 1; unmastered ones flip between 1 and 2, and an unmastered
     * instance sitting on mode 3 moves to 1.
     */
    public int nextMode(LivingEntity livingentity, TensuraSkillInstance mastery, boolean shifting) {
        if (mastery.isMastered(livingentity)) {
            return mastery.getMode() == 3 ? 1 : mastery.getMode() + 1;
        } else {
            return mastery.getMode() == 1 ? 2 : 1;
        }
    }

    public Component getModeName(int mode) {
        MutableComponent name;
        switch (mode) {
        case 1 -> name = Component.m_237115_("virtuoso.skill.mode.spin.throw");
        case 2 -> name = Component.m_237115_("virtuoso.skill.mode.tusk_1.nail");
        case 3 -> name = Component.m_237115_("virtuoso.skill.mode.tusk_2.wormhole");
        // Unknown mode numbers get an empty name rather than null.
        default -> name = Component.m_237119_();
        }
        return name;
    }

    /**
     * Runs when the owner lands a hit on the event's entity; only while toggled, off cooldown, and
     * when the source is physical or its entity is an arrow.
     */
    public void onTouchEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        if (instance.isToggled() && !instance.onCoolDown() && (DamageSourceHelper.isPhysicalAttack(event.getSource()) || ((event.getSource().m_7639_() instanceof AbstractArrow)))) {
            LivingEntity target = event.getEntity();
            // Applies the TUSK effect to the struck entity with this entity as its source, then
            // marks the hurt, adds particles and a sound.
            SkillHelper.checkThenAddEffectSource(target, entity, VirtuosoMobEffects.TUSK.get(), 40, 2, false, false, false, true);
            DamageSourceHelper.markHurt(target, entity);
            TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123813_, 1);
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1, 1);
            // The short cooldown limits how often consecutive hits can reapply the effect.
            instance.setCoolDown(6);
        }
    }
    /**
     * Dispatches on the current mode; modes 2 and 3 return early without setting a cooldown when a
     * cost check fails, while mode 1 sets its cooldown even when out of magicule.
     */
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        // The count of nails fired in mode 2 is kept in the instance tag; mode 3 reads it and uses it up.
        int bullets = tag.m_128451_("bullets");
        Level world = entity.m_9236_();
        if (instance.getMode() == 1) {
            // Knocks back a close target, otherwise throws the main hand item
            if (!SkillHelper.outOfMagicule(entity, instance)) {
                instance.addMasteryPoint(entity);
                DefUtils.addFriendliness(instance);
                ItemStack itemstack = entity.m_21205_();
                // Only a target within 4 blocks is knocked back; with none, the held item is
                // thrown instead.
                final LivingEntity target = SkillHelper.getTargetingEntity(entity, 4.0D, false);
                if (target != null) {
                    // Knockback speed starts at 3 and becomes 5 with Spiral Domination toggled, or
                    // 4 with only Spiral Manipulation.
                    double strength = 3;
                    if (SkillUtils.isSkillToggled(entity, VExtraSkills.SPIRAL_DOMINATION.get())) {
                        strength += 2;
                    } else {
                        if (SkillUtils.isSkillToggled(entity, VExtraSkills.SPIRAL_MANIPULATION.get())) {
                            strength += 1;
                        }
                    }   
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123796_, 1);
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1, 1);
                    // Direction from user to target, lifted by 0.5 so the target is pushed
                    // slightly upward; after normalising, the final velocity has length equal to
                    // strength, e.g. 3 blocks per tick at base.
                    Vec3 vec3 = new Vec3(target.m_20185_() - entity.m_20185_(), target.m_20186_() - entity.m_20186_() + 0.5D, target.m_20189_() - entity.m_20189_());
                    vec3 = vec3.m_82490_(1.0D / (double)target.m_20270_(entity));
                    target.m_20256_(vec3.m_82541_().m_82490_(strength));
                    // These flags make the new motion take effect and be sent to clients instead
                    // of being overwritten.
                    target.f_19812_ = true;
                    target.f_19864_ = true;
                } else {
                    // Passes the instance so mastery bonuses in getProjectile apply.
                    Projectile projectile = Tusk2Skill.getProjectile(world, entity, itemstack, instance);
                    // A toggled skill throws at speed 1, an untoggled one at speed 3.
                    float speed = instance.isToggled() ? 1 : 3;
                    Vector3f vector3f = new Vector3f(entity.m_20252_(1.0F));
                    if (projectile instanceof AbstractArrow abstractArrow) {
                        // Arrows fired by non-creative users can be picked back up; creative
                        // users' arrows are marked creative-only so no free copies are gained.
                        if (!(entity instanceof Player player && player.m_150110_().f_35937_)) {
                            abstractArrow.f_36705_ = AbstractArrow.Pickup.ALLOWED;
                        } else {
                            abstractArrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
                        }
                    } else if (projectile instanceof ThrowableItemProjectile thrown) {
                        // Gives thrown item projectiles the held stack so they carry and show the
                        // right item.
                        thrown.m_37446_(itemstack);
                    }
                    projectile.m_6686_(vector3f.m_122239_(), vector3f.m_122260_(), vector3f.m_122269_(), speed, 0.0F);
                    world.m_7967_(projectile);
                    entity.m_21011_(entity.m_7655_(), true);
                    // Consumes one item from the held stack unless the user is in creative mode.
                    if (!(entity instanceof Player player && player.m_150110_().f_35937_)) itemstack.m_41774_(1);
                }
            }
            instance.setCoolDown(30);
        } else if (instance.getMode() == 2) {//TUSK NAIL
            // Returns before any state changes, so a failed EP check leaves the stored nail count
            // and cooldown untouched.
            if (SkillHelper.outOfEachEP(entity, this.magiculeCost(entity, instance))) {
                return;
            } 
            DefUtils.addFriendliness(instance);
            TuskNailProjectile arrow = new TuskNailProjectile(world, entity);
            arrow.setSkill(instance);
            // Direct shots carry much more damage than mode 3's ring nails (987 vs 233).
            arrow.setDamage(987);
            arrow.setMpCost(this.magiculeCost(entity, instance));
            // With a target in range the nail is launched from behind it; otherwise it starts just
            // under eye height and flies along the look direction at speed 2.
            if (!this.warpShotArrow(entity, arrow)) {
                arrow.m_6034_(entity.m_20185_(), entity.m_20188_() - 0.20000000298023224D, entity.m_20189_());
                Vector3f vector3f = new Vector3f(entity.m_20252_(2.0F));
                arrow.m_6686_((double)vector3f.m_122239_(), (double)vector3f.m_122260_(), (double)vector3f.m_122269_(), 2.0F, 0.0F);
            }

            world.m_7967_(arrow);
            world.m_6263_(null, arrow.m_20185_(), arrow.m_20186_(), arrow.m_20189_(), SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F, 1.0F);
            // Each mode 2 shot, aimed or not, adds one nail for mode 3 to release.
            bullets ++;
            tag.m_128405_("bullets", bullets);
            instance.markDirty();
            instance.addMasteryPoint(entity);
            instance.setCoolDown(60);
        } else if (instance.getMode() == 3) {
            // Releases all stored nails in a ring around the target, aimed at it
            LivingEntity target = SkillHelper.getTargetingEntity(LivingEntity.class, entity, 30.0D, 0.2D, false, true);
            // Needs a target within 30 blocks and at least three stored nails; with fewer, nothing
            // happens and the count is kept.
            if (target != null && bullets >= 3) {
                if (target instanceof Player tplayer) {
                    // Players whose abilities make them invulnerable cannot be targeted, and no
                    // cost is taken.
                    if (tplayer.m_150110_().f_35934_) return;
                }
                if (SkillHelper.outOfMagicule(entity, instance)) return;
                if (SkillHelper.outOfEachEP(entity, this.magiculeCost(entity, instance))) {
                    return;
                }
                DefUtils.addFriendliness(instance);
                // Aim point is the target's position raised to its eye height.
                Vec3 tvec = target.m_20182_().m_82520_(0, target.m_20192_(), 0);
                int count = bullets;
                for (int i = 0; i < count; i++) {
                    // Spaces the nails evenly around the vertical axis at a radius of target width
                    // plus 6, with a random small vertical offset; e.g. four nails sit at 0, 90,
                    // 180 and 270 degrees, and a 0.6-wide target gives radius 6.6.
                    Vec3 pos = tvec.m_82549_(new Vec3(0, (Math.random() - 0.5D), 0.6D).m_82541_().m_82490_((double)(target.m_20205_() + 6)).m_82524_(360.0F * i * 0.017453292F / count));
                    TuskNailProjectile arrow = new TuskNailProjectile(world, entity);
                    arrow.setSkill(instance);
                    arrow.setDamage(233.0F);
                    arrow.m_146884_(pos);
                    // Each nail points straight from its ring position at the aim point.
                    arrow.shootFromRot(tvec.m_82546_(pos).m_82541_());
                    // Short lifetime so nails that miss do not linger.
                    arrow.setLife(50);
                    arrow.setMpCost(this.magiculeCost(entity, instance));
                    world.m_7967_(arrow);
                    // Counts down once per nail, so after the loop the stored count is zero.
                    bullets --;
                }
                tag.m_128405_("bullets", bullets);
                instance.markDirty();
                instance.setCoolDown(180);
            }
        }
    }

    /**
     * Returns whether a target within 30 blocks was found; only then is the nail launched from
     * behind it, so the caller sets position and heading itself on false.
     */
    private boolean warpShotArrow(LivingEntity livingEntity, TuskNailProjectile arrow) {
        Entity target = SkillHelper.getTargetingEntity(livingEntity, 30.0D, 0.0D, false, false);
        if (target == null) {
            return false;
        } else {
            arrow.shootFromBehind(target, 2.0F, 0.0F);
            return true;
        }
    }

     
    /**
     * Builds, but does not spawn or aim, the projectile for a thrown item; the caller shoots and
     * adds it. A null instance skips every mastery bonus. Vanilla and library throwables keep
     * their own behaviour, while arrows and weapon-like items get boosted damage.
     */
    public static Projectile getProjectile(Level world, LivingEntity entity, ItemStack itemstack, @Nullable ManasSkillInstance instance) {
        Item item = itemstack.m_41720_();
        // Kept at 1, so multiplying by it leaves damage unchanged and loyalty at least 1 when
        // mastered.
        int multiple = 1;
        Projectile projectile;
        if (item instanceof ArrowItem arrowitem) {
            AbstractArrow aarrowentity = arrowitem.m_6394_(world, itemstack, entity);
            // Arrow damage adds 30 to the arrow's own base, 20 more when mastered, then is
            // multiplied by 4 with Spiral Domination or by 2 with Spiral Manipulation; a base 2.0
            // arrow gives 32, 52 mastered, or 208 mastered with Domination.
            double baseline = aarrowentity.m_36789_() + 30;
            if (instance != null && instance.isMastered(entity)) {baseline += 20;};
            if (SkillUtils.isSkillToggled(entity, VExtraSkills.SPIRAL_DOMINATION.get())) {
                baseline *= 4;
            } else {if (SkillUtils.isSkillToggled(entity, VExtraSkills.SPIRAL_MANIPULATION.get())) {baseline *= 2;}}
            aarrowentity.m_36781_(baseline);
            projectile = aarrowentity;
        } else if (itemstack.m_41720_() instanceof ExperienceBottleItem) {
            projectile = new ThrownExperienceBottle(world, entity);
        } else if (itemstack.m_41720_() instanceof EggItem) {
            projectile = new ThrownEgg(world, entity);
        } else if (itemstack.m_41720_() instanceof EnderpearlItem) {
            projectile = new ThrownEnderpearl(world, entity);
        } else if (itemstack.m_41720_() instanceof SnowballItem) {
            projectile = new Snowball(world, entity);
        } else if (itemstack.m_41720_() instanceof FireworkRocketItem) {
            projectile = new FireworkRocketEntity(world, itemstack, entity, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), true);
        } else if (itemstack.m_41720_() instanceof ThrowablePotionItem) {
            ThrownPotion thrownPotion = new ThrownPotion(world, entity );
            projectile = thrownPotion;
        } else if (itemstack.m_41720_() instanceof HolyWaterItem){
            projectile = new ThrownHolyWater(world, entity);
        } else if (itemstack.m_41720_() instanceof WebCartridgeItem){
            projectile = new WebBulletProjectile(world, entity, true, itemstack, itemstack);
        } else {
            // Fallback damage: an empty hand deals 233 (377 mastered), any held item 377 (610
            // mastered); the cases below choose the projectile type for it.
            float damage;
            if (itemstack.m_41619_()) {
                damage = (instance != null && instance.isMastered(entity)) ? 377F : 233F;
            } else {
                damage = (instance != null && instance.isMastered(entity)) ? 610F : 377F;
            }
            damage = damage * multiple;
            if (itemstack.m_41720_().equals(TensuraToolItems.SEVERER_BLADE.get())) {  
                SevererBladeProjectile severerBladeProjectile = new SevererBladeProjectile(world, entity, true, itemstack);
                severerBladeProjectile.setBaseDamage(damage);
                projectile = severerBladeProjectile;
            } else if (itemstack.m_41720_() instanceof TridentItem) {
                ThrownTrident tridentEntity = new ThrownTrident(world, entity, itemstack);
                tridentEntity.m_36781_(damage);
                projectile = tridentEntity;
            } else if (itemstack.m_41720_() instanceof SimpleSpearItem) {
                SpearProjectile spearProjectile = new SpearProjectile(world, entity, itemstack, true);
                spearProjectile.m_36781_(damage);
                // Mastery gives at least loyalty 1 without lowering a higher existing level.
                if (instance != null && instance.isMastered(entity)) {spearProjectile.setLoyaltyLevel(Math.max(multiple, spearProjectile.getLoyaltyLevel()));}
                projectile = spearProjectile;
            } else if (itemstack.m_41720_() instanceof KunaiItem) {
                // Throws a single-item copy so the projectile does not carry the whole stack; the
                // caller shrinks the original by one.
                ItemStack thrownItem = itemstack.m_41777_();
                thrownItem.m_41764_(1);
                KunaiProjectile kunai = new KunaiProjectile(world, entity, thrownItem, true);
                kunai.m_36781_(damage);
                if (instance != null && instance.isMastered(entity)) {kunai.setLoyaltyLevel(Math.max(multiple, kunai.getLoyaltyLevel()));}
                projectile = kunai;
            } else {
                // Any other item, including an empty hand, becomes a generic thrown item whose
                // source is trimmed to one and which also carries the main weapon's damage.
                ThrownItemProjectile nonArrow = new ThrownItemProjectile(world, entity, itemstack, true, damage);
                nonArrow.getSourceItem().m_41764_(1);
                nonArrow.setWeaponDamage(DamageSourceHelper.getMainWeaponDamage(entity, null));
                if (instance != null && instance.isMastered(entity)) {nonArrow.setLoyaltyLevel(multiple);}
                projectile = nonArrow;
            }
        }
        return projectile;
    }


    /**
     * Returns the entity targeted within 50 blocks, or null when there is none.
     */
    @Nullable
    public static LivingEntity getHomingEntity(LivingEntity player) {
        return SkillHelper.getTargetingEntity(player, 50.0D, false);
    }
}
