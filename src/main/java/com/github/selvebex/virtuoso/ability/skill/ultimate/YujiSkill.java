/*
 * Implements an ultimate skill with three modes, driven through the Skill framework's hooks:
 * damage taken, a per-tick update, hits dealt and key presses. Mode 1 adds spiritual damage to
 * hits. Mode 2 toggles the SIMPLE state, or once mastered sends the user and nearby living
 * entities into the AVALON dimension. Mode 3 stacks CLEAVE on hits and then detonates it on a
 * press. Domain state lives in the instance tag (InDomain, SoulDomain, the saved return position
 * and OriginalPositions); goToDomain writes it, and handleExit reads and clears it and does
 * nothing unless InDomain is set. The recorded positions are also copied into the player's
 * persistent data for YujiHandler.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.handlers.YujiHandler;
import com.github.selvebex.virtuoso.registry.dimensions.VirtuosoDimensions;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.enchantment.TensuraEnchantments;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSources;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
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
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no fields: per-user state is kept in the instance tag and on the entities themselves, so
 * one object can serve every holder of the skill.
 */
public class YujiSkill extends Skill {
   public YujiSkill() {
      super(SkillType.ULTIMATE);
   }

   /**
    * Reads the configured integer on each call and widens it to double.
    */
   public double getObtainingEpCost() {
      return (double)((Integer)VirtuosoConfig.INSTANCE.skillsConfig.izanagiMPRequirement.get());
   }

   /**
    * All three conditions must hold: the ULT_OBTAINMENT game rule is on, SOUL_SHRINE is mastered,
    * and the stack from m_21205_ carries SOUL_EATER at level 1 or above. newEP is never consulted,
    * so EP alone never qualifies.
    */
   public boolean meetEPRequirement(Player entity, double newEP) {
      if (!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) {
         return false;
      } else if (SkillUtils.isSkillMastered(entity, VUniqueSkills.SOUL_SHRINE.get())) {
         return entity.m_21205_().getEnchantmentLevel(TensuraEnchantments.SOUL_EATER.get()) > 0;
      } else {
         return false;
      }
   }

