/*
 * A unique, toggleable skill with two alternating modes, dispatched in onPressed. Toggling only
 * forwards to ThoughtAccelerationSkill.onToggle with ThinkerSkill.ACCELERATION. Mode 1 is priced
 * at 20000 magicules and hands the main-hand item to optimize, which resets each of a fixed set of
 * vanilla and Tensura enchantments already on it to a fixed level, then sets a cooldown and adds
 * mastery. Mode 2 is free and sends the entity's id and a skill-id list from
 * HormeUtils.HandlerList to a HandlerMenu screen. The static canCreateSkill decides whether a
 * skill id may be created for a player from mastery, the player's skills and this skill's
 * created_skill tag value.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.selvebex.virtuoso.menu.HandlerMenu;
import com.github.selvebex.virtuoso.util.HormeUtils;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.ThoughtAccelerationSkill;
import com.github.manasmods.tensura.registry.enchantment.TensuraEnchantments;

import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.network.NetworkHooks;

/**
 * Holds no fields, so everything a press reads or changes lives in the ManasSkillInstance, its tag
 * and the entity's held item.
 */
public class HandlerSkill extends Skill {
    public HandlerSkill() {
        super(SkillType.UNIQUE);
    }

    /**
     * Both costs are constants: 80000 here and 1000 from learningCost, with no dependence on any
     * instance or entity.
     */
    @Override
    public double getObtainingEpCost() {
        return 80000.0D;
    }

    public double learningCost() {
        return 1000.0D;
    }

