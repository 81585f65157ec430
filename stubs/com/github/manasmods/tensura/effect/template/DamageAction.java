// Stand-in for Tensura's DamageAction: an effect that acts when its holder damages another entity.
package com.github.manasmods.tensura.effect.template;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public interface DamageAction {
    /** Called while the holder's hit on event.getEntity() is being worked out; it may change the amount. */
    default void onDamagingEntity(LivingEntity attacker, LivingHurtEvent event) {
    }

    /** Hands each hurt to the damage actions among the attacker's effects. */
    static void onHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        for (MobEffectInstance instance : attacker.m_21220_()) {
            if (instance.m_19544_() instanceof DamageAction action) action.onDamagingEntity(attacker, event);
        }
    }
}
