/*
 * Implements an ultimate skill with five press modes, cycled by nextMode and costed by
 * magiculeCost: a crafting or enchantment menu, effect cleansing or skill plunder or block
 * changes, random item enchanting, a skill-construction menu, and a timed self-buff. The mode-5
 * cooldown set in onPressed also pauses the passive mode-5 effects in onTick and onTouchEntity.
 * VirtuosoUtils.janusOwner is static state shared across players. onLearnSkill sets it, and
 * meetEPRequirement and canInteractSkill read it when the TRUE_ULTIMATE gamerule is on.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.ability.skill.VirtuosoUtils;
import com.github.selvebex.virtuoso.ability.skill.unique.ThinkerSkill;
import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.menu.TempJanusMenu;
import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.JanusUtils;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.manascore.skill.SkillRegistry;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.data.TensuraTags;
import com.github.manasmods.tensura.effect.template.TensuraMobEffect;
import com.github.manasmods.tensura.event.SkillGriefEvent;
import com.github.manasmods.tensura.event.SkillPlunderEvent;
import com.github.manasmods.tensura.menu.DegenerateCraftingMenu;
import com.github.manasmods.tensura.menu.DegenerateEnchantmentMenu;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.enchantment.TensuraEnchantments;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.world.TensuraGameRules;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.HoneycombItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WeatheringCopper;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.network.NetworkHooks;

public class JanusSkill extends Skill {

  public JanusSkill() {
    super(SkillType.ULTIMATE);
  }

  @Override
  public double getObtainingEpCost() {
    // The EP cost comes from the config value, so it can change without touching this class.
    return VirtuosoConfig.INSTANCE.skillsConfig.janusMPRequirement.get();
  }

  @Override
  public double learningCost() {
    return 1000;
  }
  @Override
  public boolean canBeToggled(final ManasSkillInstance instance, final LivingEntity living) {
    return true;
  }

  @Override
  public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
      // Toggling reuses ThoughtAccelerationSkill's handler with ThinkerSkill's ACCELERATION
      // constant, so switching on or off has the same effect as that skill's toggle.
      ThoughtAccelerationSkill.onToggle(instance, entity, ThinkerSkill.ACCELERATION, true);
  }

  @Override
  public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
      ThoughtAccelerationSkill.onToggle(instance, entity, ThinkerSkill.ACCELERATION, false);
  }

  @Override
  public int modes() {
    return 5;
  }

  @Override
  public Component getModeName(int mode) {
    // Modes are numbered from 1 to 5, matching modes(). Any other value gets an empty component.
    return switch (mode) {
      case 1 -> Component.m_237115_("virtuoso.skill.mode.modifier.craft");
      case 2 -> Component.m_237115_("virtuoso.skill.mode.modifier.separate");
      case 3 -> Component.m_237115_("virtuoso.skill.mode.modifier.modify");
      case 4 -> Component.m_237115_("virtuoso.skill.mode.janus.construct");
      case 5 -> Component.m_237115_("virtuoso.skill.mode.janus.modification");
      default -> Component.m_237119_();
    };
  }

  @Override
  public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
    // Modes run as a ring. Forward goes 5 to 1 and reverse goes 1 to 5. An unknown mode goes to 1
    // when moving forward and to 0 when moving in reverse.
    if (reverse) {
      return switch (instance.getMode()) {
        case 1 -> 5;
        case 2 -> 1;
        case 3 -> 2;
        case 4 -> 3;
        case 5 -> 4;
        default -> 0;
      };
    }
    return switch (instance.getMode()) {
      case 1 -> 2;
      case 2 -> 3;
      case 3 -> 4;
      case 4 -> 5;
      case 5 -> 1;
      default -> 1;
    };
  }

  @Override
  public ResourceLocation getSkillIcon() {
    return new ResourceLocation("virtuoso", "textures/skill/ultimate/janus.png");
  }

  @Override
  public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
    // Only mode 2 costs magicules (15000). onPressed checks this through SkillHelper.outOfMagicule
    // and also passes it to removePredicateEffect.
    return switch (instance.getMode()) {
      case 1 -> 0;
      case 2 -> 15000;
      default -> 0;
    };
  }
  @Override
  public void onTouchEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent hurtEvent) {
    if (isInSlot(entity) && instance.isMastered(entity)) {
      // The anti-heal fires only when the hurt source's m_7640_() is the skill holder itself, the
      // skill is in mode 5 and it is off cooldown. A mode-5 press puts it on a 300-tick cooldown,
      // which pauses this effect until the cooldown ends.
      if (instance.getMode() == 5 && !instance.onCoolDown() && hurtEvent.getSource().m_7640_() == entity) {
        LivingEntity target = hurtEvent.getEntity();
        // The ANTI_HEAL effect lasts 50 ticks at amplifier 0. Because it is reapplied on every
        // qualifying hit, repeated hits keep it active.
        target.m_7292_(new MobEffectInstance(VirtuosoMobEffects.ANTI_HEAL.get(), 50, 0, false, false, false));
        TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123808_, 1);
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12052_, SoundSource.PLAYERS, 1.0F, 1.0F);
      }
    }
  }
  public boolean canTick(ManasSkillInstance instance, LivingEntity living) {
    return true;
  }

  public void onTick(ManasSkillInstance instance, LivingEntity living) {
    if (isInSlot(living)) {
      if (instance.getMode() == 5 && !instance.onCoolDown()) {
        // A mastered skill gives amplifier 39 and an unmastered one gives 19. The 1200-tick effect
        // is reapplied each tick while mode 5 is active and off cooldown, so it never runs out
        // during that time.
        int severance = instance.isMastered(living) ? 39 : 19;
        living.m_7292_(new MobEffectInstance(TensuraMobEffects.SEVERANCE_BLADE.get(), 1200, severance, false, false, false));
      }
    }
  }
  @Override
  public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
    // Every mode is gated on affordability, but only mode 2 has a non-zero cost. Modes 1, 3, 4 and
    // 5 therefore pass this check at no charge.
    if (!SkillHelper.outOfMagicule(entity, instance)) {
      Level level = entity.m_9236_();
      if (instance.getMode() == 1) {
        if (entity instanceof ServerPlayer sPlayer) {
          // The enchantment menu opens when sPlayer.m_6047_() is true, and the crafting menu opens
          // otherwise. Both are bound to the player's current block position.
          if (sPlayer.m_6047_()) {
            NetworkHooks.openScreen(
                sPlayer, new SimpleMenuProvider((containerId, playerInventory, player1) -> new DegenerateEnchantmentMenu(containerId, playerInventory, ContainerLevelAccess.m_39289_(level, sPlayer.m_20183_())), Component.m_237119_()));
          } else {
            NetworkHooks.openScreen(
                sPlayer, new SimpleMenuProvider((containerId, playerInventory, player1) -> new DegenerateCraftingMenu(containerId, playerInventory, ContainerLevelAccess.m_39289_(level, sPlayer.m_20183_())), Component.m_237119_()));
          }
          sPlayer.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1F, 1F);
        }
      } else if (instance.getMode() == 2) {
        // The entity must be within 4 blocks to be found. With no entity found, the press acts on
        // the block in view instead.
        LivingEntity target = SkillHelper.getTargetingEntity(entity, 4, false);
        if (target != null) {
          // Targets that fail m_6084_(), and players whose abilities flag is set, end the press
          // early with no sound or arm swing.
          if (!target.m_6084_()) return;
          if (target instanceof Player player) {
            if (player.m_150110_().f_35934_) return;
          }
          // For a subordinate target, pressing while the user's m_6144_() is true cleanses that
          // target instead of plundering it.
          if (SkillHelper.isSubordinate(entity, target) && entity.m_6144_()) {
            // The predicate matches any effect that is not a TensuraMobEffect, plus any
            // TensuraMobEffect whose m_19486_() is false.
            Predicate<MobEffect> predicate = effect -> !(effect instanceof TensuraMobEffect) || !effect.m_19486_();
            if (SkillHelper.removePredicateEffect(target, predicate, magiculeCost(entity, instance))) {
              TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123749_, 1);
            }
          } else {
            // Plunder needs a target whose type is not tagged NO_SKILL_PLUNDER and whose EP is
            // under three quarters of the user's. For example, a user with 10000 EP can only
            // plunder a target below 7500.
            if (!target.m_6095_().m_204039_(TensuraTags.EntityTypes.NO_SKILL_PLUNDER) &&
                TensuraEPCapability.getEP(target) < TensuraEPCapability.getEP(entity) * 0.75) {
              SkillStorage targetSkill = SkillAPI.getSkillsFrom(target);
              for (ManasSkillInstance skill : targetSkill.getLearnedSkills()) {
                // Temporary skills, skills with negative mastery, and this skill itself are never
                // taken.
                if (!skill.isTemporarySkill() && skill.getMastery() >= 0 && skill.getSkill() != this) {
                      ManasSkill steal = skill.getSkill();
                      // Only COMMON and EXTRA skills can be taken. Every such skill is attempted
                      // in one press, not just one of them.
                      if (steal instanceof Skill skill1 && (skill1.getType().equals(SkillType.COMMON) || skill1.getType().equals(SkillType.EXTRA))) {
                          boolean canSteal = TensuraGameRules.canStealSkill(level);
                          SkillPlunderEvent event = new SkillPlunderEvent(target, entity, canSteal, skill.getSkill());
                          // A listener that cancels the SkillPlunderEvent stops the transfer of
                          // that one skill, and the loop moves on to the next.
                          if (!MinecraftForge.EVENT_BUS.post(event)) {
                              // The copy gets this instance's remove time. The target loses the
                              // skill only when the copy was learned and the steal gamerule allows
                              // it. Otherwise it works as a copy.
                              if (SkillUtils.learnSkill(entity, skill.getSkill(), instance.getRemoveTime())) {
                              if (canSteal) {
                                  targetSkill.forgetSkill(skill);
                              }
                              TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123792_, 1);
                              if (entity instanceof Player player) {
                                  player.m_5661_(
                                          Component.m_237110_("tensura.skill.acquire", skill1.getName())
                                                  .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)),
                                          false);
                              }
                              addMasteryPoint(instance, entity);
                              }
                          }
                      }
                }
              }
            } else if (entity instanceof Player player) {
              player.m_5661_(
                  Component.m_237115_("tensura.targeting.ep_not_meet")
                      .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),
                  false);
            }
            // The target is marked hurt by the user, and the arm swing and sound play, whether or
            // not the EP check passed.
            DamageSourceHelper.markHurt(target, entity);
            entity.m_21011_(InteractionHand.MAIN_HAND, true);
            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
          }
        } else {
          // With no entity in range, the block in view up to 5 blocks away is traced, ignoring
          // fluids.
          BlockHitResult traceResult = SkillHelper.getPlayerPOVHitResult(level, entity, ClipContext.Fluid.NONE, 5);
          BlockPos pos = traceResult.m_82425_();
          BlockState targetBlock = level.m_8055_(pos);
          // When the traced block's state reports m_60795_(), the user cleanses their own effects.
          // On success, the cooldown becomes 5 if mastered and 3 if not.
          if (targetBlock.m_60795_()) {
            Predicate<MobEffect> predicate = effect -> !(effect instanceof TensuraMobEffect) || !effect.m_19486_();
            if (SkillHelper.removePredicateEffect(entity, predicate, magiculeCost(entity, instance))) {
              // A cooldown is set only when at least one effect was removed.
              instance.setCoolDown(instance.isMastered(entity) ? 5 : 3);
              TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123749_, 1);
            }
          } else if (targetBlock.m_204336_(Tags.Blocks.ORES)) {
            // Ore changes require the skill-grief gamerule. When it is off, the press returns
            // before any sound or swing.
            if (!TensuraGameRules.canSkillGrief(level)) return;
            // The mastery point is added before the Pre event, so it is still gained when a
            // listener cancels the change.
            addMasteryPoint(instance, entity);
            SkillGriefEvent.Pre preGrief = new SkillGriefEvent.Pre(entity, instance, pos);
            if (MinecraftForge.EVENT_BUS.post(preGrief)) return;
            // Each ground-type ore tag is broken with drops and then replaced by a fixed block for
            // that tag. An ore that matches none of the three tags stays as it is, but the Post
            // event still fires.
            if (targetBlock.m_204336_(Tags.Blocks.ORES_IN_GROUND_STONE)) {
              level.m_46953_(pos, true, entity);
              level.m_46597_(pos, Blocks.f_50069_.m_49966_());
            } else if (targetBlock.m_204336_(Tags.Blocks.ORES_IN_GROUND_DEEPSLATE)) {
              level.m_46953_(pos, true, entity);
              level.m_46597_(pos, Blocks.f_152550_.m_49966_());
            } else if (targetBlock.m_204336_(Tags.Blocks.ORES_IN_GROUND_NETHERRACK)) {
              level.m_46953_(pos, true, entity);
              level.m_46597_(pos, Blocks.f_50134_.m_49966_());
            }
            // The Post event fires only after a Pre event that was not cancelled, so listeners
            // always see the two as a pair.
            MinecraftForge.EVENT_BUS.post(new SkillGriefEvent.Post(entity, instance, pos));
          } else {
            if (!TensuraGameRules.canSkillGrief(level)) return;
            SkillGriefEvent.Pre preGrief = new SkillGriefEvent.Pre(entity, instance, pos);
            if (MinecraftForge.EVENT_BUS.post(preGrief)) return;
            // For copper that weathers, the state from WeatheringCopper.m_154899_ is placed, if
            // there is one. Only this branch earns a mastery point.
            if (targetBlock.m_60734_() instanceof WeatheringCopper) {
              addMasteryPoint(instance, entity);
              WeatheringCopper.m_154899_(targetBlock)
                  .ifPresent(blockState -> level.m_46597_(pos, blockState));
            } else {
              // Other blocks are looked up in HoneycombItem's block map. If there is a match, the
              // current state's properties are copied onto the mapped block. Blocks with no entry
              // are left unchanged.
              Optional.ofNullable(HoneycombItem.f_150864_.get().get(targetBlock.m_60734_()))
                  .map(block -> block.m_152465_(targetBlock))
                  .ifPresent(blockState -> level.m_46597_(pos, blockState));
            }
            MinecraftForge.EVENT_BUS.post(new SkillGriefEvent.Post(entity, instance, pos));
          }
        }
        entity.m_21011_(InteractionHand.MAIN_HAND, true);
        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
      } else if (instance.getMode() == 3) {
        if (!entity.m_21205_().m_41619_()) {
          modify(instance, entity, InteractionHand.MAIN_HAND);
          // A mastered skill gets a 60-tick cooldown and an unmastered one gets 120. Together with
          // the point added inside modify, a single press can add two mastery points.
          instance.setCoolDown(instance.isMastered(entity) ? 60 : 120);
          addMasteryPoint(instance, entity);
        }
      } else if (instance.getMode() == 4) {
        // This mode casts the user straight to ServerPlayer, so it expects a server-side player as
        // the caller.
        ServerPlayer serverPlayer = (ServerPlayer) entity;
        // When hasRequired fails, the user gets only a chat message and no menu opens.
        if (JanusUtils.hasRequired(serverPlayer)) {
          List<ResourceLocation> skillsToShow = new ArrayList<>();
          if (VirtuosoUtils.canMakeCreator(serverPlayer)) {
            ResourceLocation crid = UniqueSkills.CREATOR.getId();
            if (canCreateSkill(crid, serverPlayer, instance)) {
              skillsToShow.add(crid);
            }
          }
          SkillRegistry.REGISTRY.get().getValues().stream()
                  .filter(skill -> skill instanceof Skill)
                  .map(skill -> (Skill) skill)
                  .filter(skill -> {
                    SkillType skillType = skill.getType();
                    return skillType != SkillType.ULTIMATE && skillType != SkillType.RESISTANCE;
                  })
                  .map(ManasSkill::getRegistryName)
                  .filter(Objects::nonNull)
                  .toList();
          // The extra data is written in order: the user's UUID, then the collection from
          // JanusUtils.JanusSkill, each entry written with m_130085_. TempJanusMenu's client-side
          // constructor must read them back in the same order.
          NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(TempJanusMenu::new, Component.m_237119_()), buf -> {
            buf.m_130077_(entity.m_20148_());
            buf.m_236828_(JanusUtils.JanusSkill(serverPlayer), FriendlyByteBuf::m_130085_);
          });
        } else {
          Player player = (Player) entity;
          player.m_5661_(Component.m_237115_("virtuoso.janus.lack").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.BLUE)), false);
        }
      } else if (instance.getMode() == 5) {
        // Without m_6144_() the press grants J_SPEED, and with it the press grants J_BULKED. Both
        // last 1200 ticks at amplifier 1 and apply only to players.
        if (!entity.m_6144_()) {
          if (entity instanceof Player player) {
            player.m_5661_(Component.m_237115_("virtuoso.janus.modification.1.on").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
            entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.J_SPEED.get(), 1200, 1, false, false, false));
            addMasteryPoint(instance, entity);
            // This 300-tick cooldown also suspends the mode-5 severance effect in onTick and the
            // anti-heal in onTouchEntity.
            instance.setCoolDown(300);
          }
        } else {
          if (entity instanceof Player player) {
            player.m_5661_(Component.m_237115_("virtuoso.janus.modification.2.on").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.DARK_AQUA)), true);
            entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.J_BULKED.get(), 1200, 1, false, false, false));
            addMasteryPoint(instance, entity);
            instance.setCoolDown(300);
          }
        }
      }
    }
  }
  @Override
  public boolean meetEPRequirement(Player entity, double newEP) {
    Level level = entity.m_9236_();
    // When the ULT_OBTAINMENT gamerule is off, the skill can never be obtained, whatever the
    // player has mastered.
    if (!level.m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) return false;
    if (SkillUtils.isSkillMastered(entity, VUniqueSkills.MODIFIER.get()) &&
            SkillUtils.isSkillMastered(entity, ExtraSkills.ALL_SEEING_EYE.get())) {
      // With both required skills mastered, the player qualifies whenever TRUE_ULTIMATE is off.
      // When it is on, the player qualifies only while no janusOwner has been recorded.
      return (VirtuosoUtils.janusOwner == null &&
              level.m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE)) ||
              !level.m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE);
    }
    return false;
  }
  @Override
  public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
    // When TRUE_ULTIMATE is on and an owner is recorded, only that owner's UUID, or an entity that
    // passes hasCopyUltimate, can use the skill. Everyone else is refused.
    if (VirtuosoUtils.janusOwner != null &&
        entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.TRUE_ULTIMATE)) {
      return entity.m_20148_().equals(VirtuosoUtils.janusOwner) || VirtuosoUtils.hasCopyUltimate(entity);
    } else {
      return true;
    }
  }

  @Override
  public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
    // Temporary or negative-mastery grants do not consume Modifier or claim ownership, and
    // non-players are skipped completely.
    if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
      if (!(entity instanceof Player)) return;
      SkillStorage storage = SkillAPI.getSkillsFrom(entity);
      // Learning this skill removes Modifier from the player's storage.
      storage.forgetSkill(VUniqueSkills.MODIFIER.get());
      // Only the first permanent learner is recorded. Later learners leave janusOwner unchanged.
      if (VirtuosoUtils.janusOwner == null) {
        VirtuosoUtils.janusOwner = entity.m_20148_();
      }
    }
  }

  private boolean canCreateSkill(ResourceLocation location, ServerPlayer serverPlayer, ManasSkillInstance instance) {
    // A location missing from the registry yields false, so that skill is never offered.
    ManasSkill skill = SkillAPI.getSkillRegistry().getValue(location);
    if (skill == null) {
      return false;
    }
    Optional<ManasSkillInstance> optional = SkillAPI.getSkillsFrom(serverPlayer).getSkill(skill);
    // A skill the player lacks counts as creatable, a temporary copy also counts, and a
    // permanently held skill does not.
    return optional.map(ManasSkillInstance::isTemporarySkill).orElse(true);
  }

  //Modification
  private void modify(ManasSkillInstance instance, LivingEntity entity, InteractionHand hand) {
    // The magicule check runs a second time here. The mastery point is added before the
    // enchantment is chosen, so a press that changes nothing still earns it.
    if (!SkillHelper.outOfMagicule(entity, instance)) {
      addMasteryPoint(instance, entity);
      ItemStack modified = entity.m_21120_(hand);
      // The switch handles values from 1 to 5, and each value maps to one of five enchantments.
      int enchantID = entity.m_217043_().m_188503_(5)+1;
      switch (enchantID) {
        case 1: // Severance
          // The enchantment is added only when the item lacks it: level 2 if mastered, level 1
          // otherwise. If the item already has the chosen enchantment, it stays as it is, but the
          // swing and sound still happen.
          if (modified.getEnchantmentLevel(TensuraEnchantments.SEVERANCE.get()) <= 0) {
            modified.m_41663_(TensuraEnchantments.SEVERANCE.get(), instance.isMastered(entity) ? 2 : 1);
          }
          break;
        case 2: // Holy Coat
          if (modified.getEnchantmentLevel(TensuraEnchantments.HOLY_COAT.get()) <= 0) {
            modified.m_41663_(TensuraEnchantments.HOLY_COAT.get(), instance.isMastered(entity) ? 2 : 1);
          }
          break;
        case 3: // Holy Weapon
          if (modified.getEnchantmentLevel(TensuraEnchantments.HOLY_WEAPON.get()) <= 0) {
            modified.m_41663_(TensuraEnchantments.HOLY_WEAPON.get(), instance.isMastered(entity) ? 2 : 1);
          }
          break;
        case 4: // Magic Weapon
          if (modified.getEnchantmentLevel(TensuraEnchantments.MAGIC_WEAPON.get()) <= 0) {
            modified.m_41663_(TensuraEnchantments.MAGIC_WEAPON.get(), instance.isMastered(entity) ? 2 : 1);
          }
          break;
        case 5: // Soul Eater
          if (modified.getEnchantmentLevel(TensuraEnchantments.SOUL_EATER.get()) <= 0) {
            modified.m_41663_(TensuraEnchantments.SOUL_EATER.get(), instance.isMastered(entity) ? 2 : 1);
          }
          break;
        }
      // The stack is written back into the same hand, and then the arm swing and sound play.
      entity.m_21008_(hand, modified);
      entity.m_21011_(hand, true);
      entity.f_19853_.m_6263_((Player)null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }
  }
}