    /**
     * Always toggleable, whatever the instance or entity. The on and off hooks below pass the same
     * instance, entity and ThinkerSkill.ACCELERATION, and differ only in the final boolean.
     */
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ThinkerSkill.ACCELERATION, true);
    }

    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        ThoughtAccelerationSkill.onToggle(instance, entity, ThinkerSkill.ACCELERATION, false);
    }

    public int modes() {
        return 2;
    }

    /**
     * Flips between the two modes. Mode 2 goes to 1, and any other value, such as 1 or 0, goes to
     * 2. isShifted is ignored, so cycling in either direction gives the same order.
     */
    public int nextMode(LivingEntity livingEntity, TensuraSkillInstance instance, boolean isShifted) {
        return (instance.getMode() == 2 ? 1 : 2);
    }

    public Component getModeName(int mode) {
        MutableComponent modeName;
        switch (mode) {
            case 2 -> {
                modeName = Component.m_237115_("virtuoso.skill.mode.handler.skill_optimization");
            }
            case 1 -> {
                modeName = Component.m_237115_("virtuoso.skill.mode.handler.optimize");
            }
            // Any mode other than 1 or 2 falls back to the optimize key, so an out-of-range mode
            // still gets a name.
            default -> {
                modeName = Component.m_237115_("virtuoso.skill.mode.handler.optimize");
            }
        }

        return modeName;
    }


    /**
     * The price depends on the mode alone. Mode 1 (optimize) is 20000, while mode 2 and any other
     * value are 0, so opening the menu is free and each optimization is priced at the full 20000.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        double cost;
        switch (instance.getMode()) {
            case 2 -> cost = 0.0D;
            case 1 -> cost = 20000.0D;
            default -> cost = 0.0D;
        }
        return cost;
    }
    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/unique/handler.png");
    }
    /**
     * Both branches run only after SkillHelper.outOfMagicule returns false for this entity and
     * instance. A mode other than 1 or 2 does nothing.
     */
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (!SkillHelper.outOfMagicule(entity,instance)) {
        if(instance.getMode() == 1) {
            // When the stack from m_21205_() reports m_41619_() as true, the whole branch is
            // skipped, so no optimize, cooldown or mastery point happens.
            if (!entity.m_21205_().m_41619_()) {
                optimize(instance, entity, InteractionHand.MAIN_HAND);
                // The cooldown is set after optimize returns: 60 when the instance is mastered and
                // 120 otherwise, so mastery halves the wait.
                instance.setCoolDown((instance.isMastered(entity)) ? 60 : 120);
                addMasteryPoint(instance,entity);
            }
        }
        else if(instance.getMode()== 2) {
            // This branch requires a ServerPlayer, since the cast fails for any other entity. The
            // list is built before the screen opens, so the writer lambda captures a finished
            // value.
            ServerPlayer serverPlayer = (ServerPlayer) entity;
            List<ResourceLocation> list = HormeUtils.HandlerList(serverPlayer,instance);
            // The title is the component from Component.m_237119_(). The extra-data writer puts
            // the value from m_20148_() first and then the list, writing each location through
            // m_130085_, so the menu's reading side must consume them in that same order.
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(HandlerMenu::new, Component.m_237119_()), (packetBuffer) ->{
                        packetBuffer.m_130077_(entity.m_20148_());
                        packetBuffer.m_236828_(list, (buffer, location) -> {
                            buffer.m_130085_(location);
                        });

            } );
        }
        }
    }
    /**
     * Takes a candidate skill id, the player, and this skill's own instance. An id the registry
     * cannot resolve always yields false, before any mastery or tag check.
     */
    public static boolean canCreateSkill(ResourceLocation resourceLocation, Player player, ManasSkillInstance skillInstance){
       ManasSkill manasSkill = (ManasSkill) SkillAPI.getSkillRegistry().getValue(resourceLocation);
        if(manasSkill == null) return false;
        Optional<ManasSkillInstance> instance = (SkillAPI.getSkillsFrom(player).getSkill(manasSkill));
        // Once the instance is mastered, the created_skill rule no longer applies. The result is
        // true when the player lacks the skill or holds it only as a temporary skill: a temporary
        // copy gives true, while a permanent one gives false.
        if(skillInstance.isMastered(player))return instance.map(ManasSkillInstance::isTemporarySkill).orElse(true);
        CompoundTag tag = skillInstance.getTag();
        // Before mastery, an id equal to the one stored under created_skill is refused even if the
        // player lacks that skill. A null tag or a different stored id falls through to the
        // ownership check.
        if(tag != null && tag.m_128441_("created_skill") ) {
            ResourceLocation location = new ResourceLocation(tag.m_128461_("created_skill"));
            if(location.equals(resourceLocation)) return false;
        }
        // Otherwise the answer is simply whether the player lacks the skill. Unlike the mastered
        // path, a temporary copy counts as having it.
        return instance.isEmpty();
    }
    // Removes the stored entry matching this enchantment and level from the item's enchantment list.
    private static void disenchant(Enchantment ench, int level, CompoundTag tag) {
        // Type 10 is the NBT compound id, so only compound entries under Enchantments are read.
        ListTag listtag = tag.m_128437_("Enchantments", 10);
        ResourceLocation enchantmentId = EnchantmentHelper.m_182432_(ench);
        // ListTag.remove(Object) matches by equals, so an entry goes only when it equals the
        // compound built from this id and the byte-cast level. With no match, the list stays as it
        // is.
        listtag.remove(EnchantmentHelper.m_182443_(enchantmentId,(byte) level));
    }

    /**
     * Works on whichever hand is given, though onPressed always passes MAIN_HAND. Each block reads
     * the current level, removes that stored entry through disenchant, then calls m_41663_ with a
     * constant. The level passed therefore never depends on the old one: a vanilla entry at 1 and
     * one at 7 both get 5. Enchantments absent from the stack are skipped.
     */
    private void optimize(ManasSkillInstance skill, LivingEntity livingEntity, InteractionHand hand) {
        // The magicule check is repeated here, so optimize stops by itself if the entity is out of
        // magicules. The mastery point is added before any change to the item.
        if (!SkillHelper.outOfMagicule(livingEntity, skill)) {
            addMasteryPoint(skill,livingEntity);
            ItemStack itemStack = livingEntity.m_21120_(hand);
            // The tag from m_41784_ is taken once and shared by every disenchant call below, each
            // of which edits its Enchantments list.
            CompoundTag tag = itemStack.m_41784_();
            if (itemStack.getEnchantmentLevel(Enchantments.f_44965_) > 0) {
                    // The level argument is evaluated before disenchant runs, so the entry removed
                    // is the one at the level currently read from the stack.
                    disenchant(Enchantments.f_44965_, itemStack.getEnchantmentLevel(Enchantments.f_44965_), tag);
                    // Removal comes first so the entry at the old level is not left beside the one
                    // given to m_41663_.
                    itemStack.m_41663_(Enchantments.f_44965_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44971_) > 0) {
                    disenchant(Enchantments.f_44971_, itemStack.getEnchantmentLevel(Enchantments.f_44971_), tag);
                    itemStack.m_41663_(Enchantments.f_44971_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44979_) > 0) {
                    disenchant(Enchantments.f_44979_, itemStack.getEnchantmentLevel(Enchantments.f_44979_), tag);
                    itemStack.m_41663_(Enchantments.f_44979_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44968_) > 0) {
                    disenchant(Enchantments.f_44968_, itemStack.getEnchantmentLevel(Enchantments.f_44968_), tag);
                    itemStack.m_41663_(Enchantments.f_44968_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44984_) > 0) {
                    disenchant(Enchantments.f_44984_, itemStack.getEnchantmentLevel(Enchantments.f_44984_), tag);
                    itemStack.m_41663_(Enchantments.f_44984_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44987_) > 0) {
                    disenchant(Enchantments.f_44987_, itemStack.getEnchantmentLevel(Enchantments.f_44987_), tag);
                    itemStack.m_41663_(Enchantments.f_44987_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44958_) > 0) {
                    disenchant(Enchantments.f_44958_, itemStack.getEnchantmentLevel(Enchantments.f_44958_), tag);
                    itemStack.m_41663_(Enchantments.f_44958_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44973_) > 0) {
                    disenchant(Enchantments.f_44973_, itemStack.getEnchantmentLevel(Enchantments.f_44973_), tag);
                    itemStack.m_41663_(Enchantments.f_44973_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44967_) > 0) {
                    disenchant(Enchantments.f_44967_, itemStack.getEnchantmentLevel(Enchantments.f_44967_), tag);
                    itemStack.m_41663_(Enchantments.f_44967_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44981_) > 0) {
                    disenchant(Enchantments.f_44981_, itemStack.getEnchantmentLevel(Enchantments.f_44981_), tag);
                    itemStack.m_41663_(Enchantments.f_44981_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44966_) > 0) {
                    disenchant(Enchantments.f_44966_, itemStack.getEnchantmentLevel(Enchantments.f_44966_), tag);
                    itemStack.m_41663_(Enchantments.f_44966_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44953_) > 0) {
                    disenchant(Enchantments.f_44953_, itemStack.getEnchantmentLevel(Enchantments.f_44953_), tag);
                    itemStack.m_41663_(Enchantments.f_44953_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44990_) > 0) {
                    disenchant(Enchantments.f_44990_, itemStack.getEnchantmentLevel(Enchantments.f_44990_), tag);
                    itemStack.m_41663_(Enchantments.f_44990_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44974_) > 0) {
                    disenchant(Enchantments.f_44974_, itemStack.getEnchantmentLevel(Enchantments.f_44974_), tag);
                    itemStack.m_41663_(Enchantments.f_44974_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44956_) > 0) {
                    disenchant(Enchantments.f_44956_, itemStack.getEnchantmentLevel(Enchantments.f_44956_), tag);
                    itemStack.m_41663_(Enchantments.f_44956_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44952_) > 0) {
                    disenchant(Enchantments.f_44952_, itemStack.getEnchantmentLevel(Enchantments.f_44952_), tag);
                    itemStack.m_41663_(Enchantments.f_44952_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44980_) > 0) {
                    disenchant(Enchantments.f_44980_, itemStack.getEnchantmentLevel(Enchantments.f_44980_), tag);
                    itemStack.m_41663_(Enchantments.f_44980_, 0);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44955_) > 0) {
                    disenchant(Enchantments.f_44955_, itemStack.getEnchantmentLevel(Enchantments.f_44955_), tag);
                    itemStack.m_41663_(Enchantments.f_44955_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44962_) > 0) {
                    disenchant(Enchantments.f_44962_, itemStack.getEnchantmentLevel(Enchantments.f_44962_), tag);
                    itemStack.m_41663_(Enchantments.f_44962_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44982_) > 0) {
                    disenchant(Enchantments.f_44982_, itemStack.getEnchantmentLevel(Enchantments.f_44982_), tag);
                    itemStack.m_41663_(Enchantments.f_44982_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44959_) > 0) {
                    disenchant(Enchantments.f_44959_, itemStack.getEnchantmentLevel(Enchantments.f_44959_), tag);
                    itemStack.m_41663_(Enchantments.f_44959_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44961_) > 0) {
                    disenchant(Enchantments.f_44961_, itemStack.getEnchantmentLevel(Enchantments.f_44961_), tag);
                    itemStack.m_41663_(Enchantments.f_44961_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44988_) > 0) {
                    disenchant(Enchantments.f_44988_, itemStack.getEnchantmentLevel(Enchantments.f_44988_), tag);
                    itemStack.m_41663_(Enchantments.f_44988_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44969_) > 0) {
                    disenchant(Enchantments.f_44969_, itemStack.getEnchantmentLevel(Enchantments.f_44969_), tag);
                    itemStack.m_41663_(Enchantments.f_44969_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44989_) > 0) {
                    disenchant(Enchantments.f_44989_, itemStack.getEnchantmentLevel(Enchantments.f_44989_), tag);
                    itemStack.m_41663_(Enchantments.f_44989_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44960_) > 0) {
                    disenchant(Enchantments.f_44960_, itemStack.getEnchantmentLevel(Enchantments.f_44960_), tag);
                    itemStack.m_41663_(Enchantments.f_44960_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44970_) > 0) {
                    disenchant(Enchantments.f_44970_, itemStack.getEnchantmentLevel(Enchantments.f_44970_), tag);
                    itemStack.m_41663_(Enchantments.f_44970_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44957_) > 0) {
                    disenchant(Enchantments.f_44957_, itemStack.getEnchantmentLevel(Enchantments.f_44957_), tag);
                    itemStack.m_41663_(Enchantments.f_44957_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44977_) > 0) {
                    disenchant(Enchantments.f_44977_, itemStack.getEnchantmentLevel(Enchantments.f_44977_), tag);
                    itemStack.m_41663_(Enchantments.f_44977_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44985_) > 0) {
                    disenchant(Enchantments.f_44985_, itemStack.getEnchantmentLevel(Enchantments.f_44985_), tag);
                    itemStack.m_41663_(Enchantments.f_44985_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44978_) > 0) {
                    disenchant(Enchantments.f_44978_, itemStack.getEnchantmentLevel(Enchantments.f_44978_), tag);
                    itemStack.m_41663_(Enchantments.f_44978_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44976_) > 0) {
                    disenchant(Enchantments.f_44976_, itemStack.getEnchantmentLevel(Enchantments.f_44976_), tag);
                    itemStack.m_41663_(Enchantments.f_44976_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44983_) > 0) {
                    disenchant(Enchantments.f_44983_, itemStack.getEnchantmentLevel(Enchantments.f_44983_), tag);
                    itemStack.m_41663_(Enchantments.f_44983_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_220304_) > 0) {
                    disenchant(Enchantments.f_220304_, itemStack.getEnchantmentLevel(Enchantments.f_220304_), tag);
                    itemStack.m_41663_(Enchantments.f_220304_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44972_) > 0) {
                    disenchant(Enchantments.f_44972_, itemStack.getEnchantmentLevel(Enchantments.f_44972_), tag);
                    itemStack.m_41663_(Enchantments.f_44972_, 5);
                }

                if (itemStack.getEnchantmentLevel(Enchantments.f_44986_) > 0) {
                    disenchant(Enchantments.f_44986_, itemStack.getEnchantmentLevel(Enchantments.f_44986_), tag);
                    itemStack.m_41663_(Enchantments.f_44986_, 5);
                }

                // The Tensura enchantments follow the same remove-then-apply pattern, each looked
                // up through its registry object's get(). They use per-enchantment constants of 2,
                // 3, 4 or 5 instead of a uniform 5; for example, HOLY_WEAPON at level 1 is passed
                // 2.
                if (itemStack.getEnchantmentLevel(TensuraEnchantments.HOLY_COAT.get()) > 0) {
                    disenchant(TensuraEnchantments.HOLY_COAT.get(), itemStack.getEnchantmentLevel(TensuraEnchantments.HOLY_COAT.get()), tag);
                    itemStack.m_41663_(TensuraEnchantments.HOLY_COAT.get(), 3);
                }

                if (itemStack.getEnchantmentLevel(TensuraEnchantments.HOLY_WEAPON.get()) > 0) {
                    disenchant(TensuraEnchantments.HOLY_WEAPON.get(), itemStack.getEnchantmentLevel(TensuraEnchantments.HOLY_WEAPON.get()), tag);
                    itemStack.m_41663_(TensuraEnchantments.HOLY_WEAPON.get(), 2);
                }

                if (itemStack.getEnchantmentLevel(TensuraEnchantments.MAGIC_WEAPON.get()) > 0) {
                    disenchant(TensuraEnchantments.MAGIC_WEAPON.get(), itemStack.getEnchantmentLevel(TensuraEnchantments.MAGIC_WEAPON.get()), tag);
                    itemStack.m_41663_(TensuraEnchantments.MAGIC_WEAPON.get(), 2);
                }

                if (itemStack.getEnchantmentLevel(TensuraEnchantments.MAGIC_INTERFERENCE.get()) > 0) {
                    disenchant(TensuraEnchantments.MAGIC_INTERFERENCE.get(), itemStack.getEnchantmentLevel(TensuraEnchantments.MAGIC_INTERFERENCE.get()), tag);
                    itemStack.m_41663_(TensuraEnchantments.MAGIC_INTERFERENCE.get(), 3);
                }

                if (itemStack.getEnchantmentLevel(TensuraEnchantments.SOUL_EATER.get()) > 0) {
                    disenchant(TensuraEnchantments.SOUL_EATER.get(), itemStack.getEnchantmentLevel(TensuraEnchantments.SOUL_EATER.get()), tag);
                    itemStack.m_41663_(TensuraEnchantments.SOUL_EATER.get(), 3);
                }

                if (itemStack.getEnchantmentLevel(TensuraEnchantments.SEVERANCE.get()) > 0) {
                    disenchant(TensuraEnchantments.SEVERANCE.get(), itemStack.getEnchantmentLevel(TensuraEnchantments.SEVERANCE.get()), tag);
                    // A SEVERANCE level above 5 still gets 5, so this step can lower an
                    // enchantment as well as raise it.
                    itemStack.m_41663_(TensuraEnchantments.SEVERANCE.get(), 5);
                }

                if (itemStack.getEnchantmentLevel(TensuraEnchantments.BARRIER_PIERCING.get()) > 0) {
                    disenchant(TensuraEnchantments.BARRIER_PIERCING.get(), itemStack.getEnchantmentLevel(TensuraEnchantments.BARRIER_PIERCING.get()), tag);
                    itemStack.m_41663_(TensuraEnchantments.BARRIER_PIERCING.get(), 2);
                }

                if (itemStack.getEnchantmentLevel(TensuraEnchantments.BREATHING_SUPPORT.get()) > 0) {
                    disenchant(TensuraEnchantments.BREATHING_SUPPORT.get(), itemStack.getEnchantmentLevel(TensuraEnchantments.BREATHING_SUPPORT.get()), tag);
                    itemStack.m_41663_(TensuraEnchantments.BREATHING_SUPPORT.get(), 5);
                }

                if (itemStack.getEnchantmentLevel(TensuraEnchantments.CRUSHING.get()) > 0) {
                    disenchant(TensuraEnchantments.CRUSHING.get(), itemStack.getEnchantmentLevel(TensuraEnchantments.CRUSHING.get()), tag);
                    itemStack.m_41663_(TensuraEnchantments.CRUSHING.get(), 2);
                }

                if (itemStack.getEnchantmentLevel(TensuraEnchantments.STURDY.get()) > 0) {
                    disenchant(TensuraEnchantments.STURDY.get(), itemStack.getEnchantmentLevel(TensuraEnchantments.STURDY.get()), tag);
                    itemStack.m_41663_(TensuraEnchantments.STURDY.get(), 3);
                }

                if (itemStack.getEnchantmentLevel(TensuraEnchantments.ENERGY_STEAL.get()) > 0) {
                    disenchant(TensuraEnchantments.ENERGY_STEAL.get(), itemStack.getEnchantmentLevel(TensuraEnchantments.ENERGY_STEAL.get()), tag);
                    itemStack.m_41663_(TensuraEnchantments.ENERGY_STEAL.get(), 2);
                }

                if (itemStack.getEnchantmentLevel(TensuraEnchantments.ELEMENTAL_BOOST.get()) > 0) {
                    disenchant(TensuraEnchantments.ELEMENTAL_BOOST.get(), itemStack.getEnchantmentLevel(TensuraEnchantments.ELEMENTAL_BOOST.get()), tag);
                    itemStack.m_41663_(TensuraEnchantments.ELEMENTAL_BOOST.get(), 4);
                }

                if (itemStack.getEnchantmentLevel(TensuraEnchantments.ELEMENTAL_RESISTANCE.get()) > 0) {
                    disenchant(TensuraEnchantments.ELEMENTAL_RESISTANCE.get(), itemStack.getEnchantmentLevel(TensuraEnchantments.ELEMENTAL_RESISTANCE.get()), tag);
                    itemStack.m_41663_(TensuraEnchantments.ELEMENTAL_RESISTANCE.get(), 4);
                }

                if (itemStack.getEnchantmentLevel(TensuraEnchantments.SLOTTING.get()) > 0) {
                    disenchant(TensuraEnchantments.SLOTTING.get(), itemStack.getEnchantmentLevel(TensuraEnchantments.SLOTTING.get()), tag);
                    itemStack.m_41663_(TensuraEnchantments.SLOTTING.get(), 5);
                }

                if (itemStack.getEnchantmentLevel(TensuraEnchantments.SWIFT.get()) > 0) {
                    disenchant(TensuraEnchantments.SWIFT.get(), itemStack.getEnchantmentLevel(TensuraEnchantments.SWIFT.get()), tag);
                    itemStack.m_41663_(TensuraEnchantments.SWIFT.get(), 3);
                }

                // The edited stack is passed back through m_21008_ with the same hand. This call,
                // m_21011_ and the sound run after every enchantment block, whether or not any of
                // them matched.
                livingEntity.m_21008_(hand, itemStack);
                livingEntity.m_21011_(hand, true);
                // The sound call gets null as its first argument, the values of m_20185_, m_20186_
                // and m_20189_, SoundSource.PLAYERS, and 1.0F for both trailing floats.
                livingEntity.f_19853_.m_6263_(null, livingEntity.m_20185_(), livingEntity.m_20186_(), livingEntity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        }

}
