/*
 * Boosts the holder's damage in two ways. Direct hits gain the main weapon's damage and are then
 * scaled by 1.5. A player who holds the skill also lands a second hit from a skill-based damage
 * source. The effect itself has no periodic tick.
 */
package com.github.selvebex.virtuoso.effect;

import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.effect.template.DamageAction;
import com.github.manasmods.tensura.effect.template.SkillMobEffect;
import com.github.manasmods.tensura.enchantment.SlottingEnchantment;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import java.util.Optional;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class MysticAuraEffect extends SkillMobEffect implements DamageAction {
    public MysticAuraEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
    }

    public void onDamagingEntity(LivingEntity attacker, LivingHurtEvent e) {
        // Only damage whose direct entity is the attacker counts, so projectiles and other
        // indirect hits are left unchanged.
        if (e.getSource().m_7640_() == attacker) {
            // For example, an event amount of 10 with main weapon damage 4 becomes 1.5 × 14 = 21.
            e.setAmount(1.5F * (e.getAmount() + DamageSourceHelper.getMainWeaponDamage(attacker, e.getEntity())));
        }

    }

    public void onPlayerAttack(Player attacker, Entity entity) {
        SkillStorage storage = SkillAPI.getSkillsFrom(attacker);
        Optional<ManasSkillInstance> optional = storage.getSkill(VExtraSkills.MYSTIC_AURA.get());
        // Without the skill instance no extra hit happens, because the damage source is built from
        // it.
        if (!optional.isEmpty()) {
            ManasSkillInstance instance = optional.get();
            ItemStack stack = attacker.m_21205_();
            // The extra hit happens only when the main-hand item has no slotting content weight.
            if (SlottingEnchantment.getContentWeight(stack) <= 0) {
                float amount = SkillHelper.noCritAttackDamage(attacker, entity) * 2.0F;
                entity.m_6469_(this.auraSource(instance, attacker), amount);
                // Clearing the invulnerability timer lets a following hit land instead of being
                // blocked by the cooldown this hit left behind.
                entity.f_19802_ = 0;
            }
        }
    }

    public boolean m_6584_(int duration, int amplifier) {
        // Returning false means the tick hook never runs.
        return false;
    }

    private DamageSource auraSource(ManasSkillInstance instance, LivingEntity attacker) {
        return VirtuosoDamageSources.genericMystic(attacker, instance);
    }
}
