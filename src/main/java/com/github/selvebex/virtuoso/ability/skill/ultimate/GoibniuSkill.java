/*
 * Defines an ultimate skill with four pressable modes, a toggle, and passive effects. Unlocking it
 * requires two game rules and four mastered skills, and learning it removes the Wayland and Horme
 * ultimates. Toggling adds or removes a pair of attribute modifiers. While toggled it earns
 * mastery every twelfth tick until mastered, and after that it clears cooldowns on nearby
 * entities' Wayland-granted skills. Pressing dispatches on the mode: copying or lending skills,
 * reworking enchantments on the held item, switching a barrier modifier, or opening a selection
 * menu. Mastery points, cooldowns and the skill instance's NBT tag are the state these paths
 * share.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.event.SkillDistributeEvent;
import com.github.selvebex.virtuoso.menu.Goibniu2Menu;
import com.github.selvebex.virtuoso.menu.GoibniuMenu;
import com.github.selvebex.virtuoso.registry.mystics.VMysticArts;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.util.DefUtils;
import com.github.selvebex.virtuoso.util.HormeUtils;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSource;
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
import com.github.manasmods.tensura.event.SkillPlunderEvent;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.enchantment.TensuraEnchantments;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.network.NetworkHooks;

/**
 * Ultimate skill whose behaviour lives in the ManasCore/Tensura hooks it overrides. Helpers such
 * as mode1, mode2, interlockBarr and optimize are reached only through onPressed, and onPressed
 * does nothing while the skill is both toggled and mastered.
 */
