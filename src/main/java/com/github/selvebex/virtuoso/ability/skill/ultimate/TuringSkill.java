/*
 * An ultimate skill with four modes that stores its state in the skill instance's tag: "Ego",
 * "storedMP", "Robotic", "heldSeconds", "target" and "analyzedSkills". onLearnSkill seeds that
 * tag, taking Robotnic's values when the player has that skill, and meetEPRequirement gates
 * acquisition on mastered prerequisites and stored MP. onPressed dispatches on the current mode:
 * mode 1 opens a menu fed with the player's learned skills, mode 2 absorbs a held item's EP, mode
 * 3 breaks a patch of blocks, and mode 4 resets the counter that onHeld then advances. Modes 2 and
 * 4 both add to storedMP and recompute friendliness from it.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.menu.TuringMenu;
import com.github.selvebex.virtuoso.registry.items.VirtuosoWeapons;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.DefUtils;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.ability.magic.Magic;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.data.TensuraTags;
import com.github.manasmods.tensura.event.SkillGriefEvent;
import com.github.manasmods.tensura.registry.items.TensuraToolItems;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.world.TensuraGameRules;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.NetworkHooks;

public class TuringSkill extends Skill {
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/turing.png");
    }

    @Override
    public double getObtainingEpCost() {
        return VirtuosoConfig.INSTANCE.skillsConfig.turingMPRequirement.get();
    }

    public TuringSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public int modes() {
        // Modes are numbered 1 to 4, matching getModeName, nextMode and magiculeCost.
        return  4;
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {

        // Runs only for a player learning a non-temporary instance with non-negative mastery;
        // without Robotnic, Ego starts at the configured requirement and storedMP at zero.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill() && entity instanceof Player player) {
            SkillStorage storage = SkillAPI.getSkillsFrom(player);
            Skill robotnic = VUniqueSkills.ROBOTNIC.get();
            Optional<ManasSkillInstance> optional = storage.getSkill(robotnic);

            CompoundTag tag = instance.getOrCreateTag();
            if (optional.isPresent()) {
                CompoundTag tagSource = optional.get().getOrCreateTag();
                tag.m_128405_("Ego", tagSource.m_128451_("Ego"));
                // The Turing requirement is deducted from Robotnic's stored amount; e.g. stored
                // 150000 with a requirement of 100000 carries over 50000, which stays positive
                // whenever meetEPRequirement passed on the same values.
                tag.m_128347_("storedMP",tagSource.m_128459_("storedMP") - VirtuosoConfig.INSTANCE.skillsConfig.turingStoredRequirement.get());
                tag.m_128379_("Robotic", true);
                DefUtils.addOwner(instance, player.m_20148_());
                // Robotnic is forgotten only after its tag values are copied, since they are read
                // from its instance.
                storage.forgetSkill(robotnic);
            } else {
                tag.m_128405_("Ego", VirtuosoConfig.INSTANCE.skillsConfig.egoPointRequirement.get());
                tag.m_128347_("storedMP", 0);
                tag.m_128379_("Robotic", true);
                DefUtils.addOwner(instance, player.m_20148_());
            }

        }

    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        Optional<ManasSkillInstance> optional = storage.getSkill(VUniqueSkills.ROBOTNIC.get());
        // Without a Robotnic instance stored stays 0, which fails the strict greater-than test
        // below.
        double stored = 0;
        if(optional.isPresent()){
            CompoundTag tag = optional.get().getOrCreateTag();
            stored = tag.m_128459_("storedMP");
        }
        // When the ULT_OBTAINMENT gamerule is off, acquisition is refused before any mastery is
        // checked.
        if(!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) return false;
        return SkillUtils.isSkillMastered(entity, VUniqueSkills.ROBOTNIC.get()) && stored > VirtuosoConfig.INSTANCE.skillsConfig.turingStoredRequirement.get() && SkillUtils.isSkillMastered(entity, ExtraSkills.MOLECULAR_MANIPULATION.get()) && SkillUtils.isSkillMastered(entity, CommonSkills.TELEPATHY.get());
    }

    @Override
    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.turing.data");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.turing.item");
            case 3 -> Component.m_237115_("virtuoso.skill.mode.turing.terrain");
            case 4 -> Component.m_237115_("virtuoso.skill.mode.turing.entity");
            default -> Component.m_237119_();
        };
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (reverse) {
            return switch (instance.getMode()) {
                // Mode 4 is reachable only when mastered: in reverse, mode 1 goes to 4 if
                // mastered, else to 3, and forward, mode 3 goes to 4 or wraps to 1; an unknown
                // mode gives 0 in reverse and 1 forward.
                case 1 -> instance.isMastered(entity) ? 4 : 3;
                case 2 -> 1;
                case 3 -> 2;
                case 4 -> 3;
                default -> 0;
            };
        } else {
            return switch (instance.getMode()) {
                case 1 -> 2;
                case 2 -> 3;
                case 3 -> instance.isMastered(entity) ? 4 : 1;
                case 4 -> 1;
                default -> 1;
            };
        }
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        // Cost per mode: menu and item absorption 10000 each, terrain 800, entity analysis 50000,
        // and 1000 for anything else.
        return switch (instance.getMode()) {
            case 1 -> 10000;
            case 2 -> 10000;
            case 3 -> 800;
            case 4 -> 50000;
            default -> 1000;
        };
    }

    @Override
    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity entity) {
        // Only the terrain mode bypasses cooldown, so mode 3 can be pressed back to back, limited
        // by its magicule cost.
        return instance.getMode() == 3;
    }

    /**
     * Used as a method reference in mode 1 to turn each learned skill instance into its registry
     * name.
     */
    private ResourceLocation map(ManasSkillInstance instance) {
        return instance.getSkill().getRegistryName();
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {

        // Nothing happens when outOfMagicule reports too few magicules; otherwise the current mode
        // picks the action.
        if (!SkillHelper.outOfMagicule(entity, instance)) {
            if (instance.getMode() == 1) {
                if (entity instanceof ServerPlayer player) {
                    List<ResourceLocation> list = SkillAPI.getSkillsFrom(player).getLearnedSkills().stream().map(this::map).toList();

                    // The extra data is the player's UUID followed by the learned skill ids, so a
                    // reader must take them in that order; only a ServerPlayer opens the screen.
                    NetworkHooks.openScreen(player, new SimpleMenuProvider(TuringMenu::new, Component.m_237119_()), buf -> {
                        buf.m_130077_(player.m_20148_());
                        buf.m_236828_(list, FriendlyByteBuf::m_130085_);
                    });

                }
            } else if (instance.getMode() == 2) {

                if (entity instanceof Player player) {
                    ItemStack stack = entity.m_21205_();
                    CompoundTag tag = stack.m_41783_();
                    // Untagged or empty stacks and the three listed blades are rejected with a red
                    // action-bar message before any mastery or cooldown is applied.
                    if (tag == null || stack.m_41619_() || stack.m_41720_() == TensuraToolItems.SPATIAL_BLADE.get() || stack.m_41720_() == VirtuosoWeapons.ATROPOS_SWORD.get() || stack.m_41720_() == VirtuosoWeapons.ENDING_SEALED_SWORD.get()) {
                        player.m_5661_(Component.m_237115_("virtuoso.skill.turing.fail_item").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                        return;
                    }
                    double value = tag.m_128459_("EP");
                    // Only a positive "EP" value is absorbed: base aura and storedMP both grow by
                    // it and the stack count drops to zero, consuming the item.
                    if (value > 0) {
                        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
                            cap.setBaseAura(cap.getBaseAura() + value, player);
                            stack.m_41764_(0);
                            instance.getOrCreateTag().m_128347_("storedMP", instance.getOrCreateTag().m_128459_("storedMP") + value);
                            // Friendliness is storedMP per 10000, rounded and capped by config;
                            // e.g. storedMP 125000 gives 12.5, rounded to 13, then limited by
                            // maximumFriendliness.
                            double friendliness = (instance.getOrCreateTag().m_128459_("storedMP") / 10000);
                            int egoSet = Math.min((int) Math.round(friendliness), VirtuosoConfig.INSTANCE.skillsConfig.maximumFriendliness.get());
                            DefUtils.setFriendliness(instance, egoSet);
                            instance.markDirty();
                        });
                    }
                    // Reached for every accepted stack, including one whose EP is zero or missing,
                    // so those still earn mastery and set a cooldown of 30.
                    addMasteryPoint(instance, entity);
                    instance.setCoolDown(30);
                }
            } else if (instance.getMode() == 3) {
                Level level = entity.m_9236_();
                // Ray-casts up to 10 blocks along the user's view, ignoring fluids.
                BlockHitResult result = SkillHelper.getPlayerPOVHitResult(level, entity, ClipContext.Fluid.NONE, 10);
                breakWall(instance, entity, level, result);
            } else if (instance.getMode() == 4) {


                // Mode 4 only restarts the held-seconds count here; onHeld does the work.
                CompoundTag tag = instance.getOrCreateTag();
                tag.m_128405_("heldSeconds", 0);


            }
        }
    }

    private void breakWall(ManasSkillInstance instance, LivingEntity entity, Level level, BlockHitResult result) {
        // A ray that hits no block does nothing and sends no message.
        if (result.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos pos = result.m_82425_();
            // The aimed block itself must pass both the unobtainable tag and the skill-grief
            // gamerule; either failure sends the same message and breaks nothing.
            if (level.m_8055_(pos).m_204336_(TensuraTags.Blocks.SKILL_UNOBTAINABLE)) {
                if (entity instanceof Player player)
                    player.m_5661_(Component.m_237115_("virtuoso.skill.turing.fail_terrain").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                return;
            }
            if (!TensuraGameRules.canSkillGrief(level)) {
                if (entity instanceof Player player)
                    player.m_5661_(Component.m_237115_("virtuoso.skill.turing.fail_terrain").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
                return;
            }
            int radius = 1;
            boolean success = false;
            // The two axes other than the hit face's axis span the wall; e.g. hitting a top face
            // (axis Y) leaves X and Z, so the loops cover a 3x3 floor patch of 9 positions centred
            // on the hit block.
            Direction.Axis playerAxis = result.m_82434_().m_122434_();
            Direction.Axis[] axes = Arrays.stream(Direction.Axis.values())
                    .filter(axis -> axis != playerAxis)
                    .toArray(Direction.Axis[]::new);

            for (int x = -radius; x <= radius; x++) {
                for (int y = -radius; y <= radius; y++) {
                    BlockPos newPos = pos.m_5487_(axes[0], x).m_5487_(axes[1], y);
                    // breakBlock runs before the ||, so every position is tried even after an
                    // earlier one broke; success ends true if any one did.
                    success = breakBlock(level, newPos, entity, instance) || success;
                }
            }

            // The arm swings when at least one block broke; otherwise the player gets the failure
            // message.
            if (success) entity.m_21011_(InteractionHand.MAIN_HAND, true);
            else {
                if (entity instanceof Player player)
                    player.m_5661_(Component.m_237115_("virtuoso.skill.turing.fail_terrain").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
            }
        }
    }

    private boolean breakBlock(Level level, BlockPos pos, LivingEntity entity, ManasSkillInstance instance) {
        // Each position repeats the tag check, and a cancelled Pre grief event skips it without
        // breaking.
        if (level.m_8055_(pos).m_204336_(TensuraTags.Blocks.SKILL_UNOBTAINABLE)) return false;
        SkillGriefEvent.Pre preGrief = new SkillGriefEvent.Pre(entity, instance, pos);
        if (MinecraftForge.EVENT_BUS.post(preGrief)) {
            return false;
        }
        // The block is destroyed with drops, and the Post event is posted whether or not that
        // succeeded.
        boolean success = level.m_46961_(pos, true);
        MinecraftForge.EVENT_BUS.post(new SkillGriefEvent.Post(entity, instance, pos));
        return success;
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // Mode 4 locks onto one target by UUID, counts held seconds while it stays in view, and
        // once the count reaches an EP-based threshold drains and analyzes it; every path returns
        // true, so holding never ends from here.
        if (instance.getMode() == 4) {
            if (instance.onCoolDown()) return true;
            Level level = entity.m_9236_();
            CompoundTag tag = instance.getOrCreateTag();
            int second = tag.m_128451_("heldSeconds");
            // Targets are searched within 10 blocks when mastered, 5 otherwise.
            LivingEntity target = SkillHelper.getTargetingEntity(LivingEntity.class, entity, instance.isMastered(entity) ? 10 : 5, 0.5, true, true);

            // With no target, or one other than the locked UUID, the count falls by one each
            // second (every 20 ticks) and the lock clears at zero, so briefly losing aim keeps
            // partial progress.
            if (target == null || (tag.m_128441_("target") && !Objects.equals(tag.m_128342_("target"), target.m_20148_()))) {
                if (heldTicks % 20 == 0) {
                    tag.m_128405_("heldSeconds", Math.max(0, second - 1));
                    if (tag.m_128451_("heldSeconds") <= 0) tag.m_128473_("target");
                    if (entity instanceof Player player) {
                        player.m_5661_(Component.m_237110_("tensura.skill.time_held",second).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), true);
                    }

                }
                return true;
            }
            // The first target seen is locked until completion or full decay.
            if (!tag.m_128441_("target")) tag.m_128362_("target", target.m_20148_());
            // Grants a mastery point every 100 held ticks, i.e. every 5 seconds on the locked
            // target.
            if (heldTicks % 100 == 0 && heldTicks > 0) {
                addMasteryPoint(instance, entity);
            }
            // Threshold seconds = target EP / user EP x 60, rounded, at least 5; e.g. 50000
            // against 100000 gives 30, while 1000 against 100000 gives 0.6, rounded to 1, raised
            // to 5.
            int deconstructing = Math.max((int) Math.round((TensuraEPCapability.getEP(target) / TensuraEPCapability.getEP(entity)) * 60), 5);
            double distance = target.m_20270_(entity);
            if (heldTicks % 20 == 0) {


                tag.m_128405_("heldSeconds", second + 1);
                if(instance.onCoolDown()) tag.m_128405_("heldSeconds", 0);
            }
            if (entity instanceof Player player) {
                player.m_5661_(Component.m_237110_("tensura.skill.time_held.max",second,deconstructing).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), true);
                player.m_6330_(SoundEvents.f_11814_, SoundSource.PLAYERS, 0.2F, 1.0F);
            }
            // The hold continues until the count read at the start of this tick reaches the
            // threshold; the action bar shows both.
            if (second < deconstructing) return true;



            // The drain, analysis and reset below run only when the target has an EP capability.
            TensuraEPCapability.getFrom(target).ifPresent(cap -> {
                if (entity.m_9236_().m_46469_().m_46207_(TensuraGameRules.EP_STEAL)) {
                    // The target's EP is halved and three quarters of the removed half is stored;
                    // e.g. 8000 EP leaves the target 4000 and adds 3000 to storedMP, then
                    // friendliness is recomputed as in mode 2.
                    double amount = cap.getEP() / 2;
                    cap.setEP(target,amount);
                    tag.m_128347_("storedMP",tag.m_128459_("storedMP") + (amount * 0.75));
                    double friendliness = (instance.getOrCreateTag().m_128459_("storedMP") / 10000);
                    int egoSet = Math.min((int) Math.round(friendliness), VirtuosoConfig.INSTANCE.skillsConfig.maximumFriendliness.get());
                    DefUtils.setFriendliness(instance, egoSet);
                    TensuraEPCapability.sync(target);
                }
                SkillStorage targetStorage = SkillAPI.getSkillsFrom(target);
                List<ResourceLocation> list = targetStorage.getLearnedSkills().stream().map(learned -> learned.getSkill().getRegistryName()).toList();
                for (ResourceLocation skill : list) {
                    // Battlewill and Magic skills are skipped before recording or the steal roll.
                    if (SkillAPI.getSkillRegistry().getValue(skill) instanceof Battewill || SkillAPI.getSkillRegistry().getValue(skill) instanceof Magic) continue;
                    // Each skill id is recorded once in the analyzedSkills compound; in this
                    // branch every continue also skips the steal roll below, so already recorded,
                    // filtered ultimate and resistance skills are not stripped on that pass.
                    if (tag.m_128441_("analyzedSkills")) {
                        CompoundTag analyzedSkills = (CompoundTag) tag.m_128423_("analyzedSkills");
                        if (analyzedSkills == null) continue;
                        boolean skipUltimate = false;
                        String skillID = skill.toString();
                        if (analyzedSkills.m_128441_(skillID)) continue;
                        // Ultimate skills are only analyzed on hardcore servers
                        if (entity.m_9236_().m_7654_() != null) {
                            skipUltimate = ((Skill) SkillAPI.getSkillRegistry().getValue(skill)).getType() == SkillType.ULTIMATE && !entity.m_9236_().m_7654_().m_7035_();
                        }
                        if (skipUltimate || ((Skill) SkillAPI.getSkillRegistry().getValue(skill)).getType() == SkillType.RESISTANCE) continue;
                        analyzedSkills.m_128379_(skillID, true);
                        instance.markDirty();
                    } else {
                        CompoundTag analyzedSkills = new CompoundTag();
                        analyzedSkills.m_128379_(skill.toString(), true);
                        tag.m_128365_("analyzedSkills", analyzedSkills);
                        instance.markDirty();
                    }
                    // Small chance to strip unique and ultimate skills from the target
                    if (entity.m_9236_().m_46469_().m_46207_(TensuraGameRules.SKILL_STEAL) && SkillAPI.getSkillRegistry().getValue(skill) != null
                            && (((Skill) SkillAPI.getSkillRegistry().getValue(skill)).getType() == SkillType.ULTIMATE || ((Skill) SkillAPI.getSkillRegistry().getValue(skill)).getType() == SkillType.UNIQUE)
                            && entity.m_217043_().m_188501_() > 0.99F) {
                        // Removal needs the SKILL_STEAL gamerule and a random float above 0.99,
                        // about one chance in a hundred per unique or ultimate skill each time
                        // analysis completes.
                        targetStorage.forgetSkill(SkillAPI.getSkillRegistry().getValue(skill));
                    }
                }
                // Clearing the count and lock and setting a cooldown of 300 makes the next hold
                // start from zero on a fresh target.
                tag.m_128405_("heldSeconds", 0);
                tag.m_128473_("target");
                instance.setCoolDown(300);
            });
        }
        return true;
    }
}
