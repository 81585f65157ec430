/*
 * A beam projectile that passes through blocks and takes its damage source from
 * ShelomohSkill.projSource. It is drawn as three layered colours, and its start, end and ray
 * particles are throttled by f_19797_. The type constructor fills beamColorAndSize, and the
 * shooter constructor chains to it, so both paths get the layers. dealDamage skips item entities
 * and non-positive damage.
 */
package com.github.selvebex.virtuoso.entity.magic.projectile;

import com.github.selvebex.virtuoso.ability.skill.ultimate.ShelomohSkill;
import com.github.selvebex.virtuoso.registry.entity.VirtuosoEntityTypes;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.magic.beam.BeamProjectile;

import java.awt.Color;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class MagicBeamProjectile extends BeamProjectile {
    public MagicBeamProjectile(EntityType<? extends MagicBeamProjectile> entityType, Level level) {
        super((EntityType<? extends BeamProjectile>) entityType, level);
        // Three layers from narrow to wide: the same colour at alpha 255 and size 0.15, then at
        // alpha 120 and size 0.3, then white at alpha 30 and size 0.5.
        this.beamColorAndSize.put(new Color(252, 186, 3, 255), 0.15F);
        this.beamColorAndSize.put(new Color(252, 186, 3, 120), 0.3F);
        this.beamColorAndSize.put(new Color(255, 255, 255, 30), 0.5F);

    }
    public MagicBeamProjectile(Level levelIn, LivingEntity shooter) {
        // Chains to the other constructor so the colour layers are filled before the owner is set.
        this(VirtuosoEntityTypes.MAGIC_BEAM.get(), levelIn);
        this.m_5602_(shooter);
    }

    public boolean piercingBlock() {
        return true;
    }
    @Override
    protected void dealDamage(Entity target) {
        // Item entities in the beam's path take no damage, and neither does anything when damage
        // is 0 or less.
        if (!(this.damage <= 0.0F) && !(target instanceof ItemEntity)) {

            target.m_6469_(ShelomohSkill.projSource(this.m_37282_(),this,this.getSkill()),this.getDamage());
        }
    }
    public void startParticles(Vec3 start) {
        // Runs only when f_19797_ % 3 == 0; for f_19797_ running from 0 to 29 that is 10 bursts of
        // 3 particles.
        if (this.f_19797_ % 3 == 0) {
            TensuraParticleHelper.addParticlesAroundPos(this.m_9236_().f_46441_, this.f_19853_, start, ParticleTypes.f_123789_, this.getSize(), 3);
        }

    }
    public void hitParticles(double x, double y, double z) {
        if (this.f_19797_ % 3 == 0) {
            Vec3 end = new Vec3(x, y, z);
            // Uses the same every-third-tick rule as startParticles, centred on the beam's end
            // point.
            TensuraParticleHelper.addParticlesAroundPos(this.m_9236_().f_46441_, this.f_19853_, end, ParticleTypes.f_123789_, this.getSize(), 3);

        }
    }

    public void rayParticles(Vec3 pos, int i) {
        // A new divisor is drawn from m_216339_(10, 16) on each call, so ray bursts fall at
        // irregular ticks; the spread is half of getVisualSize().
        if (this.f_19797_ % this.f_19796_.m_216339_(10, 16) == 0) {
            TensuraParticleHelper.addParticlesAroundPos(this.f_19796_, this.f_19853_, pos, ParticleTypes.f_123789_, this.getVisualSize() / 2.0F, 1);
        }

    }
}
