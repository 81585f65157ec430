/*
 * Defines an ultimate skill with three modes, selected by cycling and fired through onPressed.
 * Mode 1 re-enchants the held item, mode 2 opens a selection screen, and mode 3 launches a blade
 * projectile that also deals direct spiritual damage. While toggled, the skill turns on thought
 * acceleration and cancels incoming attacks from living attackers unless the attack can negate a
 * dodge. Obtaining it depends on a gamerule and three mastered skills, and learning it permanently
 * removes the Handler unique skill. canCreateSkill is a public static check that callers can use
 * to decide whether a skill may be granted.
 */
package com.github.selvebex.virtuoso.ability.skill.ultimate;

import com.github.selvebex.virtuoso.ability.skill.unique.ThinkerSkill;
import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.entity.magic.projectile.HormeBladeProjectile;
import com.github.selvebex.virtuoso.menu.TrueOptimizeMenu;
import com.github.selvebex.virtuoso.registry.skill.VUniqueSkills;
import com.github.selvebex.virtuoso.util.HormeUtils;
import com.github.selvebex.virtuoso.world.VirtuosoGamerules;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.enchantment.TensuraEnchantments;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.network.NetworkHooks;

/**
 * Passes the ULTIMATE type to the base Skill, which places this skill in the ultimate tier.
 */
public class HormeSkill extends Skill {
    public HormeSkill() {
        super(SkillType.ULTIMATE);
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        // The newEP argument is never read, so the gate depends only on the ULT_OBTAINMENT
        // gamerule in the player's current world and on skill mastery, not on the player's EP.
        if (!( entity.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.ULT_OBTAINMENT)))
            return false;

