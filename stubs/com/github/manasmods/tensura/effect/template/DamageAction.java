// Stand-in for Tensura's DamageAction: an effect that acts when its holder attacks or damages another entity.
package com.github.manasmods.tensura.effect.template;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

public interface DamageAction {
    /** Called while the holder's hit on event.getEntity() is being worked out; it may change the amount. */
    default void onDamagingEntity(LivingEntity attacker, LivingHurtEvent event) {
    }

    /** Called when the holder, a player, attacks the entity, before its hit. */
    default void onPlayerAttack(Player attacker, Entity target) {
    }

    /** Hands each player attack to the damage actions among the attacker's effects. */
    static void onAttack(AttackEntityEvent event) {
        for (MobEffectInstance instance : event.getEntity().m_21220_()) {
            if (instance.m_19544_() instanceof DamageAction action) action.onPlayerAttack(event.getEntity(), event.getTarget());
        }
    }

    /** Hands each hurt to the damage actions among the attacker's effects. */
    static void onHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        for (MobEffectInstance instance : attacker.m_21220_()) {
            if (instance.m_19544_() instanceof DamageAction action) action.onDamagingEntity(attacker, event);
        }
    }
}
