// Stand-in for ManasCore's SkillDamageEvent: posted after the skills have changed a hit's damage.
package com.github.manasmods.manascore.api.skills.event;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.Event;

public class SkillDamageEvent extends Event {
    private final LivingHurtEvent hurtEvent;

    public SkillDamageEvent(LivingHurtEvent hurtEvent) {
        this.hurtEvent = hurtEvent;
    }

    public LivingEntity getEntity() {
        return hurtEvent.getEntity();
    }

    public DamageSource getSource() {
        return hurtEvent.getSource();
    }

    public float getAmount() {
        return hurtEvent.getAmount();
    }

    public void setAmount(float amount) {
        hurtEvent.setAmount(amount);
    }

    /** Posted once every skill has had its say on the damage. */
    public static class PostCalculation extends SkillDamageEvent {
        public PostCalculation(LivingHurtEvent hurtEvent) {
            super(hurtEvent);
        }
    }
}
