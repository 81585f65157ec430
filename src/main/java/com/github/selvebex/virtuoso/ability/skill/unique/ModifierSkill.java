/*
 * Implements a three-mode unique skill that can also be toggled, with toggling handed to
 * ThoughtAccelerationSkill.onToggle using ThinkerSkill.ACCELERATION. onPressed does nothing unless
 * SkillHelper.outOfMagicule returns false; it then acts by mode. Mode 1 opens a crafting or
 * enchantment menu for a server player. Mode 2 acts on an entity targeted within 4 blocks,
 * stripping effects from a subordinate or copying COMMON/EXTRA skills from a weaker target; with
 * no entity in range, it acts on the block looked at within 5 blocks. Mode 3 hands the main-hand
 * item to modify, which adds one random enchantment. Only mode 3 returns a nonzero magicule cost.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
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
import com.github.manasmods.tensura.registry.enchantment.TensuraEnchantments;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.world.TensuraGameRules;
import com.google.common.collect.BiMap;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.HoneycombItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WeatheringCopper;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.Tags;
import net.minecraftforge.network.NetworkHooks;

public class ModifierSkill extends Skill {
    public ModifierSkill() {
        super(SkillType.UNIQUE);
    }

    public double getObtainingEpCost() {
        return 45000.0;
    }

    public double learningCost() {
        return 1000.0;
    }

    /**
     * Always toggleable, for every entity and instance.
     */
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        // Toggling on and off call the same helper, differing only in the final flag.
        ThoughtAccelerationSkill.onToggle(instance, entity, ThinkerSkill.ACCELERATION, true);
    }

    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ThinkerSkill.ACCELERATION, false);
    }

    public int modes() {
        return 3;
    }

    public Component getModeName(int mode) {
        MutableComponent modeName;
        switch (mode) {
            case 1:
                modeName = Component.m_237115_("virtuoso.skill.mode.modifier.craft");
                break;
            case 2:
                modeName = Component.m_237115_("virtuoso.skill.mode.modifier.separate");
                break;
            case 3:
                modeName = Component.m_237115_("virtuoso.skill.mode.modifier.modify");
                break;
            default:
                modeName = Component.m_237119_();
        }
        return modeName;
    }

    /**
     * The forward cycle is 1→2→3→1 and the reverse cycle is 1→3→2→1. An unknown mode goes to 1
     * when moving forward but to 0 when moving in reverse.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return switch (instance.getMode()) {
                case 1 -> 3;
                case 2 -> 1;
                case 3 -> 2;
                default -> 0;
            };
        }
        return switch (instance.getMode()) {
            case 1 -> 2;
            case 2 -> 3;
            case 3 -> 1;
            default -> 1;
        };
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/unique/modifier.png");
    }

    /**
     * Modes 1 and 2 cost 0; that 0 is also the amount passed to removePredicateEffect in mode 2's
     * effect-stripping branches.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        double cost;
        switch (instance.getMode()) {
            case 3:
                cost = 15000.0;
                break;
            default:
                cost = 0.0;
        }
        return cost;
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            Level world = entity.m_9236_();
            if (instance.getMode() == 1) {
                // Only a ServerPlayer gets a menu; any other entity in mode 1 gets nothing, not
                // even the sound.
                if (entity instanceof ServerPlayer sPlayer) {
                    // m_6047_ decides between the enchantment menu and the crafting menu. Both
                    // menus are bound to the player's block position at the time of the press.
                    if (sPlayer.m_6047_()) {
                        NetworkHooks.openScreen(sPlayer, new SimpleMenuProvider((i, inventory, player) -> {
                            return new DegenerateEnchantmentMenu(i, inventory, ContainerLevelAccess.m_39289_(world, sPlayer.m_20183_()));
                        }, Component.m_237119_()));
                    } else {
                        NetworkHooks.openScreen(sPlayer, new SimpleMenuProvider((i, inventory, player) -> {
                            return new DegenerateCraftingMenu(i, inventory, ContainerLevelAccess.m_39289_(world, sPlayer.m_20183_()));
                        }, Component.m_237119_()));
                    }
                    sPlayer.m_6330_(SoundEvents.f_11889_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            } else if (instance.getMode() == 2) {
                // Looks for an entity within 4 blocks; if none is found, the press falls through
                // to the block branch below.
                LivingEntity target = SkillHelper.getTargetingEntity(entity, 4.0, false);
                if (target != null) {
                    // A target failing m_6084_, or a player with f_35934_ set, ends the press
                    // early with no swing or sound.
                    if (!target.m_6084_()) return;
                    if (target instanceof Player player && player.m_150110_().f_35934_) {
                        return;
                    }
                    // Stripping needs both conditions: the target is the holder's subordinate, and
                    // the holder's m_6144_ is true. Otherwise the press attempts a plunder.
                    if (SkillHelper.isSubordinate(entity, target) && entity.m_6144_()) {
                        // Selects every effect that is not a TensuraMobEffect, plus any
                        // TensuraMobEffect for which m_19486_ is false.
                        Predicate<MobEffect> removePredicate = (effect) ->
                                !(effect instanceof TensuraMobEffect) || !effect.m_19486_();
                        if (SkillHelper.removePredicateEffect(target, removePredicate, magiculeCost(entity, instance))) {
                            TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123749_, 1.0);
                        }
                    } else {
                        // Plunder needs the target's type to lack the NO_SKILL_PLUNDER tag and its
                        // EP to be under 75% of the holder's. For example, a holder at 40000 EP
                        // can plunder only a target under 30000.
                        boolean noPlunder = target.m_6095_().m_204039_(TensuraTags.EntityTypes.NO_SKILL_PLUNDER);
                        if (!noPlunder && TensuraEPCapability.getEP(target) < TensuraEPCapability.getEP(entity) * 0.75) {
                            for (ManasSkillInstance skillInstance : SkillAPI.getSkillsFrom(target).getLearnedSkills()) {
                                // Skips temporary skills, skills with negative mastery and this
                                // skill itself; every other qualifying skill is handled in the
                                // same press, so one press can take several.
                                if (!skillInstance.isTemporarySkill() && skillInstance.getMastery() >= 0 && skillInstance.getSkill() != this) {
                                    ManasSkill learnedSkill = skillInstance.getSkill();
                                    if (learnedSkill instanceof Skill skill) {
                                        if (skill.getType().equals(SkillType.COMMON) || skill.getType().equals(SkillType.EXTRA)) {
                                            // The canStealSkill game rule decides whether the
                                            // target forgets the skill after the holder learns it;
                                            // with the rule off, the skill is copied and the
                                            // target keeps it.
                                            boolean canSteal = TensuraGameRules.canStealSkill(world);
                                            SkillPlunderEvent event = new SkillPlunderEvent(target, entity, canSteal, skillInstance.getSkill());
                                            // A cancelled plunder event skips this skill only. The
                                            // skill is learned using instance.getRemoveTime().
                                            if (!MinecraftForge.EVENT_BUS.post(event)) {
                                                if (SkillUtils.learnSkill(entity, skillInstance.getSkill(), instance.getRemoveTime())) {
                                                    if (canSteal) {
                                                        SkillAPI.getSkillsFrom(target).forgetSkill(skillInstance);
                                                    }

                                                    TensuraParticleHelper.addServerParticlesAroundSelf(target, ParticleTypes.f_123792_, 1.0);
                                                    if (entity instanceof Player) {
                                                        ((Player) entity).m_5661_(Component.m_237110_("tensura.skill.acquire", skill.getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
                                                    }

                                                    // One mastery point is given per skill actually
                                                    // learned, so taking three skills gives three
                                                    // points.
                                                    this.addMasteryPoint(instance, entity);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (entity instanceof Player player) {
                            // Only players are told that the EP requirement failed; other entities
                            // get no feedback.
                            player.m_5661_(Component.m_237115_("tensura.targeting.ep_not_meet").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                        }

                        // Runs after a plunder attempt, whether or not any skill was copied.
                        DamageSourceHelper.markHurt(target, entity);
                        entity.m_21011_(InteractionHand.MAIN_HAND, true);
                        world.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                } else {
                    // With no entity targeted, the press raycasts up to 5 blocks and ignores
                    // fluids.
                    BlockHitResult result = SkillHelper.getPlayerPOVHitResult(world, entity, ClipContext.Fluid.NONE, 5.0);
                    BlockPos pos = result.m_82425_();
                    BlockState state = world.m_8055_(pos);
                    Predicate<MobEffect> removePredicate;
                    // When the hit block's state has m_60795_ true, the press works on the holder
                    // itself instead. It removes effects with the same predicate used on
                    // subordinates, and on success sets a cooldown of 5 if mastered or 3 if not.
                    if (state.m_60795_()) {
                        removePredicate = (effect) -> {
                            return !(effect instanceof TensuraMobEffect) || !effect.m_19486_();
                        };
                        if (SkillHelper.removePredicateEffect(entity, removePredicate, this.magiculeCost(entity, instance))) {
                            instance.setCoolDown(instance.isMastered(entity) ? 5 : 3);
                            TensuraParticleHelper.addServerParticlesAroundSelf(entity, ParticleTypes.f_123749_, 1.0);
                        }
                    } else if (state.m_204336_(Tags.Blocks.ORES)) {
                        if (!TensuraGameRules.canSkillGrief(world)) {
                            return;
                        }
                        this.addMasteryPoint(instance, entity);
                        SkillGriefEvent.Pre event = new SkillGriefEvent.Pre(entity, instance, pos);
                        if (MinecraftForge.EVENT_BUS.post(event)) {
                            return;
                        }
                        // Stone-ground ores become f_50069_, deepslate ores become f_152550_ and
                        // netherrack ores become f_50134_. In each case m_46953_ runs on the ore
                        // before the replacement's default state is set. An ore in none of the
                        // three tags is left as it is, but the Post event still fires.
                        if (!state.m_204336_(Tags.Blocks.ORES_IN_GROUND_STONE)) {
                            if (state.m_204336_(Tags.Blocks.ORES_IN_GROUND_DEEPSLATE)) {
                                world.m_46953_(pos, true, entity);
                                world.m_46597_(pos, Blocks.f_152550_.m_49966_());
                            } else if (state.m_204336_(Tags.Blocks.ORES_IN_GROUND_NETHERRACK)) {
                                world.m_46953_(pos, true, entity);
                                world.m_46597_(pos, Blocks.f_50134_.m_49966_());
                            }
                        } else {
                            world.m_46953_(pos, true, entity);
                            world.m_46597_(pos, Blocks.f_50069_.m_49966_());
                        }

                        MinecraftForge.EVENT_BUS.post(new SkillGriefEvent.Post(entity, instance, pos));
                    } else {
                        // Other blocks have the same game-rule and Pre-event gates as ores.
                        if (!TensuraGameRules.canSkillGrief(world)) {
                            return;
                        }
                        SkillGriefEvent.Pre event = new SkillGriefEvent.Pre(entity, instance, pos);
                        if (MinecraftForge.EVENT_BUS.post(event)) {
                            return;
                        }

                        // Copper that weathers is set to the state returned by m_154899_ if that
                        // state is present. The mastery point is added even when no such state
                        // exists.
                        if (state.m_60734_() instanceof WeatheringCopper) {
                            this.addMasteryPoint(instance, entity);
                            WeatheringCopper.m_154899_(state).ifPresent((blockState) -> {
                                world.m_46597_(pos, blockState);
                            });
                        } else {
                            // Any other block is looked up in HoneycombItem's f_150864_ map, and
                            // if a mapped block exists, its state is built from the current one.
                            // Blocks with no mapping stay unchanged, and the Post event fires
                            // either way.
                            Optional.ofNullable((Block)((BiMap)HoneycombItem.f_150864_.get()).get(state.m_60734_())).map((block) -> {
                                return block.m_152465_(state);
                            }).ifPresent((waxOff) -> {
                                world.m_46597_(pos, waxOff);
                            });
                        }

                        MinecraftForge.EVENT_BUS.post(new SkillGriefEvent.Post(entity, instance, pos));
                    }
                }

                // Reached from both the entity and block paths unless they returned early, so an
                // entity press also gets the swing and sound from the plunder branch.
                entity.m_21011_(InteractionHand.MAIN_HAND, true);
                world.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else if (instance.getMode() == 3 && !entity.m_21205_().m_41619_()) {
                // Mode 3 needs a non-empty main-hand stack (m_41619_ false). It sets a cooldown of
                // 60 if mastered or 120 if not. It adds a mastery point here on top of the one
                // inside modify, so each press gives two.
                this.modify(instance, entity, InteractionHand.MAIN_HAND);
                instance.setCoolDown(instance.isMastered(entity) ? 60 : 120);
                this.addMasteryPoint(instance, entity);
            }

        }
    }

    /**
     * Picks one of five enchantments at random and adds it only if the item does not already have
     * it. The level is 2 when the skill is mastered and 1 otherwise. A repeated pick leaves the
     * item unchanged, yet mastery, cooldown, swing and sound still happen.
     */
    private void modify(ManasSkillInstance instance, LivingEntity entity, InteractionHand hand) {
        this.addMasteryPoint(instance, entity);
        ItemStack weapon = entity.m_21120_(hand);
        // The rolled value plus one selects a case; a value outside 1–5 would add nothing.
        int random = entity.m_217043_().m_188503_(5) + 1;
        switch (random) {
            case 1:
                if (weapon.getEnchantmentLevel(TensuraEnchantments.SEVERANCE.get()) <= 0) {
                    weapon.m_41663_(TensuraEnchantments.SEVERANCE.get(), instance.isMastered(entity) ? 2 : 1);
                }
                break;
            case 2:
                if (weapon.getEnchantmentLevel(TensuraEnchantments.HOLY_COAT.get()) <= 0) {
                    weapon.m_41663_(TensuraEnchantments.HOLY_COAT.get(), instance.isMastered(entity) ? 2 : 1);
                }
                break;
            case 3:
                if (weapon.getEnchantmentLevel(TensuraEnchantments.HOLY_WEAPON.get()) <= 0) {
                    weapon.m_41663_(TensuraEnchantments.HOLY_WEAPON.get(), instance.isMastered(entity) ? 2 : 1);
                }
                break;
            case 4:
                if (weapon.getEnchantmentLevel(TensuraEnchantments.MAGIC_WEAPON.get()) <= 0) {
                    weapon.m_41663_(TensuraEnchantments.MAGIC_WEAPON.get(), instance.isMastered(entity) ? 2 : 1);
                }
                break;
            case 5:
                if (weapon.getEnchantmentLevel(TensuraEnchantments.SOUL_EATER.get()) <= 0) {
                    weapon.m_41663_(TensuraEnchantments.SOUL_EATER.get(), instance.isMastered(entity) ? 2 : 1);
                }
        }

        // The changed stack is put back into the same hand it was read from.
        entity.m_21008_(hand, weapon);
        entity.m_21011_(hand, true);
        entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }
}
