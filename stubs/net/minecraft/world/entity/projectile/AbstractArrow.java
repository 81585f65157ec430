// Stand-in for Minecraft's AbstractArrow: a projectile with a base damage and a pickup rule; it hurts
// what it hits by its speed times its base damage and sticks where it meets a block.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    /** pickup */
    public Pickup f_36705_ = Pickup.DISALLOWED;
    private double baseDamage = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
        if (shooter instanceof Player) f_36705_ = Pickup.ALLOWED;
    }

    /** setBaseDamage */
    public void m_36781_(double damage) {
        baseDamage = damage;
    }

    /** getBaseDamage */
    public double m_36789_() {
        return baseDamage;
    }

    /** onHitEntity: hurts by ceil(speed * base damage); a hit that lands removes the arrow, else it bounces. */
    @Override
    protected void m_5790_(EntityHitResult result) {
        // There is no critical bonus, fire or knockback here, unlike Minecraft.
        int damage = (int) Math.ceil(Math.max(0.0, m_20184_().m_82553_() * baseDamage));
        Entity owner = m_37282_();
        if (result.m_82443_().m_6469_(DamageSource.m_19346_(this, owner == null ? this : owner), damage)) m_146870_();
        else m_20256_(m_20184_().m_82490_(-0.1));
    }

    /** onHitBlock: the arrow stops where it met the block. */
    @Override
    protected void m_8060_(BlockHitResult result) {
        m_146884_(result.m_82450_());
        m_20256_(Vec3.f_82478_);
    }

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
