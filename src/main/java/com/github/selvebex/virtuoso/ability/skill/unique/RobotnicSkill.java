/*
 * Implements a two-mode unique skill that, after a magicule check, either opens a menu listing the
 * user's learned skills or absorbs the EP stored in the held item's NBT. The mode toggles between
 * 1 and 2, and each mode is handled inside onPressed. Absorbed EP raises the player's base aura
 * and adds to a running total in the instance tag under storedMP. An Ego count is recomputed from
 * that total and capped by config.
 */
package com.github.selvebex.virtuoso.ability.skill.unique;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.menu.RobotnicMenu;
import com.github.selvebex.virtuoso.registry.items.VirtuosoWeapons;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.items.TensuraToolItems;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;

public class RobotnicSkill extends Skill {
    public RobotnicSkill() {
        super(SkillType.UNIQUE);
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/unique/robotnic.png");
    }

    public int modes() {
        return 2;
    }

    public double getObtainingEpCost() {    // find the cost to obtain this skill
        return 50000.0;
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 1000.0;
    }


    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // Either direction flips between the two modes; any mode other than 1, including an unset
        // value, moves to 1.
        return instance.getMode() == 1 ? 2 : 1;
    }

    public Component getModeName(int mode) {
        return switch (mode) {
            case 1 -> Component.m_237115_("virtuoso.skill.mode.robotnic.data");
            case 2 -> Component.m_237115_("virtuoso.skill.mode.robotnic.item");
            default -> Component.m_237119_();
        };
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (!SkillHelper.outOfMagicule(entity, instance)) { // check if player has enough magicule to use skill
            if (instance.getMode() == 1) {
                if (entity instanceof ServerPlayer serverPlayer) {
                    // The learned skills are reduced to their registry names so they can be
                    // written to the packet buffer below; the names keep the order of the
                    // learned-skill collection.
                    List<ResourceLocation> list = SkillAPI.getSkillsFrom(serverPlayer).getLearnedSkills().stream().map(this::map).toList();
                    // The extra data is the player's UUID followed by the name list, in that
                    // order, so the menu side has to read them back in the same order.
                    NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(RobotnicMenu::new, Component.m_237119_()), (buf) -> {
                        buf.m_130077_(serverPlayer.m_20148_());
                        buf.m_236828_(list, FriendlyByteBuf::m_130085_);
                    });
                }
            } else if (instance.getMode() == 2) {
                if (entity instanceof Player player) {
                    ItemStack stack = entity.m_21205_(); // gets item in main hand
                    CompoundTag tag = stack.m_41783_();  // gets nbt of item or null if it doesn't have any
                    if (tag != null && !stack.m_41619_()) {    // check if item has nbt and is not empty
                        // Three items are never absorbed; holding one of them skips the
                        // absorption, the mastery gain and the cooldown alike.
                        if (stack.m_41720_() != TensuraToolItems.SPATIAL_BLADE.get() && stack.m_41720_() != VirtuosoWeapons.ATROPOS_SWORD.get() && stack.m_41720_() != VirtuosoWeapons.ENDING_SEALED_SWORD.get()) {
                            // CompoundTag returns 0 for a missing double key, so a tagged item
                            // without EP falls through to the mastery and cooldown step only.
                            double AP = tag.m_128459_("EP");
                            if (AP > 0d) {  // check if item has more EP than 0
                                double gainedAP = AP * (instance.isMastered(player) ? 0.75d : 0.5d);    // mastered skill absorbs 75% of the item's EP, otherwise 50%
                                TensuraPlayerCapability.getFrom(player).ifPresent((capability) -> {
                                    ITensuraPlayerCapability cap = capability;
                                    cap.setBaseAura(cap.getBaseAura() + gainedAP, player);  // add gained EP to base aura
                                    stack.m_41764_(0);   // consume the item
                                    // storedMP is a running total across every absorption this
                                    // instance has made, not just the current one.
                                    instance.getOrCreateTag().m_128347_("storedMP", instance.getOrCreateTag().m_128459_("storedMP") + gainedAP);
                                    double rounded = (double)instance.getOrCreateTag().m_128459_("storedMP") / 1000.0;
                                    // Ego is rebuilt from the whole total. For example, an
                                    // unmastered skill absorbing an item with 4000 EP gains 2000;
                                    // a storedMP of 2000 gives 2.0, and Ego becomes 2 unless the
                                    // configured requirement is lower, in which case Ego is capped
                                    // there.
                                    int egoSet = Math.min((int)Math.round(rounded), (int)VirtuosoConfig.INSTANCE.skillsConfig.egoPointRequirement.get());
                                    instance.getOrCreateTag().m_128405_("Ego", egoSet);
                                    instance.markDirty();   // mark instance for sync
                                });
                            }

                            // Mastery and the 30-tick cooldown apply to any eligible tagged item,
                            // even one whose EP is zero or when the player capability is absent.
                            addMasteryPoint(instance, entity);
                            instance.setCoolDown(30);   // set cooldown
                        }
                    }
                }

            }
        }
    }

    private boolean filter(ManasSkillInstance instance) {
        Skill skill = (Skill) instance.getSkill();
        if (skill.getType() == SkillType.ULTIMATE && skill.getType() == SkillType.RESISTANCE) {
            return false;
        }
        return true;
    }
   private boolean filter2(ResourceLocation location) {
        ManasSkill manasSkill = SkillAPI.getSkillRegistry().getValue(location);
        Skill skill = (Skill) manasSkill;
        if (skill != null && (skill.getType() != SkillType.ULTIMATE || skill.getType() != SkillType.RESISTANCE)) {
            return true;
        }
        return false;
    }

    private ResourceLocation map(ManasSkillInstance instance) {
        return instance.getSkill().getRegistryName();
    }
}
