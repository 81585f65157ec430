// Stand-in for Minecraft's EntityDamageSource: damage credited to an entity.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class EntityDamageSource extends DamageSource {
    public final Entity f_19391_;

    public EntityDamageSource(String msgId, Entity entity) {
        super(msgId);
        this.f_19391_ = entity;
    }

    @Override
    public Entity m_7639_() {
        return f_19391_;
    }

    @Override
    public Vec3 m_7270_() {
        return f_19391_ == null ? null : f_19391_.m_20182_();
    }

    @Override
    public boolean m_7986_() {
        return f_19391_ instanceof LivingEntity && !(f_19391_ instanceof Player);
    }

    @Override
    public Component m_6157_(LivingEntity victim) {
        // Minecraft switches to the ".item" death message when the attacker holds a custom-named
        // item; this stub never does.
        return f_19391_ == null ? super.m_6157_(victim) : Component.m_237110_("death.attack." + f_19326_, victim.m_5446_(), f_19391_.m_5446_());
    }
}
