/*
 * A breath entity that burns whatever it touches and can set black fire on blocks in front of its
 * shooter. Each tick runs the parent logic, then calls placeFire when m_5776_ returns false. The
 * entity-hit handler adds HOLY_BURN to living targets, calls m_146868_(true) and deals split
 * damage from a holy flame source carrying the skill and MP cost. placeFire and spawnParticle both
 * aim from the shooter's look direction and do nothing without a shooter.
 */
package com.github.selvebex.virtuoso.entity.magic.breath;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.selvebex.virtuoso.registry.particles.VirtuosoParticles;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.block.BlackFireBlock;
import com.github.manasmods.tensura.entity.magic.breath.BreathEntity;
import com.github.manasmods.tensura.event.SkillGriefEvent;
import com.github.manasmods.tensura.registry.blocks.TensuraBlocks;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.world.TensuraGameRules;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;

public class HolyFlameBreathProjectile extends BreathEntity {
    public HolyFlameBreathProjectile(EntityType<? extends HolyFlameBreathProjectile> entityType, Level level) {
        super((EntityType<? extends BreathEntity>) entityType, level);
        this.m_20242_(true);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Fire placement is skipped whenever m_5776_ returns true, so blocks are set only on the
        // other side.
        if (!this.f_19853_.m_5776_()) {
            this.placeFire();
        }

    }

    protected void m_5790_(EntityHitResult entityHitResult) {
        Entity entity = entityHitResult.m_82443_();

        if(entity instanceof LivingEntity en){
            // HOLY_BURN lasts 200 ticks at amplifier 0 and is recorded with the shooter as its
            // source.
            SkillHelper.checkThenAddEffectSource(en, this.m_37282_(), VirtuosoMobEffects.HOLY_BURN.get(), 200, 0, true, true, true);
        }
        entity.m_146868_(true);

        // Falls back to the shared HOLY_FLAME source when there is no living shooter, so the hit
        // still deals damage without an attacker.
        DamageSource damageSource = VirtuosoDamageSources.HOLY_FLAME;
        Entity shooter = m_37282_();
        if (shooter instanceof LivingEntity o)
            damageSource = VirtuosoDamageSources.holyFlame(o);
        // The 0.9F ratio and getDamage() go to dealSplitElementalDamage, which decides how the
        // amount is divided.
        DamageSourceHelper.dealSplitElementalDamage(entity,
                DamageSourceHelper.addSkillAndCost(damageSource, this.getMpCost(), this.getSkill())
                , 0.9F, this.getDamage()
        );
    }

    public void placeFire() {
        // Needs both a shooter and the skill-grief game rule; if either is missing, no block is
        // touched this tick.
        if (this.m_37282_() != null && TensuraGameRules.canSkillGrief(this.f_19853_)) {
            // spread of about 15 degrees in radians
            float range = 0.2617994F;

            // Three rays per tick, each tilted on two axes; for a random value r, r*2*range -
            // range maps r = 0 to -0.262 rad and r = 0.5 to 0.
            for (int i = 0; i < 3; ++i) {

                Vec3 cast = this.m_37282_().m_20154_().m_82541_().m_82496_(this.f_19853_.f_46441_.m_188501_() * range * 2.0F - range).m_82524_(this.f_19853_.f_46441_.m_188501_() * range * 2.0F - range);

                // Casts from the shooter's m_146892_ point out to getLength() along the ray,
                // stopping at block collision shapes and ignoring fluids.
                HitResult hitResult = this.f_19853_.m_45547_(new ClipContext(this.m_37282_().m_146892_(), this.m_37282_().m_146892_().m_82549_(cast.m_82490_(this.getLength())), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
                if (hitResult.m_6662_() == HitResult.Type.BLOCK) {

                    // Steps half a unit back along the ray from the hit point so the chosen block
                    // lies in front of the struck face rather than inside it.
                    Vec3 pos = hitResult.m_82450_().m_82546_(cast.m_82490_(0.5));
                    BlockPos blockPos = new BlockPos(pos.f_82479_, pos.f_82480_, pos.f_82481_);
                    // A block is set only if canBePlacedAt allows it and no listener cancels the
                    // Pre event; Post is sent only after the block is placed.
                    if (BlackFireBlock.canBePlacedAt(this.f_19853_, blockPos)) {
                        SkillGriefEvent.Pre preGrief = new SkillGriefEvent.Pre(this.m_37282_(), this.getSkill(), blockPos);
                        if (!MinecraftForge.EVENT_BUS.post(preGrief)) {
                            this.f_19853_.m_46597_(blockPos, TensuraBlocks.BLACK_FIRE.get().m_49966_());
                            MinecraftForge.EVENT_BUS.post(new SkillGriefEvent.Post(this.m_37282_(), this.getSkill(), blockPos));
                        }
                    }
                }
            }

        }
    }

    /**
     * Emits 20 particles from a point 1.6 ahead of the shooter, raised by 0.9 of its m_20192_
     * value, each offset by up to ±0.15 on every axis.
     */
    public void spawnParticle() {
        Entity shooter = m_37282_();
        if (shooter instanceof LivingEntity o) {
            Vec3 direction = o.m_20154_().m_82541_();
            Vec3 pos = o.m_20182_().m_82549_(direction.m_82490_(1.6));
            double x = pos.f_82479_;
            double y = pos.f_82480_ + o.m_20192_() * 0.9F;
            double z = pos.f_82481_;
            // One speed is drawn per call, between 0.35 and 0.7, and all 20 particles share it.
            double speed = o.m_217043_().m_188500_() * 0.35 + 0.35;
            for (int i = 0; i < 20; i++) {
                double ox = (Math.random() * 0.3) - 0.15;
                double oy = (Math.random() * 0.3) - 0.15;
                double oz = (Math.random() * 0.3) - 0.15;

                Vec3 randomVec = new Vec3(Math.random() - 0.5, Math.random() - 0.5, Math.random() - 0.5).m_82541_();
                // Weighting the look direction by 3 against a unit random vector keeps each
                // velocity inside a cone around the aim; the sum is then normalised and scaled to
                // speed.
                Vec3 result = direction.m_82490_(3.0).m_82549_(randomVec).m_82541_().m_82490_(speed);
                o.m_9236_().m_7106_(VirtuosoParticles.HOLY_FLAME.get(), x + ox, y + oy, z + oz, result.f_82479_, result.f_82480_, result.f_82481_);
            }
        }


    }
}
