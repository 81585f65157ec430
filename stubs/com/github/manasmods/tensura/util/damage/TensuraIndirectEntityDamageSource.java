// Stand-in for Tensura's TensuraIndirectEntityDamageSource: a projectile's hit, credited to its owner.
package com.github.manasmods.tensura.util.damage;

import net.minecraft.world.entity.Entity;

public class TensuraIndirectEntityDamageSource extends TensuraEntityDamageSource {
    private final Entity owner;

    public TensuraIndirectEntityDamageSource(String msgId, Entity direct, Entity owner) {
        super(msgId, direct);
        this.owner = owner;
    }

    @Override
    public Entity m_7640_() {
        return f_19391_;
    }

    @Override
    public Entity m_7639_() {
        return owner;
    }
}