        // All three skills must be mastered. Handler is one of them, and onLearnSkill later
        // removes it, so the player gives up the prerequisite once this skill is learned.
        return SkillUtils.isSkillMastered(entity, VUniqueSkills.HANDLER.get()) && SkillUtils.isSkillMastered(entity, ExtraSkills.EARTH_DOMINATION.get()) && SkillUtils.isSkillMastered(entity, ExtraSkills.LIGHTNING_DOMINATION.get());
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/ultimate/horme.png");
    }

    /**
     * Runs when the skill is unlocked. It replaces the Handler skill instead of adding to it.
     */
    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Only a permanent, player-held copy removes Handler. A temporary grant or a non-player
        // holder leaves Handler in place, which keeps borrowed or mob copies from stripping it.
        if (instance.getMastery() >= 0 && !instance.isTemporarySkill() && entity instanceof Player) {
            var storage = SkillAPI.getSkillsFrom(entity);
            // Removes Handler from the same skill storage that holds this skill; the next line
            // reads that storage.
            storage.forgetSkill(VUniqueSkills.HANDLER.get());
        }
    }

    @Override
    public double getObtainingEpCost() {
        // Reads the EP cost from the mod config each time it is called, so config changes apply
        // without code changes.
        return VirtuosoConfig.INSTANCE.skillsConfig.hormeMPRequirement.get();
    }


    @Override
    public double learningCost() {
        // A fixed learning cost of 1000, unlike the configurable obtaining cost above.
        return 1000;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity livingEntity) {
        return true;
    }

    /**
     * Toggling on delegates to the shared thought-acceleration helper with ThinkerSkill's
     * ACCELERATION value. The off path passes false with the same value, so both toggles must keep
     * using the same constant.
     */
    @Override
    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ThinkerSkill.ACCELERATION, true);
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ThinkerSkill.ACCELERATION, false);
    }

    /**
     * Mode numbers run from 1 to 3; nextMode, getModeName, magiculeCost and onPressed all switch
     * on these values.
     */
    @Override
    public int modes() {
        return 3;
    }

    /**
     * Returns the next mode number for the cycling input. Left and right clicks move in opposite
     * directions only after mastery.
     */
    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean rightClick) {
        if (instance.isMastered(entity)) {
            // Mastered: a left click counts up with wraparound (3 goes to 1), and a right click
            // counts down (1 goes to 3, 2 goes to 1). Example: from mode 2, a left click gives 3
            // and a right click gives 1.
            return !rightClick ? (instance.getMode() == 3 ? 1 : instance.getMode() + 1) : (instance.getMode() == 1 ? 3 : instance.getMode() - 1);
        } else {
            // Before mastery, the click direction is ignored. Mode 2 goes to 1 and any other mode
            // goes to 2, so mode 3 cannot be reached until the skill is mastered.
            return instance.getMode() == 2 ? 1 : 2;
        }
    }

    @Override
    public Component getModeName(int i) {
        // Mode 1 uses a key under the handler namespace, while modes 2 and 3 use horme keys. Any
        // other number shows an empty name.
        return switch (i) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.handler.optimize");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.horme.true_optimize");
            case 3 -> Component.m_237115_("virtuoso.skill.mode.horme.infallible_cut");
            default -> Component.m_237119_();
        };
    }

    /**
     * Cost per mode: optimize costs 20000, the selection screen is free, and the blade costs
     * 65000. shootBlade also hands this value to the projectile.
     */
    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return switch (instance.getMode()) {
            case 1 -> 20000;
            case 2 -> 0;
            case 3 ->  65000;
            default -> 0;
        };
    }

    /**
     * Checks magicule first, then dispatches on the current mode. Each mode sets its own cooldown
     * and mastery gain, and mode 2 sets neither.
     */
    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        // Returns before any mode runs if the entity lacks the magicule for the current mode's
        // cost, so no cooldown is set on a failed press.
        if (SkillHelper.outOfMagicule(entity, instance))
            return;

        if (instance.getMode() == 1) {
            // An empty main hand ends the press here, after the magicule check but before the
            // cooldown and mastery steps.
            if (entity.m_21205_().m_41619_())
                return;

            optimize(instance, entity, InteractionHand.MAIN_HAND);
            // Mastery halves the cooldown from 120 to 60.
            instance.setCoolDown(instance.isMastered(entity) ? 60 : 120);
            // optimize also adds a mastery point itself, so one successful mode 1 press reaches
            // addMasteryPoint twice.
            addMasteryPoint(instance, entity);
            return;
        }

        else if (instance.getMode() == 2) {
            // The cast requires a server-side player; any other living entity in mode 2 would
            // throw here.
            var serverPlayer=(ServerPlayer)entity;
            var HormeList=HormeUtils.HormeList(serverPlayer, instance);
            // Opens the menu on the client through Forge networking. The lambda fills the extra
            // data buffer that the client-side menu reads when it is built.
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(TrueOptimizeMenu::new, Component.m_237119_()),b -> {
                b.m_130077_(entity.m_20148_());
                // The buffer holds the player's UUID and then the list, each element written as a
                // resource location. The reading side must consume them in the same order.
                b.m_236828_(HormeList, FriendlyByteBuf::m_130085_);
            });
        }

        else if (instance.getMode() == 3) {
            // The 60-tick cooldown on the next line applies whether or not shootBlade finds a
            // target.
            shootBlade(instance, entity);
            instance.setCoolDown(60);
        }

    }

    /**
     * Fires only if a target is found; with no target, nothing is spawned, no damage is dealt and
     * no mastery is added.
     */
    private void shootBlade(ManasSkillInstance instance, LivingEntity entity) {
        // Looks for an entity the caster is aiming at within 50 blocks.
        var target = SkillHelper.getTargetingEntity(entity, 50, false);
        if (target != null) {
            addMasteryPoint(instance, entity);
            var blade = new HormeBladeProjectile(entity.m_9236_(), entity);
            blade.setSize(10);
            blade.setSpeed(10);
            // Damage is one fifth of the target's maximum health. Example: a target with 200 max
            // health makes a blade that deals 40.
            blade.setDamage(target.m_21233_()/5); //hp based damage
            blade.setMpCost(magiculeCost(entity, instance));
            blade.setSkill(instance);
            blade.setPosAndShoot(entity);
            entity.m_9236_().m_7967_(blade);
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1, 1);
            // The spiritual health attribute is truncated to an int before division. Example:
            // 150.7 becomes 150, and 150/5 deals 30 spiritual damage.
            float spirituality = (int) target.m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get());
            // This spiritual hit lands immediately when the blade is fired, separate from the
            // projectile's own damage.
            DamageSourceHelper.directSpiritualHurt(target, entity, spirituality/5);
        }
    }

    /**
     * Returns true when the skill at this id may be given to the entity. An unknown id gives
     * false. The OPERATOR skill follows only the SKILL_FEED gamerule.
     */
    public static boolean canCreateSkill(ResourceLocation resourceLocation, LivingEntity serverPlayer, ManasSkillInstance instance) {
        var skill = SkillAPI.getSkillRegistry().getValue(resourceLocation);
        if (skill == null)
            return false;
        else if (skill == VUniqueSkills.OPERATOR.get())
            return serverPlayer.m_9236_().m_46469_().m_46207_(VirtuosoGamerules.SKILL_FEED);

        // Looks up whether the entity already holds this skill.
        var skillInstance = SkillAPI.getSkillsFrom(serverPlayer).getSkill(skill);
        // The entity must not hold a permanent copy. A missing skill gives true, a temporary copy
        // gives true, and a permanent copy gives false.
        return skillInstance.map(ManasSkillInstance::isTemporarySkill).orElse(true);
    }

    /**
     * Acts as a dodge, but only while the skill is toggled and the event is not already cancelled
     * by another handler.
     */
    @Override
    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
        if (event.isCanceled() || !instance.isToggled())
            return;

        DamageSource source = event.getSource();
        Entity trueSource = source.m_7640_();

        // The pattern match also rejects a null source entity, so attacks from the environment or
        // from non-living entities always go through.
        if (trueSource instanceof LivingEntity){
            LivingEntity player = (LivingEntity)trueSource;
            // The sound plays at the attacker's position, not at the holder's.
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),  SoundEvents.f_12318_, SoundSource.PLAYERS, 2f, 1.0F);

            // The attack is cancelled first and then re-enabled if the attacker can negate dodges.
            // The sound plays in both cases.
            event.setCanceled(true);
            if (SkillUtils.canNegateDodge(player, source)){
                event.setCanceled(false);
            }
        }

    }

    /**
     * Deletes one enchantment entry from the given item tag so it can be re-added at a new level.
     */
    private static void disenchant(Enchantment enchantment, int level, CompoundTag tag) {
        // Reads the enchantment list as compound entries; 10 is the compound tag type.
        ListTag listTag = tag.m_128437_("Enchantments", 10);
        // Builds an entry with the same id and level form and removes an equal entry from the
        // list. If none is equal, the list is left unchanged.
        listTag.remove(EnchantmentHelper.m_182443_(EnchantmentHelper.m_182432_(enchantment), (byte) level));
    }

    /**
     * Rewrites every listed enchantment already on the held item to a fixed level. Enchantments
     * the item does not have are never added, so an unenchanted item only gets the swing and
     * sound.
     */
    private void optimize(ManasSkillInstance instance, LivingEntity entity, InteractionHand hand) {
        // A second magicule check; on the onPressed path the first check has already passed.
        if (SkillHelper.outOfMagicule(entity, instance))
            return;

        addMasteryPoint(instance, entity);
        // Works on the stack object held in the hand, so the changes below apply to that stack
        // directly.
        ItemStack optimized = entity.m_21120_(hand);
        // Gets the item's tag, creating it if needed, so that disenchant receives a non-null tag.
        CompoundTag tag = optimized.m_41784_();

        // Each block follows the same pattern: if the enchantment is present, remove its current
        // entry and then enchant at a fixed level. This first vanilla enchantment is raised to 6,
        // and most of the vanilla ones after it go to 10. Example: level 3 is removed and replaced
        // with level 6.
        if (optimized.getEnchantmentLevel(Enchantments.f_44965_) > 0) {
            disenchant(Enchantments.f_44965_, optimized.getEnchantmentLevel(Enchantments.f_44965_), tag);
            optimized.m_41663_(Enchantments.f_44965_, 6);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44971_) > 0) {
            disenchant(Enchantments.f_44971_, optimized.getEnchantmentLevel(Enchantments.f_44971_), tag);
            optimized.m_41663_(Enchantments.f_44971_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44979_) > 0) {
            disenchant(Enchantments.f_44979_, optimized.getEnchantmentLevel(Enchantments.f_44979_), tag);
            optimized.m_41663_(Enchantments.f_44979_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44968_) > 0) {
            disenchant(Enchantments.f_44968_, optimized.getEnchantmentLevel(Enchantments.f_44968_), tag);
            optimized.m_41663_(Enchantments.f_44968_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44984_) > 0) {
            disenchant(Enchantments.f_44984_, optimized.getEnchantmentLevel(Enchantments.f_44984_), tag);
            optimized.m_41663_(Enchantments.f_44984_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44987_) > 0) {
            disenchant(Enchantments.f_44987_, optimized.getEnchantmentLevel(Enchantments.f_44987_), tag);
            optimized.m_41663_(Enchantments.f_44987_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44958_) > 0) {
            disenchant(Enchantments.f_44958_, optimized.getEnchantmentLevel(Enchantments.f_44958_), tag);
            optimized.m_41663_(Enchantments.f_44958_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44973_) > 0) {
            disenchant(Enchantments.f_44973_, optimized.getEnchantmentLevel(Enchantments.f_44973_), tag);
            optimized.m_41663_(Enchantments.f_44973_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44967_) > 0) {
            disenchant(Enchantments.f_44967_, optimized.getEnchantmentLevel(Enchantments.f_44967_), tag);
            optimized.m_41663_(Enchantments.f_44967_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44981_) > 0) {
            disenchant(Enchantments.f_44981_, optimized.getEnchantmentLevel(Enchantments.f_44981_), tag);
            optimized.m_41663_(Enchantments.f_44981_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44966_) > 0) {
            disenchant(Enchantments.f_44966_, optimized.getEnchantmentLevel(Enchantments.f_44966_), tag);
            optimized.m_41663_(Enchantments.f_44966_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44953_) > 0) {
            disenchant(Enchantments.f_44953_, optimized.getEnchantmentLevel(Enchantments.f_44953_), tag);
            optimized.m_41663_(Enchantments.f_44953_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44990_) > 0) {
            disenchant(Enchantments.f_44990_, optimized.getEnchantmentLevel(Enchantments.f_44990_), tag);
            optimized.m_41663_(Enchantments.f_44990_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44974_) > 0) {
            disenchant(Enchantments.f_44974_, optimized.getEnchantmentLevel(Enchantments.f_44974_), tag);
            optimized.m_41663_(Enchantments.f_44974_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44956_) > 0) {
            disenchant(Enchantments.f_44956_, optimized.getEnchantmentLevel(Enchantments.f_44956_), tag);
            optimized.m_41663_(Enchantments.f_44956_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44952_) > 0) {
            disenchant(Enchantments.f_44952_, optimized.getEnchantmentLevel(Enchantments.f_44952_), tag);
            optimized.m_41663_(Enchantments.f_44952_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44980_) > 0) {
            disenchant(Enchantments.f_44980_, optimized.getEnchantmentLevel(Enchantments.f_44980_), tag);
            optimized.m_41663_(Enchantments.f_44980_, 0);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44955_) > 0) {
            disenchant(Enchantments.f_44955_, optimized.getEnchantmentLevel(Enchantments.f_44955_), tag);
            optimized.m_41663_(Enchantments.f_44955_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44962_) > 0) {
            disenchant(Enchantments.f_44962_, optimized.getEnchantmentLevel(Enchantments.f_44962_), tag);
            optimized.m_41663_(Enchantments.f_44962_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44982_) > 0) {
            disenchant(Enchantments.f_44982_, optimized.getEnchantmentLevel(Enchantments.f_44982_), tag);
            optimized.m_41663_(Enchantments.f_44982_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44959_) > 0) {
            disenchant(Enchantments.f_44959_, optimized.getEnchantmentLevel(Enchantments.f_44959_), tag);
            optimized.m_41663_(Enchantments.f_44959_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44961_) > 0) {
            disenchant(Enchantments.f_44961_, optimized.getEnchantmentLevel(Enchantments.f_44961_), tag);
            optimized.m_41663_(Enchantments.f_44961_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44988_) > 0) {
            disenchant(Enchantments.f_44988_, optimized.getEnchantmentLevel(Enchantments.f_44988_), tag);
            optimized.m_41663_(Enchantments.f_44988_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44969_) > 0) {
            disenchant(Enchantments.f_44969_, optimized.getEnchantmentLevel(Enchantments.f_44969_), tag);
            optimized.m_41663_(Enchantments.f_44969_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44989_) > 0) {
            disenchant(Enchantments.f_44989_, optimized.getEnchantmentLevel(Enchantments.f_44989_), tag);
            optimized.m_41663_(Enchantments.f_44989_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44960_) > 0) {
            disenchant(Enchantments.f_44960_, optimized.getEnchantmentLevel(Enchantments.f_44960_), tag);
            optimized.m_41663_(Enchantments.f_44960_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44970_) > 0) {
            disenchant(Enchantments.f_44970_, optimized.getEnchantmentLevel(Enchantments.f_44970_), tag);
            optimized.m_41663_(Enchantments.f_44970_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44957_) > 0) {
            disenchant(Enchantments.f_44957_, optimized.getEnchantmentLevel(Enchantments.f_44957_), tag);
            optimized.m_41663_(Enchantments.f_44957_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44977_) > 0) {
            disenchant(Enchantments.f_44977_, optimized.getEnchantmentLevel(Enchantments.f_44977_), tag);
            optimized.m_41663_(Enchantments.f_44977_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44985_) > 0) {
            disenchant(Enchantments.f_44985_, optimized.getEnchantmentLevel(Enchantments.f_44985_), tag);
            optimized.m_41663_(Enchantments.f_44985_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44978_) > 0) {
            disenchant(Enchantments.f_44978_, optimized.getEnchantmentLevel(Enchantments.f_44978_), tag);
            optimized.m_41663_(Enchantments.f_44978_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44976_) > 0) {
            disenchant(Enchantments.f_44976_, optimized.getEnchantmentLevel(Enchantments.f_44976_), tag);
            optimized.m_41663_(Enchantments.f_44976_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44983_) > 0) {
            disenchant(Enchantments.f_44983_, optimized.getEnchantmentLevel(Enchantments.f_44983_), tag);
            optimized.m_41663_(Enchantments.f_44983_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_220304_) > 0) {
            disenchant(Enchantments.f_220304_, optimized.getEnchantmentLevel(Enchantments.f_220304_), tag);
            optimized.m_41663_(Enchantments.f_220304_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44972_) > 0) {
            disenchant(Enchantments.f_44972_, optimized.getEnchantmentLevel(Enchantments.f_44972_), tag);
            optimized.m_41663_(Enchantments.f_44972_, 10);
        }

        if (optimized.getEnchantmentLevel(Enchantments.f_44986_) > 0) {
            disenchant(Enchantments.f_44986_, optimized.getEnchantmentLevel(Enchantments.f_44986_), tag);
            optimized.m_41663_(Enchantments.f_44986_, 10);
        }




        // Tensura enchantments use their own fixed levels, mostly 4, 5 or 10, and 3 for CRUSHING
        // and ENERGY_STEAL. Example: HOLY_COAT at level 1 becomes level 4.
        if (optimized.getEnchantmentLevel(TensuraEnchantments.HOLY_COAT.get()) > 0) {
            disenchant(TensuraEnchantments.HOLY_COAT.get(), optimized.getEnchantmentLevel(TensuraEnchantments.HOLY_COAT.get()), tag);
            optimized.m_41663_(TensuraEnchantments.HOLY_COAT.get(), 4);
        }

        if (optimized.getEnchantmentLevel(TensuraEnchantments.HOLY_WEAPON.get()) > 0) {
            disenchant(TensuraEnchantments.HOLY_WEAPON.get(), optimized.getEnchantmentLevel(TensuraEnchantments.HOLY_WEAPON.get()), tag);
            optimized.m_41663_(TensuraEnchantments.HOLY_WEAPON.get(), 4);
        }

        if (optimized.getEnchantmentLevel(TensuraEnchantments.MAGIC_WEAPON.get()) > 0) {
            disenchant(TensuraEnchantments.MAGIC_WEAPON.get(), optimized.getEnchantmentLevel(TensuraEnchantments.MAGIC_WEAPON.get()), tag);
            optimized.m_41663_(TensuraEnchantments.MAGIC_WEAPON.get(), 4);
        }

        if (optimized.getEnchantmentLevel(TensuraEnchantments.MAGIC_INTERFERENCE.get()) > 0) {
            disenchant(TensuraEnchantments.MAGIC_INTERFERENCE.get(), optimized.getEnchantmentLevel(TensuraEnchantments.MAGIC_INTERFERENCE.get()), tag);
            optimized.m_41663_(TensuraEnchantments.MAGIC_INTERFERENCE.get(), 4);
        }

        if (optimized.getEnchantmentLevel(TensuraEnchantments.SOUL_EATER.get()) > 0) {
            disenchant(TensuraEnchantments.SOUL_EATER.get(), optimized.getEnchantmentLevel(TensuraEnchantments.SOUL_EATER.get()), tag);
            optimized.m_41663_(TensuraEnchantments.SOUL_EATER.get(), 4);
        }

        if (optimized.getEnchantmentLevel(TensuraEnchantments.SEVERANCE.get()) > 0) {
            disenchant(TensuraEnchantments.SEVERANCE.get(), optimized.getEnchantmentLevel(TensuraEnchantments.SEVERANCE.get()), tag);
            optimized.m_41663_(TensuraEnchantments.SEVERANCE.get(), 10);
        }

        if (optimized.getEnchantmentLevel(TensuraEnchantments.BARRIER_PIERCING.get()) > 0) {
            disenchant(TensuraEnchantments.BARRIER_PIERCING.get(), optimized.getEnchantmentLevel(TensuraEnchantments.BARRIER_PIERCING.get()), tag);
            optimized.m_41663_(TensuraEnchantments.BARRIER_PIERCING.get(), 10);
        }

        if (optimized.getEnchantmentLevel(TensuraEnchantments.BREATHING_SUPPORT.get()) > 0) {
            disenchant(TensuraEnchantments.BREATHING_SUPPORT.get(), optimized.getEnchantmentLevel(TensuraEnchantments.BREATHING_SUPPORT.get()), tag);
            optimized.m_41663_(TensuraEnchantments.BREATHING_SUPPORT.get(), 10);
        }

        if (optimized.getEnchantmentLevel(TensuraEnchantments.CRUSHING.get()) > 0) {
            disenchant(TensuraEnchantments.CRUSHING.get(), optimized.getEnchantmentLevel(TensuraEnchantments.CRUSHING.get()), tag);
            optimized.m_41663_(TensuraEnchantments.CRUSHING.get(), 3);
        }

        if (optimized.getEnchantmentLevel(TensuraEnchantments.STURDY.get()) > 0) {
            disenchant(TensuraEnchantments.STURDY.get(), optimized.getEnchantmentLevel(TensuraEnchantments.STURDY.get()), tag);
            optimized.m_41663_(TensuraEnchantments.STURDY.get(), 4);
        }

        if (optimized.getEnchantmentLevel(TensuraEnchantments.ENERGY_STEAL.get()) > 0) {
            disenchant(TensuraEnchantments.ENERGY_STEAL.get(), optimized.getEnchantmentLevel(TensuraEnchantments.ENERGY_STEAL.get()), tag);
            optimized.m_41663_(TensuraEnchantments.ENERGY_STEAL.get(), 3);
        }

        if (optimized.getEnchantmentLevel(TensuraEnchantments.ELEMENTAL_BOOST.get()) > 0) {
            disenchant(TensuraEnchantments.ELEMENTAL_BOOST.get(), optimized.getEnchantmentLevel(TensuraEnchantments.ELEMENTAL_BOOST.get()), tag);
            optimized.m_41663_(TensuraEnchantments.ELEMENTAL_BOOST.get(), 5);
        }

        if (optimized.getEnchantmentLevel(TensuraEnchantments.ELEMENTAL_RESISTANCE.get()) > 0) {
            disenchant(TensuraEnchantments.ELEMENTAL_RESISTANCE.get(), optimized.getEnchantmentLevel(TensuraEnchantments.ELEMENTAL_RESISTANCE.get()), tag);
            optimized.m_41663_(TensuraEnchantments.ELEMENTAL_RESISTANCE.get(), 5);
        }

        if (optimized.getEnchantmentLevel(TensuraEnchantments.SLOTTING.get()) > 0) {
            disenchant(TensuraEnchantments.SLOTTING.get(), optimized.getEnchantmentLevel(TensuraEnchantments.SLOTTING.get()), tag);
            optimized.m_41663_(TensuraEnchantments.SLOTTING.get(), 10);
        }

        if (optimized.getEnchantmentLevel(TensuraEnchantments.SWIFT.get()) > 0) {
            disenchant(TensuraEnchantments.SWIFT.get(), optimized.getEnchantmentLevel(TensuraEnchantments.SWIFT.get()), tag);
            optimized.m_41663_(TensuraEnchantments.SWIFT.get(), 4);
        }

        // Puts the modified stack back into the same hand, then swings that arm and plays a sound
        // at the entity as feedback.
        entity.m_21008_(hand, optimized);
        entity.m_21011_(hand, true);
        entity.f_19853_.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1F, 1F);
    }
}
