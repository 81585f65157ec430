// Stand-in for Minecraft's Projectile: an entity with an owner that flies by its motion each tick and hits
// the blocks and living entities its path meets, through Forge's ProjectileImpactEvent.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

/**
 * Minecraft's Projectile.tick never moves it, and subclasses move themselves with gravity and
 * drag; here every projectile flies straight.
 */
public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** setOwner */
    public void m_5602_(Entity owner) {
        this.owner = owner;
    }

    /** getOwner */
    public Entity m_37282_() {
        return owner;
    }

    /** shoot: sets the motion along (x, y, z) at the given speed, spread by the inaccuracy, and faces it. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        double spread = 0.0075 * inaccuracy;
        Vec3 motion = new Vec3(x, y, z).m_82541_()
                .m_82520_(f_19796_.m_188583_() * spread, f_19796_.m_188583_() * spread, f_19796_.m_188583_() * spread).m_82490_(velocity);
        m_20256_(motion);
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        m_146922_((float) Math.toDegrees(Math.atan2(motion.f_82479_, motion.f_82481_)));
        m_146926_((float) Math.toDegrees(Math.atan2(motion.f_82480_, horizontal)));
    }

    /**
     * tick: the path of this tick's motion is checked against blocks (unless noPhysics), then against living entities other
     * than the owner; the nearest hit is posted as a ProjectileImpactEvent and, unless cancelled, handed
     * to onHit. Then the projectile moves by its motion.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 from = m_20182_();
        Vec3 motion = m_20184_();
        Vec3 to = from.m_82549_(motion);
        HitResult hit = f_19794_ ? BlockHitResult.m_82426_(to, Direction.UP, new BlockPos(to.f_82479_, to.f_82480_, to.f_82481_))
                : f_19853_.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        double nearest = Double.MAX_VALUE;
        // Only living entities, never the owner; Minecraft can hit other entities, and the owner
        // once left.
        for (LivingEntity target : f_19853_.m_6443_(LivingEntity.class, m_20191_().m_82369_(motion).m_82400_(1.0), e -> e != owner && e.m_6084_())) {
            Vec3 at = target.m_20191_().m_82400_(0.3).m_82371_(from, to).orElse(null);
            if (at != null && from.m_82557_(at) < nearest) {
                nearest = from.m_82557_(at);
                hit = new EntityHitResult(target, at);
            }
        }
        if (hit.m_6662_() != HitResult.Type.MISS && !MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit))) m_6532_(hit);
        if (!m_213877_()) m_146884_(m_20182_().m_82549_(m_20184_()));
    }

    /** onHit: hands an entity hit to onHitEntity and a block hit to onHitBlock. */
    protected void m_6532_(HitResult result) {
        if (result instanceof EntityHitResult entityHit) m_5790_(entityHit);
        else if (result instanceof BlockHitResult blockHit) m_8060_(blockHit);
    }

    /** onHitEntity */
    protected void m_5790_(EntityHitResult result) {
    }

    /** onHitBlock */
    protected void m_8060_(BlockHitResult result) {
    }
}