public class GoibniuSkill
extends Skill {
    /**
     * Fixed UUID for the two toggle modifiers. onToggle adds and removes modifiers by UUID, so the
     * same value must be used on and off.
     */
    public static final UUID ACCELERATION = UUID.fromString("525dc4f8-e070-4d47-89f6-157d24af63e3");
    /**
     * Fixed UUID of the barrier modifier. interlockBarr checks whether a modifier with this UUID
     * exists to decide whether to add it or remove it.
     */
    protected static final UUID INTERLOCKING = UUID.fromString("1652a9ca-912b-496b-96ea-b790dee33916");

    public GoibniuSkill() {
        super(SkillType.ULTIMATE);
    }

    /**
     * Each gate returns false as soon as it fails, so every check must pass. newEP plays no part
     * in the result.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        // The first two checks read boolean game rules from the entity's level. If either rule is
        // off, the skill cannot be obtained, whatever the player has mastered.
        if (!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)) {
            return false;
        }
        if (!entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.HIGH_ULTIMATES)) {
            return false;
        }
        // Both Wayland and Horme must be mastered, and then Mystic Aura and the Dimensional mystic
        // art as well.
        if (!SkillUtils.isSkillMastered(entity, VUltimateSkills.WAYLAND.get()) || !SkillUtils.isSkillMastered(entity, VUltimateSkills.HORME.get())) {
            return false;
        }
        return SkillUtils.isSkillMastered(entity, VExtraSkills.MYSTIC_AURA.get()) && SkillUtils.isSkillMastered(entity, VMysticArts.DIMENSIONAL.get());
    }

    /**
     * Learning this skill consumes Wayland and Horme, which meetEPRequirement requires to be
     * mastered beforehand.
     */
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Temporary copies and instances with negative mastery skip the removal, so the
        // prerequisites stay in place in those cases. Non-player entities are also skipped.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill()) {
            if (!(entity instanceof Player)) {
                return;
            }
            SkillStorage storage = SkillAPI.getSkillsFrom(entity);
            Skill previousSkill = VUltimateSkills.WAYLAND.get();
            Skill previousSkill2 = VUltimateSkills.HORME.get();
            // forgetSkill is called on storage right after this line, so a missing storage fails
            // with a NullPointerException here.
            Objects.requireNonNull(storage);
            storage.forgetSkill(previousSkill);
            storage.forgetSkill(previousSkill2);
        }
    }

    /**
     * Mastery points needed. addMasteryPoint is called from the tick loop and from most press
     * paths until this cap counts as mastered.
     */
    public int getMaxMastery() {
        return 4000;
    }

    /**
     * The obtaining cost comes from the mod config entry read as an Integer and widened to double.
     * Changing the config value changes the cost without a code edit.
     */
    public double getObtainingEpCost() {
        return (double)((Integer)VirtuosoConfig.INSTANCE.skillsConfig.goibniuMPRequirement.get()).intValue();
    }

    /**
     * On and off both delegate to the static onToggle with the shared ACCELERATION UUID.
     */
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        GoibniuSkill.onToggle(instance, entity, ACCELERATION, true);
    }

    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        GoibniuSkill.onToggle(instance, entity, ACCELERATION, false);
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    /**
     * Public and static so other code can apply the same pair of modifiers under its own UUID. The
     * on branch adds flat modifiers to two attributes and plays a sound. The off branch plays a
     * different sound and removes both modifiers by UUID.
     */
    public static void onToggle(ManasSkillInstance instance, LivingEntity entity, UUID uuid, boolean on) {
        if (on) {
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0f, 1.0f);
            AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
            if (speed != null) {
                // The first attribute gets +0.02, or +0.03 once mastered. The hasModifier-style
                // check before adding keeps a repeated toggle-on from adding a second modifier
                // with the same UUID.
                AttributeModifier speedModifier = new AttributeModifier(uuid, "Thought Acceleration", instance.isMastered(entity) ? 0.03 : 0.02, (AttributeModifier.Operation)AttributeModifier.Operation.ADDITION);
                if (!speed.m_22109_(speedModifier)) {
                    speed.m_22125_(speedModifier);
                }
            }
            if ((speed = entity.m_21051_(Attributes.f_22283_)) != null) {
                // The second attribute gets +0.4, or +0.8 once mastered. The amount is fixed when
                // the modifier is added, so mastering while toggled only takes effect after the
                // next toggle.
                AttributeModifier speedModifier = new AttributeModifier(uuid, "Thought Acceleration", instance.isMastered(entity) ? 0.8 : 0.4, (AttributeModifier.Operation)AttributeModifier.Operation.ADDITION);
                if (!speed.m_22109_(speedModifier)) {
                    speed.m_22125_(speedModifier);
                }
            }
        } else {
            // The removal works by UUID only, so it clears whatever modifier was added under that
            // UUID, whatever its amount.
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12049_, SoundSource.PLAYERS, 0.5f, 0.5f);
            AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
            if (speed != null) {
                speed.m_22127_(uuid);
            }
            if ((speed = entity.m_21051_(Attributes.f_22283_)) != null) {
                speed.m_22127_(uuid);
            }
        }
    }

    /**
     * Mode numbers are 1 to 4. nextMode, getModeName and onPressed all rely on this range.
     */
    public int modes() {
        return 4;
    }

    /**
     * Cycles through the modes with wrap-around. Going forward from 4 gives 1, and going back from
     * 1 gives 4.
     */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        if (!reverse) {
            // Example: mode 2 forward becomes 3, and mode 4 forward wraps to 1.
            return instance.getMode() == 4 ? 1 : instance.getMode() + 1;
        }
        return instance.getMode() == 1 ? 4 : instance.getMode() - 1;
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/goibniu.png");
    }

    /**
     * Maps each mode to its translation key: 1 incorporate, 2 smith, 3 interlock, 4 synergize.
     */
    public Component getModeName(int mode) {
        MutableComponent name;
        switch (mode) {
            case 1: {
                name = Component.m_237115_((String)"virtuoso.skill.mode.goibniu.incorporate");
                break;
            }
            case 2: {
                name = Component.m_237115_((String)"virtuoso.skill.mode.goibniu.smith");
                break;
            }
            case 3: {
                name = Component.m_237115_((String)"virtuoso.skill.mode.goibniu.interlock");
                break;
            }
            case 4: {
                name = Component.m_237115_((String)"virtuoso.skill.mode.goibniu.synergize");
                break;
            }
            // Any value outside 1 to 4 gets an empty component rather than an exception.
            default: {
                name = Component.m_237119_();
            }
        }
        return name;
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    /**
     * Runs every tick because canTick always returns true. Nothing happens while the skill is off.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        // While toggled but not yet mastered, every tick goes to gainMastery, which adds a point
        // only on every twelfth call.
        if (instance.isToggled() && !instance.isMastered(entity)) {
            this.gainMastery(instance, entity);
        } else if (instance.isToggled()) {
            // Once mastered, skills granted through Wayland to nearby entities have no cooldown
            List<LivingEntity> list = entity.m_9236_().m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(10.0), living -> !living.m_7306_(entity) && living.m_6084_());
            for (LivingEntity target : list) {
                // Only skill instances whose tag holds a true "WaylandGranted" boolean are
                // selected. manage sets this flag on skills it hands out.
                List<ManasSkillInstance> collection = SkillAPI.getSkillsFrom(target).getLearnedSkills().stream().filter(manasSkillInstance -> manasSkillInstance.getOrCreateTag().m_128471_("WaylandGranted")).toList();
                if (collection.isEmpty()) continue;
                for (ManasSkillInstance grantedSkill : collection) {
                    grantedSkill.setCoolDown(0);
                }
            }
        }
    }

    /**
     * While toggled, cancels Tensura damage that is magic-flagged or tied to a skill or resource
     * cost. Damage sources of other types always pass through.
     */
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        // An attack already cancelled by another handler is left alone.
        if (event.isCanceled()) {
            return;
        }
        LivingEntity entity = event.getEntity();
        if (instance.isToggled()) {
            DamageSource damageSource = event.getSource();
            // Only TensuraDamageSource instances carry the skill, MP and AP fields tested below.
            if (damageSource instanceof TensuraDamageSource) {
                TensuraDamageSource tSource = (TensuraDamageSource)damageSource;
                boolean hasSpecialCost = false;
                // A source counts as special when it names a skill or has a non-zero MP or AP
                // cost. For example, a source with no skill, 0 MP and 5 AP qualifies.
                if (tSource.getSkill() != null || tSource.getMpCost() != 0.0 || tSource.getApCost() != 0.0) {
                    hasSpecialCost = true;
                }
                // A qualifying source is cancelled unless it is a VirtuosoDamageSource marked
                // mystic, which gets through.
                if (damageSource.m_19387_() || hasSpecialCost) {
                    if (tSource instanceof VirtuosoDamageSource) {
                        VirtuosoDamageSource vSource = (VirtuosoDamageSource)tSource;
                        if (!vSource.isMystic()) {
                            event.setCanceled(true);
                        }
                    } else {
                        event.setCanceled(true);
                    }
                }
            }
        }
    }

    /**
     * Keeps a counter in the instance tag under "activatedTimes". A point is added when the
     * counter is a multiple of 12, checked before incrementing. A missing key reads as 0, so the
     * first call adds a point, then the calls at counts 12, 24 and so on. That is one point per
     * twelve toggled ticks.
     */
    private void gainMastery(ManasSkillInstance instance, LivingEntity entity) {
        CompoundTag tag = instance.getOrCreateTag();
        int time = tag.m_128451_("activatedTimes");
        if (time % 12 == 0) {
            this.addMasteryPoint(instance, entity);
        }
        tag.m_128405_("activatedTimes", time + 1);
    }

    /**
     * Entry point for the active use. Mode 1 copies or lends a skill, mode 2 works the held item,
     * mode 3 switches the barrier, and mode 4 opens a menu.
     */
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Called so the instance has a tag before any mode helper reads or writes it.
        instance.getOrCreateTag();
        // The press stops here when SkillHelper reports the entity lacks the magicules for this
        // instance.
        if (SkillHelper.outOfMagicule(entity, instance)) {
            return;
        }
        // The condition reduces to not (toggled and mastered). So a mastered skill that is toggled
        // on ignores presses, while an unmastered toggled skill and any untoggled skill respond.
        if (instance.isToggled() && !instance.isMastered(entity) || !instance.isToggled()) {
            if (instance.getMode() == 1) {
                this.mode1(instance, entity);
            } else if (instance.getMode() == 2) {
                this.mode2(instance, entity);
            } else if (instance.getMode() == 3) {
                this.interlockBarr(instance, entity);
            } else if (instance.getMode() == 4) {
                // Looks for a living target up to 20 blocks away. A null result means the caster's
                // own menu opens instead.
                LivingEntity target = (LivingEntity)SkillHelper.getTargetingEntity(LivingEntity.class, entity, 20.0, 0.2, (boolean)false, (boolean)true);
                // Only a ServerPlayer can have a screen opened through NetworkHooks, so mode 4
                // does nothing for other entities.
                if (entity instanceof ServerPlayer) {
                    ServerPlayer player = (ServerPlayer)entity;
                    // The caster's list is computed even when a target exists, in which case it
                    // goes unused.
                    List<ResourceLocation> tList = HormeUtils.GoibniuList(player, instance);
                    if (target != null) {
                        List<ResourceLocation> list = HormeUtils.GoibniuList(target, instance);
                        // The buffer writes the target's UUID and then a collection of resource
                        // locations. The client-side menu must read them in that same order.
                        NetworkHooks.openScreen(player, new SimpleMenuProvider(Goibniu2Menu::new, Component.m_237119_()), buf -> {
                            buf.m_130077_(target.m_20148_());
                            buf.m_236828_(list, (element, value) -> ((FriendlyByteBuf)element).m_130085_(value));
                        });
                    } else {
                        // Without a target, the caster's own UUID and list are sent to the other
                        // menu type in the same layout.
                        NetworkHooks.openScreen(player, new SimpleMenuProvider(GoibniuMenu::new, Component.m_237119_()), buf -> {
                            buf.m_130077_(player.m_20148_());
                            buf.m_236828_(tList, (element, value) -> ((FriendlyByteBuf)element).m_130085_(value));
                        });
                    }
                }
            }
        }
    }

    /**
     * Decides which skills incorporate, distribute and manage may move: any Skill subclass that is
     * not ULTIMATE and has non-negative mastery.
     */
    public boolean canCopy(ManasSkillInstance instance) {
        if (instance.getMastery() >= 0) {
            ManasSkill manasSkill = instance.getSkill();
            if (!(manasSkill instanceof Skill)) {
                return false;
            }
            Skill skill = (Skill)manasSkill;
            // Plain ManasSkills that are not Tensura Skills are rejected above, so only typed
            // skills reach this check.
            return !skill.getType().equals((Object)SkillType.ULTIMATE);
        }
        return false;
    }

    /**
     * Switches a modifier on the entity's barrier attribute. Entities without that attribute are
     * left untouched.
     */
    private void interlockBarr(ManasSkillInstance instance, LivingEntity entity) {
        AttributeInstance attributeInstance = entity.m_21051_(TensuraAttributeRegistry.BARRIER.get());
        if (attributeInstance != null) {
            // An existing modifier with the INTERLOCKING UUID means the barrier is on, so this
            // press removes it, plays a sound, and sets no cooldown.
            if (attributeInstance.m_22111_(INTERLOCKING) != null) {
                attributeInstance.m_22127_(INTERLOCKING);
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11738_, SoundSource.PLAYERS, 1.0f, 1.0f);
            } else {
                // The barrier amount is the entity's m_21233_ value times 5, or times 10 once
                // mastered. For example, a value of 20 gives 100 points unmastered and 200
                // mastered.
                int mastery = instance.isMastered(entity) ? 10 : 5;
                double barrierPoints = (double)entity.m_21233_() * (double)mastery;
                attributeInstance.m_22125_(new AttributeModifier(INTERLOCKING, "Interlocking Barrier", barrierPoints, AttributeModifier.Operation.ADDITION));
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0f, 1.0f);
                // A cooldown of 10 applies only when the barrier is added, so removing it can be
                // done at once.
                instance.setCoolDown(10);
            }
        }
    }

    /**
     * Chooses between taking and giving a skill based on m_6144_. In both branches the target must
     * be within 10 blocks and pass m_6084_, or the press ends quietly.
     */
    private void mode1(ManasSkillInstance instance, LivingEntity entity) {
        // When m_6144_ is false, the caster tries to copy one of the target's skills through
        // incorporate.
        if (!entity.m_6144_()) {
            LivingEntity target = SkillHelper.getTargetingEntity(entity, 10.0, (boolean)false);
            if (target == null || !target.m_6084_()) {
                return;
            }
            entity.m_21011_(InteractionHand.MAIN_HAND, true);
            // Casting to ServerLevel assumes this runs on the server side, where skill presses are
            // handled.
            ServerLevel level = (ServerLevel)entity.m_9236_();
            boolean failed = false;
            // failed starts false, and incorporate only ever sets it to false, so the message,
            // sound and 5-tick cooldown below depend on the flag returned.
            failed = this.incorporate(instance, entity, target, failed, level);
            if (failed && entity instanceof Player) {
                Player player = (Player)entity;
                player.m_5661_(Component.m_237115_((String)"tensura.ability.activation_failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0f, 1.0f);
                instance.setCoolDown(5);
            }
        } else {
            LivingEntity target = SkillHelper.getTargetingEntity(entity, 10.0, (boolean)false);
            if (target == null || !target.m_6084_()) {
                return;
            }
            entity.m_21011_(InteractionHand.MAIN_HAND, true);
            ServerLevel level = (ServerLevel)entity.m_9236_();
            boolean failed = false;
            // When m_6144_ is true, one of the caster's own skills is lent to the target through
            // distribute, with the same handling of the failure flag.
            failed = this.distribute(instance, entity, target, failed);
            if (failed && entity instanceof Player) {
                Player player = (Player)entity;
                player.m_5661_(Component.m_237115_((String)"tensura.ability.activation_failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12318_, SoundSource.PLAYERS, 1.0f, 1.0f);
                instance.setCoolDown(5);
            }
        }
    }

    /**
     * Acts only when the stack from m_21205_ passes the m_41619_ check. With no qualifying item,
     * the press has no effect and no cooldown.
     */
    private void mode2(ManasSkillInstance instance, LivingEntity entity) {
        // Either branch is followed by a cooldown and a mastery point, even if the helper returned
        // early for lack of magicules.
        if (!entity.m_21205_().m_41619_()) {
            if (!entity.m_6144_()) {
                this.optimize(instance, entity, InteractionHand.MAIN_HAND);
            } else {
                this.retrieveBook(instance, entity, InteractionHand.MAIN_HAND);
            }
            // Cooldown is 120, halved to 60 once mastered.
            instance.setCoolDown(instance.isMastered(entity) ? 60 : 120);
            // optimize also adds a point of its own, so a successful optimize press gives two
            // points and a book extraction gives one.
            this.addMasteryPoint(instance, entity);
        }
    }

    /**
     * Moves one random enchantment from the item in the given hand onto a new book for the player.
     */
    private void retrieveBook(ManasSkillInstance instance, LivingEntity entity, InteractionHand hand) {
        // Magicules are checked again here, independent of the check in onPressed.
        if (SkillHelper.outOfMagicule(entity, instance)) {
            return;
        }
        ItemStack optimized = entity.m_21120_(hand);
        CompoundTag tag = optimized.m_41784_();
        // An item with no enchantments produces no book. The caller still sets the cooldown and
        // adds mastery.
        if (optimized.getAllEnchantments().isEmpty()) {
            return;
        }
        // Moves one random enchantment from the held item onto a new enchanted book
        Enchantment enchantment = optimized.getAllEnchantments().keySet().stream().toList().get(entity.m_217043_().m_188503_(optimized.getAllEnchantments().size()));
        // The cast assumes a player. Mode 2 has no entity-type check before reaching this point.
        Player player = (Player)entity;
        // The new book is enchanted with the chosen enchantment at its current level on the item,
        // read before disenchant removes it.
        ItemStack stack = new ItemStack(Items.f_42690_);
        stack.m_41663_(enchantment, optimized.getEnchantmentLevel(enchantment));
        // Removal edits the item's tag in place, so the held stack loses the enchantment without
        // being replaced.
        GoibniuSkill.disenchant(enchantment, optimized.getEnchantmentLevel(enchantment), tag);
        stack.m_41764_(1);
        // If m_36356_ cannot place the book, it is passed to m_36176_ instead, so the book is
        // never silently discarded.
        if (!player.m_36356_(stack)) {
            player.m_36176_(stack, false);
        }
    }

    /**
     * Removes one enchantment entry from an item tag. It builds the same compound form the item
     * stores, from the registry id and level, and removes the list element equal to it.
     */
    private static void disenchant(Enchantment enchantment, int level, CompoundTag tag) {
        // Type 10 is the NBT compound tag id, which matches the compound entries the enchantment
        // list holds.
        ListTag enchantmentList = tag.m_128437_("Enchantments", 10);
        // The removal needs an exact match on both id and level, so the level passed in must be
        // the one currently stored.
        enchantmentList.remove(EnchantmentHelper.m_182443_(EnchantmentHelper.m_182432_((Enchantment)enchantment), (byte)level));
    }

    /**
     * Rewrites known enchantments on the held item at fixed higher levels. Each block only acts if
     * the item already has that enchantment, and it removes the old entry before adding the new
     * one. Enchantments not in this list are left as they are.
     */
    private void optimize(ManasSkillInstance instance, LivingEntity entity, InteractionHand hand) {
        if (SkillHelper.outOfMagicule(entity, instance)) {
            return;
        }
        // The mastery point is added before any change, so it is granted even if no listed
        // enchantment is present.
        this.addMasteryPoint(instance, entity);
        ItemStack optimized = entity.m_21120_(hand);
        // Tag obtained once. Every disenchant call below edits this same compound, which belongs
        // to the held stack.
        CompoundTag tag = optimized.m_41784_();
        // The first vanilla enchantment in the list is set to 6, and each later vanilla one to 10.
        // For example, one of these at level 3 is removed and re-added at 10.
        if (optimized.getEnchantmentLevel(Enchantments.f_44965_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44965_, optimized.getEnchantmentLevel(Enchantments.f_44965_), tag);
            // Removing first matters: adding without removing would leave two entries, old and
            // new, for the same enchantment.
            optimized.m_41663_(Enchantments.f_44965_, 6);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44971_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44971_, optimized.getEnchantmentLevel(Enchantments.f_44971_), tag);
            optimized.m_41663_(Enchantments.f_44971_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44979_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44979_, optimized.getEnchantmentLevel(Enchantments.f_44979_), tag);
            optimized.m_41663_(Enchantments.f_44979_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44968_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44968_, optimized.getEnchantmentLevel(Enchantments.f_44968_), tag);
            optimized.m_41663_(Enchantments.f_44968_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44984_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44984_, optimized.getEnchantmentLevel(Enchantments.f_44984_), tag);
            optimized.m_41663_(Enchantments.f_44984_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44987_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44987_, optimized.getEnchantmentLevel(Enchantments.f_44987_), tag);
            optimized.m_41663_(Enchantments.f_44987_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44958_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44958_, optimized.getEnchantmentLevel(Enchantments.f_44958_), tag);
            optimized.m_41663_(Enchantments.f_44958_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44973_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44973_, optimized.getEnchantmentLevel(Enchantments.f_44973_), tag);
            optimized.m_41663_(Enchantments.f_44973_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44967_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44967_, optimized.getEnchantmentLevel(Enchantments.f_44967_), tag);
            optimized.m_41663_(Enchantments.f_44967_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44981_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44981_, optimized.getEnchantmentLevel(Enchantments.f_44981_), tag);
            optimized.m_41663_(Enchantments.f_44981_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44966_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44966_, optimized.getEnchantmentLevel(Enchantments.f_44966_), tag);
            optimized.m_41663_(Enchantments.f_44966_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44953_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44953_, optimized.getEnchantmentLevel(Enchantments.f_44953_), tag);
            optimized.m_41663_(Enchantments.f_44953_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44990_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44990_, optimized.getEnchantmentLevel(Enchantments.f_44990_), tag);
            optimized.m_41663_(Enchantments.f_44990_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44974_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44974_, optimized.getEnchantmentLevel(Enchantments.f_44974_), tag);
            optimized.m_41663_(Enchantments.f_44974_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44956_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44956_, optimized.getEnchantmentLevel(Enchantments.f_44956_), tag);
            optimized.m_41663_(Enchantments.f_44956_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44952_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44952_, optimized.getEnchantmentLevel(Enchantments.f_44952_), tag);
            optimized.m_41663_(Enchantments.f_44952_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44980_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44980_, optimized.getEnchantmentLevel(Enchantments.f_44980_), tag);
            optimized.m_41663_(Enchantments.f_44980_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44955_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44955_, optimized.getEnchantmentLevel(Enchantments.f_44955_), tag);
            optimized.m_41663_(Enchantments.f_44955_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44962_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44962_, optimized.getEnchantmentLevel(Enchantments.f_44962_), tag);
            optimized.m_41663_(Enchantments.f_44962_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44982_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44982_, optimized.getEnchantmentLevel(Enchantments.f_44982_), tag);
            optimized.m_41663_(Enchantments.f_44982_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44959_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44959_, optimized.getEnchantmentLevel(Enchantments.f_44959_), tag);
            optimized.m_41663_(Enchantments.f_44959_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44961_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44961_, optimized.getEnchantmentLevel(Enchantments.f_44961_), tag);
            optimized.m_41663_(Enchantments.f_44961_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44988_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44988_, optimized.getEnchantmentLevel(Enchantments.f_44988_), tag);
            optimized.m_41663_(Enchantments.f_44988_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44969_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44969_, optimized.getEnchantmentLevel(Enchantments.f_44969_), tag);
            optimized.m_41663_(Enchantments.f_44969_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44989_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44989_, optimized.getEnchantmentLevel(Enchantments.f_44989_), tag);
            optimized.m_41663_(Enchantments.f_44989_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44960_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44960_, optimized.getEnchantmentLevel(Enchantments.f_44960_), tag);
            optimized.m_41663_(Enchantments.f_44960_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44970_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44970_, optimized.getEnchantmentLevel(Enchantments.f_44970_), tag);
            optimized.m_41663_(Enchantments.f_44970_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44957_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44957_, optimized.getEnchantmentLevel(Enchantments.f_44957_), tag);
            optimized.m_41663_(Enchantments.f_44957_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44977_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44977_, optimized.getEnchantmentLevel(Enchantments.f_44977_), tag);
            optimized.m_41663_(Enchantments.f_44977_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44985_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44985_, optimized.getEnchantmentLevel(Enchantments.f_44985_), tag);
            optimized.m_41663_(Enchantments.f_44985_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44978_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44978_, optimized.getEnchantmentLevel(Enchantments.f_44978_), tag);
            optimized.m_41663_(Enchantments.f_44978_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44976_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44976_, optimized.getEnchantmentLevel(Enchantments.f_44976_), tag);
            optimized.m_41663_(Enchantments.f_44976_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44983_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44983_, optimized.getEnchantmentLevel(Enchantments.f_44983_), tag);
            optimized.m_41663_(Enchantments.f_44983_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_220304_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_220304_, optimized.getEnchantmentLevel(Enchantments.f_220304_), tag);
            optimized.m_41663_(Enchantments.f_220304_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44972_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44972_, optimized.getEnchantmentLevel(Enchantments.f_44972_), tag);
            optimized.m_41663_(Enchantments.f_44972_, 10);
        }
        if (optimized.getEnchantmentLevel(Enchantments.f_44986_) > 0) {
            GoibniuSkill.disenchant(Enchantments.f_44986_, optimized.getEnchantmentLevel(Enchantments.f_44986_), tag);
            optimized.m_41663_(Enchantments.f_44986_, 10);
        }
        // The Tensura enchantments use their own targets of 4, 10, 3 or 5, set individually in
        // each block below.
        if (optimized.getEnchantmentLevel(TensuraEnchantments.HOLY_COAT.get()) > 0) {
            GoibniuSkill.disenchant(TensuraEnchantments.HOLY_COAT.get(), optimized.getEnchantmentLevel(TensuraEnchantments.HOLY_COAT.get()), tag);
            optimized.m_41663_(TensuraEnchantments.HOLY_COAT.get(), 4);
        }
        if (optimized.getEnchantmentLevel(TensuraEnchantments.HOLY_WEAPON.get()) > 0) {
            GoibniuSkill.disenchant(TensuraEnchantments.HOLY_WEAPON.get(), optimized.getEnchantmentLevel(TensuraEnchantments.HOLY_WEAPON.get()), tag);
            optimized.m_41663_(TensuraEnchantments.HOLY_WEAPON.get(), 4);
        }
        if (optimized.getEnchantmentLevel(TensuraEnchantments.MAGIC_WEAPON.get()) > 0) {
            GoibniuSkill.disenchant(TensuraEnchantments.MAGIC_WEAPON.get(), optimized.getEnchantmentLevel(TensuraEnchantments.MAGIC_WEAPON.get()), tag);
            optimized.m_41663_(TensuraEnchantments.MAGIC_WEAPON.get(), 4);
        }
        if (optimized.getEnchantmentLevel(TensuraEnchantments.MAGIC_INTERFERENCE.get()) > 0) {
            GoibniuSkill.disenchant(TensuraEnchantments.MAGIC_INTERFERENCE.get(), optimized.getEnchantmentLevel(TensuraEnchantments.MAGIC_INTERFERENCE.get()), tag);
            optimized.m_41663_(TensuraEnchantments.MAGIC_INTERFERENCE.get(), 4);
        }
        if (optimized.getEnchantmentLevel(TensuraEnchantments.SOUL_EATER.get()) > 0) {
            GoibniuSkill.disenchant(TensuraEnchantments.SOUL_EATER.get(), optimized.getEnchantmentLevel(TensuraEnchantments.SOUL_EATER.get()), tag);
            optimized.m_41663_(TensuraEnchantments.SOUL_EATER.get(), 4);
        }
        if (optimized.getEnchantmentLevel(TensuraEnchantments.SEVERANCE.get()) > 0) {
            GoibniuSkill.disenchant(TensuraEnchantments.SEVERANCE.get(), optimized.getEnchantmentLevel(TensuraEnchantments.SEVERANCE.get()), tag);
            optimized.m_41663_(TensuraEnchantments.SEVERANCE.get(), 10);
        }
        if (optimized.getEnchantmentLevel(TensuraEnchantments.BARRIER_PIERCING.get()) > 0) {
            GoibniuSkill.disenchant(TensuraEnchantments.BARRIER_PIERCING.get(), optimized.getEnchantmentLevel(TensuraEnchantments.BARRIER_PIERCING.get()), tag);
            optimized.m_41663_(TensuraEnchantments.BARRIER_PIERCING.get(), 10);
        }
        if (optimized.getEnchantmentLevel(TensuraEnchantments.BREATHING_SUPPORT.get()) > 0) {
            GoibniuSkill.disenchant(TensuraEnchantments.BREATHING_SUPPORT.get(), optimized.getEnchantmentLevel(TensuraEnchantments.BREATHING_SUPPORT.get()), tag);
            optimized.m_41663_(TensuraEnchantments.BREATHING_SUPPORT.get(), 10);
        }
        if (optimized.getEnchantmentLevel(TensuraEnchantments.CRUSHING.get()) > 0) {
            GoibniuSkill.disenchant(TensuraEnchantments.CRUSHING.get(), optimized.getEnchantmentLevel(TensuraEnchantments.CRUSHING.get()), tag);
            optimized.m_41663_(TensuraEnchantments.CRUSHING.get(), 3);
        }
        if (optimized.getEnchantmentLevel(TensuraEnchantments.STURDY.get()) > 0) {
            GoibniuSkill.disenchant(TensuraEnchantments.STURDY.get(), optimized.getEnchantmentLevel(TensuraEnchantments.STURDY.get()), tag);
            optimized.m_41663_(TensuraEnchantments.STURDY.get(), 4);
        }
        if (optimized.getEnchantmentLevel(TensuraEnchantments.ENERGY_STEAL.get()) > 0) {
            GoibniuSkill.disenchant(TensuraEnchantments.ENERGY_STEAL.get(), optimized.getEnchantmentLevel(TensuraEnchantments.ENERGY_STEAL.get()), tag);
            optimized.m_41663_(TensuraEnchantments.ENERGY_STEAL.get(), 3);
        }
        if (optimized.getEnchantmentLevel(TensuraEnchantments.ELEMENTAL_BOOST.get()) > 0) {
            GoibniuSkill.disenchant(TensuraEnchantments.ELEMENTAL_BOOST.get(), optimized.getEnchantmentLevel(TensuraEnchantments.ELEMENTAL_BOOST.get()), tag);
            optimized.m_41663_(TensuraEnchantments.ELEMENTAL_BOOST.get(), 5);
        }
        if (optimized.getEnchantmentLevel(TensuraEnchantments.ELEMENTAL_RESISTANCE.get()) > 0) {
            GoibniuSkill.disenchant(TensuraEnchantments.ELEMENTAL_RESISTANCE.get(), optimized.getEnchantmentLevel(TensuraEnchantments.ELEMENTAL_RESISTANCE.get()), tag);
            optimized.m_41663_(TensuraEnchantments.ELEMENTAL_RESISTANCE.get(), 5);
        }
        if (optimized.getEnchantmentLevel(TensuraEnchantments.SLOTTING.get()) > 0) {
            GoibniuSkill.disenchant(TensuraEnchantments.SLOTTING.get(), optimized.getEnchantmentLevel(TensuraEnchantments.SLOTTING.get()), tag);
            optimized.m_41663_(TensuraEnchantments.SLOTTING.get(), 10);
        }
        if (optimized.getEnchantmentLevel(TensuraEnchantments.SWIFT.get()) > 0) {
            GoibniuSkill.disenchant(TensuraEnchantments.SWIFT.get(), optimized.getEnchantmentLevel(TensuraEnchantments.SWIFT.get()), tag);
            optimized.m_41663_(TensuraEnchantments.SWIFT.get(), 4);
        }
        // The same stack is written back into the hand, then the hand swings and a sound plays.
        entity.m_21008_(hand, optimized);
        entity.m_21011_(hand, true);
        entity.f_19853_.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0f, 1.0f);
    }

    /**
     * Copies one random skill from the target to the caster. Candidates are the target's copyable
     * skills that the caster does not already have. failed is returned unchanged when there are no
     * candidates and cleared on success.
     */
    private boolean incorporate(ManasSkillInstance instance, LivingEntity entity, LivingEntity target, boolean failed, Level level) {
        // Filtering out skills the caster already has keeps learnSkill from being asked for a
        // duplicate.
        List<ManasSkillInstance> collection = SkillAPI.getSkillsFrom(target).getLearnedSkills().stream().filter(this::canCopy).filter(manasSkillInstance -> !SkillUtils.hasSkill(entity, manasSkillInstance.getSkill())).toList();
        if (collection.isEmpty()) {
            return failed;
        }
        // A mastery point is granted once a candidate exists, before the event can veto the copy.
        this.addMasteryPoint(instance, entity);
        // The index uses the target's random source. Since it is drawn from 0 to size minus 1, a
        // single candidate is always chosen.
        int counted = target.m_217043_().m_188503_(collection.size());
        ManasSkill skill = collection.get(counted).getSkill();
        // Whether the target's instance is temporary is passed to the event as its take flag.
        boolean take = collection.get(counted).isTemporarySkill();
        SkillPlunderEvent event = new SkillPlunderEvent(target, entity, take, skill);
        // A cancelled event stops the copy. Otherwise, the skill actually learned is the one on
        // the event, which listeners may have replaced. The 300 cooldown, message and sound happen
        // only on success.
        if (!MinecraftForge.EVENT_BUS.post(event) && SkillUtils.learnSkill(entity, event.getSkill())) {
            instance.setCoolDown(300);
            failed = false;
            if (entity instanceof Player) {
                Player player = (Player)entity;
                player.m_5661_(Component.m_237110_((String)"tensura.skill.acquire", (Object[])new Object[]{event.getSkill().getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
            }
            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
        return failed;
    }

    /**
     * Lends one random copyable skill of the caster's to a target that lacks it. The caster keeps
     * its own instance, and the target gets a time-limited clone.
     */
    private boolean distribute(ManasSkillInstance instance, LivingEntity entity, LivingEntity target, boolean failed) {
        // Candidates come from the caster's own storage, filtered against what the target already
        // knows.
        List<ManasSkillInstance> collection = SkillAPI.getSkillsFrom(entity).getLearnedSkills().stream().filter(this::canCopy).filter(manasSkillInstance -> !SkillUtils.hasSkill(target, manasSkillInstance.getSkill())).toList();
        if (collection.isEmpty()) {
            return failed;
        }
        this.addMasteryPoint(instance, entity);
        // Uses the caster's random source to pick the candidate index.
        ManasSkillInstance skill = collection.get(entity.m_217043_().m_188503_(collection.size()));
        // Cloning means the removal time and any changes made to the target's copy do not touch
        // the caster's instance.
        SkillDistributeEvent event = new SkillDistributeEvent(target, entity, skill.clone());
        SkillStorage targetStorage = SkillAPI.getSkillsFrom(target);
        // The removal time of 600 is set before the event is posted, so listeners see the limited
        // copy.
        event.getSkill().setRemoveTime(600);
        // On success a 150 cooldown applies and the caster is told which skill was given, using
        // the event's skill.
        if (!MinecraftForge.EVENT_BUS.post(event) && targetStorage.learnSkill(event.getSkill())) {
            instance.setCoolDown(150);
            failed = false;
            if (entity instanceof Player) {
                Player player = (Player)entity;
                player.m_5661_(Component.m_237110_((String)"virtuoso.skill.distribute", (Object[])new Object[]{event.getSkill().getSkill().getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
            }
        }
        return failed;
    }

    /**
     * Gives away one of the caster's copyable skills. Each skill id is recorded under
     * "givenSkills" and each receiving entity's UUID string under "grantedTargets" in this skill's
     * tag, and the given skill is flagged "WaylandGranted". On success the caster forgets the
     * skill and gets a 1200 cooldown. The shared tag is what takeBack reads later.
     */
    private boolean manage(ManasSkillInstance instance, LivingEntity entity, LivingEntity target, CompoundTag tag, boolean failed) {
        List<ManasSkillInstance> collection = SkillAPI.getSkillsFrom(entity).getLearnedSkills().stream().filter(this::canCopy).filter(manasSkillInstance -> !SkillUtils.hasSkill(target, manasSkillInstance.getSkill())).toList();
        if (collection.isEmpty()) {
            return failed;
        }
        int counted = entity.m_217043_().m_188503_(collection.size());
        ManasSkillInstance skill = collection.get(counted);
        SkillDistributeEvent event = new SkillDistributeEvent(target, entity, skill);
        // An id already in "givenSkills" stops the call, so the same skill id is not handed out
        // twice while recorded. The map is created on first use.
        if (tag.m_128441_("givenSkills")) {
            CompoundTag givenSkills = (CompoundTag)tag.m_128423_("givenSkills");
            if (givenSkills == null) {
                return failed;
            }
            // Keys are registry ids as strings. takeBack parses them back into ResourceLocations
            // to look up the skills.
            String skillID = ((ResourceLocation)Objects.requireNonNull(skill.getSkill().getRegistryName())).toString();
            if (givenSkills.m_128441_(skillID)) {
                return failed;
            }
            givenSkills.m_128379_(skillID, true);
            instance.markDirty();
        } else {
            CompoundTag givenSkills = new CompoundTag();
            givenSkills.m_128379_(((ResourceLocation)Objects.requireNonNull(skill.getSkill().getRegistryName())).toString(), true);
            tag.m_128365_("givenSkills", givenSkills);
            instance.markDirty();
        }
        // This flag is what onTick's cooldown reset and takeBack's selection both look for on the
        // receiver's copy.
        event.getSkill().getOrCreateTag().m_128379_("WaylandGranted", true);
        event.getSkill().markDirty();
        SkillStorage targetStorage = SkillAPI.getSkillsFrom(target);
        // Unlike distribute, the instance itself goes to the target, not a clone, and the caster
        // forgets it further down.
        if (!MinecraftForge.EVENT_BUS.post(event) && targetStorage.learnSkill(event.getSkill())) {
            if (event.getTarget() != null) {
                // Records the receiver's UUID string. If it is already present, the call returns
                // before the caster forgets the skill or the cooldown is set.
                if (tag.m_128441_("grantedTargets")) {
                    CompoundTag grantedTargets = (CompoundTag)tag.m_128423_("grantedTargets");
                    if (grantedTargets == null) {
                        return failed;
                    }
                    String targetID = event.getTarget().m_20149_();
                    if (grantedTargets.m_128441_(targetID)) {
                        return failed;
                    }
                    grantedTargets.m_128379_(targetID, true);
                    instance.markDirty();
                } else {
                    CompoundTag grantedTargets = new CompoundTag();
                    grantedTargets.m_128379_(event.getTarget().m_20149_(), true);
                    tag.m_128365_("grantedTargets", grantedTargets);
                    instance.markDirty();
                }
            }
            // The caster forgets the given skill only after the target has learned it, so a
            // refused learn leaves the caster's skill in place.
            SkillStorage storage = SkillAPI.getSkillsFrom(entity);
            storage.forgetSkill(skill);
            instance.setCoolDown(1200);
            failed = false;
            if (entity instanceof Player) {
                Player player = (Player)entity;
                player.m_5661_(Component.m_237110_((String)"virtuoso.skill.distribute", (Object[])new Object[]{event.getSkill().getSkill().getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
            }
        }
        return failed;
    }

    /**
     * Reclaims skills given by manage. The target must be listed in "grantedTargets". Each
     * recorded skill id whose instance on the target carries "WaylandGranted" is converted for the
     * caster, learned, and forgotten by the target, and its record is removed from both maps.
     */
    private boolean takeBack(ManasSkillInstance instance, LivingEntity entity, LivingEntity target, CompoundTag tag, boolean failed) {
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        SkillStorage targetStorage = SkillAPI.getSkillsFrom(target);
        CompoundTag givenSkillsTag = (CompoundTag)tag.m_128423_("givenSkills");
        CompoundTag grantedTargetsTag = (CompoundTag)tag.m_128423_("grantedTargets");
        // "grantedTargets" is read without a null check before the contains test, so takeBack
        // relies on manage having created that map.
        if (!grantedTargetsTag.m_128441_(target.m_20149_()) || givenSkillsTag == null) {
            return failed;
        }
        // Each recorded id string is parsed and looked up in the ManasCore skill registry to
        // rebuild the list of skills to reclaim.
        List<ManasSkill> list = givenSkillsTag.m_128431_().stream().map(ResourceLocation::m_135820_).map(location -> (ManasSkill)SkillAPI.getSkillRegistry().getValue(location)).toList();
        for (ManasSkill skill : list) {
            Optional<ManasSkillInstance> optional = targetStorage.getSkill(skill);
            // Skills the target no longer has, or that lack the flag, are skipped. The flag keeps
            // skills the target learned by other means from being taken.
            if (!optional.isPresent() || !optional.get().getOrCreateTag().m_128471_("WaylandGranted")) continue;
            // DefUtils.convert is applied to the target's instance before the caster learns it. A
            // failed learn leaves the target's skill untouched.
            DefUtils.convert(optional.get(), entity, (boolean)true);
            if (!storage.learnSkill(optional.get())) continue;
            // Forgetting happens only after the caster's learn succeeded, so the skill is never
            // lost from both sides.
            targetStorage.forgetSkill(optional.get());
            // The skill's id is removed from "givenSkills" so manage may hand it out again later.
            if (tag.m_128441_("givenSkills")) {
                givenSkillsTag = (CompoundTag)tag.m_128423_("givenSkills");
                String skillID = ((ResourceLocation)Objects.requireNonNull(skill.getRegistryName())).toString();
                if (givenSkillsTag == null || !givenSkillsTag.m_128441_(skillID)) {
                    return failed;
                }
                givenSkillsTag.m_128473_(skillID);
                instance.markDirty();
            }
            instance.setCoolDown(1200);
            failed = false;
            if (entity instanceof Player) {
                Player player = (Player)entity;
                player.m_5661_(Component.m_237110_((String)"tensura.skill.acquire", (Object[])new Object[]{skill.getName()}).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), false);
            }
            // The target's UUID is removed from "grantedTargets" after a skill is reclaimed, so it
            // must be present again before a later takeBack on this target passes the first check.
            if (tag.m_128441_("grantedTargets")) {
                CompoundTag grantedTargets = (CompoundTag)tag.m_128423_("grantedTargets");
                String playerID = Objects.requireNonNull(target.m_20149_());
                if (!grantedTargets.m_128441_(playerID)) {
                    return failed;
                }
                grantedTargets.m_128473_(playerID);
                instance.markDirty();
            }
        }
        return failed;
    }
}