   /**
    * SOUL_SHRINE is removed and the acquire message is sent only for players, only with
    * non-negative mastery and only for a non-temporary grant, so this skill replaces its
    * prerequisite. A temporary grant leaves SOUL_SHRINE in place.
    */
   public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
      if (instance.getMastery() >= 0 && !instance.isTemporarySkill() && entity instanceof Player) {
         Player player = (Player)entity;
         SkillStorage storage = SkillAPI.getSkillsFrom(player);
         Skill previousSkill = VUniqueSkills.SOUL_SHRINE.get();
         storage.forgetSkill(previousSkill);
         player.m_5661_(Component.m_237115_("virtuoso.ultimate.acquire.izanagi").m_6270_(Style.f_131099_), false);
      }

   }

   public double learningCost() {
      return 1000.0;
   }

   /**
    * Always true, so onTick runs on every tick whether or not the skill is toggled; onTick itself
    * gates on the domain flags.
    */
   public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
      return true;
   }

   public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
      return true;
   }

   /**
    * Inside a cleave domain (InDomain true, SoulDomain false), each tick reapplies CLEAVE for 200
    * ticks to every other living entity within 100 blocks. Targets with SIMPLE and players with
    * f_35934_ set are skipped.
    */
   public void onTick(ManasSkillInstance instance, LivingEntity entity) {
      if (instance.getOrCreateTag().m_128471_("InDomain") && !Boolean.valueOf(instance.getOrCreateTag().m_128471_("SoulDomain"))) {
         List<LivingEntity> list = (List)entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(100.0), (living) -> {
            return !living.m_7306_(entity) && living.m_6084_();
         });
         if (!list.isEmpty()) {
            for(LivingEntity target : list) {
               if (!target.m_21023_(VirtuosoMobEffects.SIMPLE.get()) && (!(target instanceof Player) || !((Player)target).m_150110_().f_35934_)) {
                  // A fresh target starts at level 1; otherwise the level jumps to the current
                  // amplifier plus 2, so successive ticks give 1, 3, 5, 7 and so on.
                  int level = 1;
                  if (target.m_21124_(VirtuosoMobEffects.CLEAVE.get()) != null) {
                     level = ((MobEffectInstance)Objects.requireNonNull(target.m_21124_(VirtuosoMobEffects.CLEAVE.get()))).m_19564_() + 2;
                  }

                  target.m_7292_(new MobEffectInstance(VirtuosoMobEffects.CLEAVE.get(), 200, level));
               }
            }
         }
      }

   }

   /**
    * Must match the cases handled in nextMode, getModeName, magiculeCost and onPressed, which all
    * use modes 1 to 3.
    */
   public int modes() {
      return 3;
   }

   /**
    * Forward cycles 1 to 2, 2 to 3 and 3 to 1, and sends any other value to 1. Reverse cycles 1 to
    * 3, 3 to 2 and 2 to 1, and sends any other value to 0.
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

   /**
    * The numbers match onPressed and onDamageEntity: 1 is soul dismantle, 2 is domain and 3 is
    * cleave. Any other value gets an empty component.
    */
   public Component getModeName(int mode) {
      return switch (mode) {
         case 1 -> Component.m_237115_("virtuoso.skill.mode.yuji.soul_dismantle");
         case 2 -> Component.m_237115_("virtuoso.skill.mode.yuji.domain");
         case 3 -> Component.m_237115_("virtuoso.skill.mode.yuji.cleave");
         default -> Component.m_237119_();
      };
   }

   /**
    * Acts only on events that are not already canceled, and only while the victim has SIMPLE.
    */
   public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
      if (!event.isCanceled()) {
         LivingEntity entity = event.getEntity();
         if (entity.m_21023_(VirtuosoMobEffects.SIMPLE.get())) {
            DamageSource damageSource = event.getSource();
            // A dodge needs the source's two entity getters to return the same non-null entity,
            // plus a random float no greater than 0.5, so roughly half of the qualifying attacks
            // are dodged.
            if (damageSource.m_7640_() != null && damageSource.m_7640_() == damageSource.m_7639_() && !((double)entity.m_217043_().m_188501_() > 0.5)) {
               entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 2.0F, 1.0F);
               // The event is canceled first, then SkillUtils.canNegateDodge may restore the hit;
               // the sound has already played in either case.
               event.setCanceled(true);
               if (SkillUtils.canNegateDodge(entity, damageSource)) {
                  event.setCanceled(false);
               }

            }
         }
      }
   }

   /**
    * Runs whether or not the event was canceled. With SIMPLE, spiritual damage is cut to 20% and
    * Tensura magic to 50%, so 10 becomes 2 or 5; without SIMPLE only spiritual damage is halved.
    * Because of the else-if, a source that counts as both spiritual and magic gets only the
    * spiritual factor.
    */
   public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {
      LivingEntity entity = event.getEntity();
      if (entity.m_21023_(VirtuosoMobEffects.SIMPLE.get())) {
         DamageSource source = event.getSource();
         if (DamageSourceHelper.isSpiritual(source)) {
            event.setAmount((float)((double)event.getAmount() * 0.2));
         } else if (DamageSourceHelper.isTensuraMagic(source)) {
            event.setAmount((float)((double)event.getAmount() * 0.5));
         }
      } else {
         DamageSource source = event.getSource();
         if (DamageSourceHelper.isSpiritual(source)) {
            event.setAmount((float)((double)event.getAmount() * 0.5));
         }
      }

   }

   /**
    * Cost per press, by mode: 200000 for mode 2, 20000 for mode 3, and nothing for mode 1 or any
    * other value.
    */
   public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
      return (double) switch (instance.getMode()) {
         case 2 -> (float)200000L;
         case 3 -> (float)20000L;
         default -> (float)0L;
      };
   }

   /**
    * Called for hits this entity deals. The mode effects run before the black flash check, so mode
    * 1's extra spiritual damage is based on the amount before any 2.5x black flash multiplier.
    */
   public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent e) {
      LivingEntity target = e.getEntity();
      if (instance.getMode() == 1 && isInSlot(entity)) {
         // Adds spiritual damage on top of the normal hit: 2x unmastered or 4x mastered, so a 6
         // damage hit adds 12 or 24.
         int multi = instance.isMastered(entity) ? 4 : 2;
         double amount = (double)multi * (double)e.getAmount();
         DamageSourceHelper.directSpiritualHurt(target, entity, (float)amount);
      } else if (instance.getMode() == 3 && isInSlot(entity)) {
         // Each hit raises CLEAVE by one amplifier level (0, 1, 2, ...) and resets its duration to
         // 200 ticks, with all three display flags off.
         int cleave = 0;
         if (target.m_21023_(VirtuosoMobEffects.CLEAVE.get())) {
            cleave = ((MobEffectInstance)Objects.requireNonNull(target.m_21124_(VirtuosoMobEffects.CLEAVE.get()))).m_19564_() + 1;
         }

         target.m_7292_(new MobEffectInstance(VirtuosoMobEffects.CLEAVE.get(), 200, cleave, false, false, false));
      }

      // A black flash needs the skill toggled, the user as the source's direct entity, and an
      // attack that DamageSourceHelper counts as physical.
      if (instance.isToggled() && e.getSource().m_7640_() == entity && DamageSourceHelper.isPhysicalAttack(e.getSource())) {
         this.onBlackFlash(instance, entity, e);
      }

   }

   /**
    * On success the hit is multiplied by 2.5 (10 becomes 25) and ZONE is granted for 2000 ticks at
    * amplifier zone times multiplier. Without ZONE, an unmastered user needs a roll of 95 or more
    * (6%) and a mastered one 90 or more (11%). With ZONE both thresholds drop by 45, to 50 (51%)
    * and 45 (56%). The ZONE amplifier runs from 2 (unmastered, no ZONE) to 6 (mastered, in ZONE).
    */
   private void onBlackFlash(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent e) {
      LivingEntity target = e.getEntity();
      int chance = instance.isMastered(entity) ? 90 : 95;
      int multiplier = instance.isMastered(entity) ? 3 : 2;
      int zone = entity.m_21023_(VirtuosoMobEffects.ZONE.get()) ? 2 : 1;
      int zone2 = entity.m_21023_(VirtuosoMobEffects.ZONE.get()) ? 45 : 0;
      // Roll 1..100; being in the zone widens the success window
      if (entity.m_217043_().m_188503_(100) + 1 >= chance - zone2) {
         entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.ZONE.get(), 2000, zone * multiplier, false, false, false));
         e.setAmount((float)((double)e.getAmount() * 2.5));
         TensuraParticleHelper.addServerParticlesAroundSelf(target, TensuraParticles.DARK_RED_LIGHTNING_SPARK.get());
         TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123747_);
      }

   }

   /**
    * Everything is skipped when SkillHelper.outOfMagicule returns true for this instance. This
    * check runs before any mode branch.
    */
   public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
      if (!SkillHelper.outOfMagicule(entity, instance)) {
         if (instance.getMode() == 2) {
            // Unmastered mode 2 toggles SIMPLE. Entering sets a cooldown of 60, applies SIMPLE,
            // refills resources and spawns particles. A press while SIMPLE is active removes it
            // early and plays a sound.
            if (!instance.isMastered(entity)) {
               if (!entity.m_21023_(VirtuosoMobEffects.SIMPLE.get())) {
                  if (SkillHelper.outOfMagicule(entity, instance)) {
                     return;
                  }

                  instance.setCoolDown(60);
                  entity.m_21153_(entity.m_21233_());
                  entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_215769_, SoundSource.PLAYERS, 1.0F, 1.0F);
                  entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.SIMPLE.get(), this.isMastered(instance, entity) ? 60 : 30, 1, false, false, false));
                  if (entity instanceof Player) {
                     Player player = (Player)entity;
                     // Only players have this capability. Magicule and aura are raised to their
                     // max attributes when below them and left unchanged when above. The
                     // capability is synced only when one of the values actually changed.
                     TensuraPlayerCapability.getFrom(player).ifPresent((cap) -> {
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
                  TensuraParticleHelper.spawnServerParticles(entity.f_19853_, TensuraParticles.LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 55, 0.08, 0.08, 0.08, 0.5, true);
                  TensuraParticleHelper.spawnServerParticles(entity.f_19853_, TensuraParticles.YELLOW_LIGHTNING_SPARK.get(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 55, 0.08, 0.08, 0.08, 0.5, true);
               } else {
                  entity.m_21195_(VirtuosoMobEffects.SIMPLE.get());
                  entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0F, 1.0F);
               }
            } else if (instance.isMastered(entity) && entity.m_6144_()) {
               if (entity.m_6144_() && instance.getOrCreateTag().m_128471_("InDomain")) {
                  this.handleExit((Player)entity, instance);
                  instance.setCoolDown(1800);
               } else {
                  // AVALON is resolved here so YujiHandler can load its structures before anyone
                  // is moved; goToDomain looks it up again and handles a missing level itself.
                  ResourceKey<Level> dimension = (ResourceKey)VirtuosoDimensions.AVALON;
                  ServerLevel serverLevel = ((MinecraftServer)Objects.requireNonNull(entity.m_20194_())).m_129880_(dimension);
                  assert serverLevel != null;

                  // A random boolean picks the domain kind, with roughly even odds: true gives a
                  // soul domain and false a cleave domain.
                  boolean domain = entity.m_217043_().m_188499_();
                  YujiHandler.loadDomainStructures(serverLevel);
                  this.goToDomain((Player)entity, instance, domain);
               }

               // A mastery point is added both on entering and on exiting.
               instance.addMasteryPoint(entity);
            }
         } else if (instance.getMode() == 3) {
            // Mode 3 detonates CLEAVE. Inside a cleave domain it covers 100 blocks with death aura
            // damage; elsewhere it covers 15 blocks with space elemental damage. Damage is the
            // amplifier times 100, or 150 when mastered, so amplifier 3 deals 300 or 450 and
            // amplifier 0 deals nothing. CLEAVE is removed in every case, so the stacks must be
            // built up again.
            if (instance.getOrCreateTag().m_128471_("InDomain") && !Boolean.valueOf(instance.getOrCreateTag().m_128471_("SoulDomain"))) {
               List<LivingEntity> list = (List)entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(100.0), (living) -> {
                  return !living.m_7306_(entity) && living.m_6084_();
               });
               if (!list.isEmpty()) {
                  for(LivingEntity target : list) {
                     if (target.m_21023_(VirtuosoMobEffects.CLEAVE.get())) {
                        int cleave = ((MobEffectInstance)Objects.requireNonNull(target.m_21124_(VirtuosoMobEffects.CLEAVE.get()))).m_19564_();
                        target.m_6469_(sourceWithMP(VirtuosoDamageSources.deathAura(entity), entity, instance), (float)(cleave * (instance.isMastered(entity) ? 150 : 100)));
                        target.m_21195_(VirtuosoMobEffects.CLEAVE.get());
                     }
                  }
               }
            } else {
               List<LivingEntity> list = (List)entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(15.0), (living) -> {
                  return !living.m_7306_(entity) && living.m_6084_();
               });
               if (!list.isEmpty()) {
                  for(LivingEntity target : list) {
                     if (target.m_21023_(VirtuosoMobEffects.CLEAVE.get())) {
                        int cleave = ((MobEffectInstance)Objects.requireNonNull(target.m_21124_(VirtuosoMobEffects.CLEAVE.get()))).m_19564_();
                        target.m_6469_(sourceWithMP(TensuraDamageSources.elementalAttack("tensura.space_attack", entity, false), entity, instance), (float)(cleave * (instance.isMastered(entity) ? 150 : 100)));
                        target.m_21195_(VirtuosoMobEffects.CLEAVE.get());
                     }
                  }
               }
            }
         } else if (instance.getMode() == 1 && instance.getOrCreateTag().m_128471_("SoulDomain") && instance.getOrCreateTag().m_128471_("InDomain")) {
            List<LivingEntity> list = (List)entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(100.0), (living) -> {
               return !living.m_7306_(entity) && living.m_6084_();
            });
            if (!list.isEmpty()) {
               for(LivingEntity target : list) {
                  float amount = (float)entity.m_21051_(Attributes.f_22281_).m_22135_();
                  DamageSourceHelper.directSpiritualHurt(target, entity, amount * 8.0F);
               }

               instance.setCoolDown(5);
            }
         }
      }

   }

   /**
    * Building a BlockPos from doubles floors each coordinate, so the return point snaps to a
    * block: 10.7 becomes 10 and -3.2 becomes -4.
    */
   private BlockPos readLocationFromTag(CompoundTag tag) {
      double x = tag.m_128459_("PosX");
      double y = tag.m_128459_("PosY");
      double z = tag.m_128459_("PosZ");
      return new BlockPos(x, y, z);
   }

   /**
    * Undoes goToDomain. currentLevel is captured before the player moves, so the UUID lookups
    * below search the level the player left, where the recorded entities were sent.
    */
   private void handleExit(Player player, ManasSkillInstance instance) {
      ServerLevel currentLevel = (ServerLevel)player.m_9236_();
      if (instance.getOrCreateTag().m_128471_("InDomain")) {
         CompoundTag tag = instance.getOrCreateTag();
         BlockPos playerPosition = this.readLocationFromTag(tag);
         // The saved level id is turned back into a level key. If it differs from the player's
         // current level the player moves across dimensions; otherwise the player is only
         // repositioned.
         ResourceKey<Level> playerDimension = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation(tag.m_128461_("Level")));
         if (!player.f_19853_.m_46472_().equals(playerDimension)) {
            ServerLevel targetLevel = player.m_20194_().m_129880_(playerDimension);
            // If the saved level cannot be found, the player stays where they are, but the tag is
            // still cleared below.
            if (targetLevel != null) {
               // SPATIAL_BLOCKADE is removed before every cross-dimension move, both here and for
               // each recorded living entity.
               if (player.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get())) {
                  player.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
               }

               SkillHelper.moveAcrossDimensionTo(player, (double)playerPosition.m_123341_(), (double)playerPosition.m_123342_(), (double)playerPosition.m_123343_(), 1.0F, 1.0F, targetLevel);
            }
         } else {
            player.m_6034_((double)playerPosition.m_123341_(), (double)playerPosition.m_123342_(), (double)playerPosition.m_123343_());
         }

         CompoundTag positionsTag = tag.m_128469_("OriginalPositions");

         // Each recorded entity goes back to its own saved position and dimension. UUIDs not found
         // in currentLevel are skipped.
         for(String entityKey : positionsTag.m_128431_()) {
            UUID entityUUID = UUID.fromString(entityKey);
            Entity entity = currentLevel.m_8791_(entityUUID);
            if (entity != null) {
               CompoundTag entityData = positionsTag.m_128469_(entityKey);
               BlockPos position = new BlockPos(entityData.m_128459_("x"), entityData.m_128459_("y"), entityData.m_128459_("z"));
               ResourceKey<Level> dimension = ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation(entityData.m_128461_("dimension")));
               if (!entity.f_19853_.m_46472_().equals(dimension)) {
                  ServerLevel targetLevel = player.m_20194_().m_129880_(dimension);
                  if (targetLevel != null) {
                     if (entity instanceof LivingEntity) {
                        LivingEntity living = (LivingEntity)entity;
                        if (living.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get())) {
                           living.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
                        }
                     }

                     SkillHelper.moveAcrossDimensionTo(entity, (double)position.m_123341_(), (double)position.m_123342_(), (double)position.m_123343_(), 1.0F, 1.0F, targetLevel);
                  }
               } else {
                  entity.m_6034_((double)position.m_123341_(), (double)position.m_123342_(), (double)position.m_123343_());
               }
            }
         }

         // Clears every domain key from both the instance tag and the player's persistent data.
         // InDomain is left explicitly false, which onTick and onPressed read as being outside a
         // domain.
         tag.m_128473_("OriginalPositions");
         player.getPersistentData().m_128473_("OriginalPositions");
         player.getPersistentData().m_128473_("InsideDomain");
         tag.m_128473_("PosX");
         tag.m_128473_("PosY");
         tag.m_128473_("PosZ");
         tag.m_128473_("Level");
         tag.m_128473_("InDomain");
         tag.m_128379_("InDomain", false);
      }

   }

   /**
    * Stores exact doubles plus the level id string under the keys that readLocationFromTag and
    * handleExit read back.
    */
   private void writeLocationToTag(CompoundTag tag, Player player) {
      tag.m_128347_("PosX", player.m_20185_());
      tag.m_128347_("PosY", player.m_20186_());
      tag.m_128347_("PosZ", player.m_20189_());
      tag.m_128359_("Level", player.f_19853_.m_46472_().m_135782_().toString());
   }

   /**
    * type selects the domain kind. If AVALON is missing, the player only gets an error message and
    * no state changes. Otherwise the return point is saved first. Every living entity within 20
    * blocks (40 when mastered) is then recorded with its position and dimension and moved to the
    * fixed point 1048, 100, 1048 in AVALON, and the player follows last.
    */
   private void goToDomain(Player player, ManasSkillInstance instance, boolean type) {
      ServerLevel currentLevel = (ServerLevel)player.m_9236_();
      ServerLevel avalon = currentLevel.m_7654_().m_129880_(VirtuosoDimensions.AVALON);
      if (avalon == null) {
         player.m_5661_(Component.m_237115_("error.dimension.not_found"), false);
      } else {
         this.writeLocationToTag(instance.getOrCreateTag(), player);
         CompoundTag originalPositions = new CompoundTag();
         List<Entity> nearbyEntities;
         if (instance.isMastered(player)) {
            nearbyEntities = currentLevel.m_6443_(Entity.class, player.m_20191_().m_82400_(40.0), (e) -> {
               return e instanceof LivingEntity;
            });
         } else {
            nearbyEntities = currentLevel.m_6443_(Entity.class, player.m_20191_().m_82400_(20.0), (e) -> {
               return e instanceof LivingEntity;
            });
         }

         // The player falls inside their own box query; removing them keeps them out of
         // OriginalPositions and out of the loop.
         nearbyEntities.remove(player);

         for(Entity entity : nearbyEntities) {
            CompoundTag entityData = new CompoundTag();
            entityData.m_128379_("InsideDomain", true);
            entityData.m_128347_("x", entity.m_20185_());
            entityData.m_128347_("y", entity.m_20186_());
            entityData.m_128347_("z", entity.m_20189_());
            entityData.m_128359_("dimension", currentLevel.m_46472_().m_135782_().toString());
            // Keys are UUID strings so that handleExit can parse them back with UUID.fromString.
            originalPositions.m_128365_(entity.m_20148_().toString(), entityData);
            if (entity instanceof LivingEntity) {
               LivingEntity living = (LivingEntity)entity;
               if (living.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get())) {
                  living.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
               }
            }

            SkillHelper.moveAcrossDimensionTo(entity, 1048.0, 100.0, 1048.0, 1.0F, 1.0F, avalon);
         }

         if (player.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get())) {
            player.m_21195_(TensuraMobEffects.SPATIAL_BLOCKADE.get());
         }

         // YujiHandler reads these from the player's data for the timed return and the return on logout.
         player.getPersistentData().m_128365_("OriginalPositions", originalPositions);
         player.getPersistentData().m_128379_("InsideDomain", true);
         SkillHelper.moveAcrossDimensionTo(player, 1048.0, 100.0, 1048.0, 1.0F, 1.0F, avalon);
         // handleExit reads the instance tag copy and also removes the persistent-data copy.
         instance.getOrCreateTag().m_128365_("OriginalPositions", originalPositions);
         instance.getOrCreateTag().m_128379_("InDomain", true);
         // SoulDomain decides what the domain enables: true unlocks the mode 1 press, while false
         // enables the onTick CLEAVE aura and the 100 block mode 3 detonation.
         if (type) {
            instance.getOrCreateTag().m_128379_("SoulDomain", true);
            player.m_5661_(Component.m_237115_("virtuoso.ultimate.domain.soul").m_6270_(Style.f_131099_), false);
         } else {
            instance.getOrCreateTag().m_128379_("SoulDomain", false);
            player.m_5661_(Component.m_237115_("virtuoso.ultimate.domain.cleave").m_6270_(Style.f_131099_), false);
         }

         // Entering sets the same 1800 cooldown as exiting.
         instance.setCoolDown(1800);
      }
   }

   public ResourceLocation getSkillIcon() {
      return new ResourceLocation("virtuoso", "textures/skill/ultimate/izanagi.png");
   }

   /**
    * Builds a new list on each call. It is empty unless the skill is toggled; otherwise it holds
    * eight effects, SPATIAL_BLOCKADE among them.
    */
   @NotNull
   public List<MobEffect> getImmuneEffects(ManasSkillInstance instance, LivingEntity entity) {
      List<MobEffect> list = new ArrayList();
      if (!instance.isToggled()) {
         return list;
      } else {
         list.add(TensuraMobEffects.SPATIAL_BLOCKADE.get());
         list.add(TensuraMobEffects.SOUL_DRAIN.get());
         list.add(TensuraMobEffects.FEAR.get());
         list.add(TensuraMobEffects.BURDEN.get());
         list.add(TensuraMobEffects.FATAL_POISON.get());
         list.add(TensuraMobEffects.PARALYSIS.get());
         list.add(TensuraMobEffects.PETRIFICATION.get());
         list.add(MobEffects.f_19614_);
         return list;
      }
   }
}
