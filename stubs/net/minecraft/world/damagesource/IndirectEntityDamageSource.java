// Stand-in for Minecraft's IndirectEntityDamageSource: a hit dealt by one entity (a projectile) and credited to another.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class IndirectEntityDamageSource extends EntityDamageSource {
    private final Entity owner;

    /**
     * Death messages name the projectile here, while Minecraft names the owner.
     */
    public IndirectEntityDamageSource(String msgId, Entity direct, Entity owner) {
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
