// Stand-in for Tensura's BeamProjectile: a beam from its owner's eyes (or its own place, towards a target
// point) that damages every living entity along its range each tick, until its life ends.
package com.github.manasmods.tensura.entity.magic.beam;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

import com.github.manasmods.tensura.entity.magic.TensuraProjectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class BeamProjectile extends TensuraProjectile {
    /** The beam's layers: colour and width (drawing only). */
    protected final Map<Color, Float> beamColorAndSize = new LinkedHashMap<>();
    private boolean followingOwner = true;
    private float range = 20.0F;
    private Vec3 targetPos;

    public BeamProjectile(EntityType<? extends BeamProjectile> type, Level level) {
        super(type, level);
    }

    public void setFollowingOwner(boolean followingOwner) {
        this.followingOwner = followingOwner;
    }

    public void setRange(float range) {
        this.range = range;
    }

    public void setTargetPos(double x, double y, double z) {
        this.targetPos = new Vec3(x, y, z);
    }

    public float getVisualSize() {
        return getSize();
    }

    /** The beam does not fly into things: it hits along its length in tick. */
    @Override
    protected void m_6532_(HitResult result) {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_213877_()) return;
        Entity owner = m_37282_();
        if (followingOwner && owner != null) m_146884_(owner.m_146892_());
        Vec3 start = m_20182_();
        Vec3 direction = targetPos != null ? targetPos.m_82546_(start).m_82541_() : owner != null ? owner.m_20154_().m_82541_() : m_20154_();
        Vec3 end = start.m_82549_(direction.m_82490_(range));
        if (!piercingBlock()) {
            HitResult block = f_19853_.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            if (block.m_6662_() != HitResult.Type.MISS) end = block.m_82450_();
        }
        for (LivingEntity target : f_19853_.m_6443_(LivingEntity.class, new AABB(start, end).m_82400_(getSize() + 1.0), e -> e != owner && e.m_6084_())) {
            if (target.m_20191_().m_82400_(getSize() / 2.0).m_82371_(start, end).isPresent()) dealDamage(target);
        }
        startParticles(start);
        hitParticles(end.f_82479_, end.f_82480_, end.f_82481_);
        int steps = (int) Math.ceil(start.m_82554_(end));
        for (int i = 0; i < steps; i++) rayParticles(start.m_82549_(direction.m_82490_(i)), i);
    }

    public void startParticles(Vec3 start) {
    }

    public void rayParticles(Vec3 pos, int i) {
    }
}
