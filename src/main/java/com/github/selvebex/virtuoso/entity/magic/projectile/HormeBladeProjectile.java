/*
 * A projectile that is not discarded in water, plays a fixed sound and releases SOUL and
 * PURPLE_LIGHTNING_SPARK bursts on impact, and leaves no flight trail. On every call, dealDamage
 * builds two sources: a horme blade source and a dimensional blade source. It picks one by whether
 * the firing skill is the DIMENSIONAL mystic art. isSpiritAttack then decides whether
 * setNotTensuraMagic is applied to the chosen source.
 */
package com.github.selvebex.virtuoso.entity.magic.projectile;

import com.github.selvebex.virtuoso.registry.entity.VirtuosoEntityTypes;
import com.github.selvebex.virtuoso.registry.mystics.VMysticArts;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSource;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.magic.TensuraProjectile;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import java.util.Optional;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class HormeBladeProjectile extends TensuraProjectile {
    public HormeBladeProjectile(EntityType<? extends HormeBladeProjectile> entityType, Level level) {
        super(entityType, level);
    }

    public HormeBladeProjectile(Level levelIn, LivingEntity shooter) {
        super(VirtuosoEntityTypes.HORME_BLADE.get(), levelIn);
        this.m_5602_(shooter);
    }

    @Override
    public boolean shouldDiscardInWater() {
        return false;
    }

    @Override
    public ResourceLocation[] getTextureLocation() {
        return new ResourceLocation[]{
                new ResourceLocation("virtuoso","textures/entity/horme_blade/horme_blade_0.png")
        };
    }

    @Override
    protected void dealDamage(Entity target) {
        // Zero or negative damage returns before either source is built.
        if (this.damage <= 0.0F) return;

        // Converted with turnTensura so the skill and MP cost can be set on it in one chain.
        TensuraDamageSource source = DamageSourceHelper
                .turnTensura(VirtuosoDamageSources.hormeBlade(this, this.m_37282_()))
                .setSkill(this.getSkill()).setMpCost(this.getMpCost());
        // This source gets mpCost and the skill through dimensionalBlade itself rather than
        // through setters, and it is built on every call even when only source is used below.
        VirtuosoDamageSource virtuosoDamageSource = (VirtuosoDamageSource) DamageSourceHelper.turnTensura(VirtuosoDamageSources.dimensionalBlade(this, m_37282_(), mpCost, getSkill()));


        // Any skill other than DIMENSIONAL uses the horme blade source; a blade fired by
        // DIMENSIONAL hits with the dimensional source instead.
        if (this.getSkill().getSkill() != VMysticArts.DIMENSIONAL.get()) {
            // Spirit attacks pass the source through setNotTensuraMagic first; the amount is the
            // same getDamage() in all four branches.
            if (this.isSpiritAttack()) {
                 target.m_6469_(source.setNotTensuraMagic(), this.getDamage());
            } else target.m_6469_(source, this.getDamage());
        }else
            if (this.isSpiritAttack()) {
                target.m_6469_(virtuosoDamageSource.setNotTensuraMagic(), this.getDamage());
            } else
                target.m_6469_(virtuosoDamageSource, this.getDamage());



    }

    @Override
    public Optional<SoundEvent> hitSound() {
        // The sound is wrapped in Optional.of, so hitSound never returns an empty result.
        return Optional.of(SoundEvents.f_11700_);
    }

    @Override
    public void hitParticles(double x, double y, double z) {

        // 55 SOUL particles and 25 sparks share the same 0.08 spread and 0.15 speed; only the
        // final flag differs between the two calls.
        TensuraParticleHelper.spawnServerParticles(this.f_19853_, TensuraParticles.SOUL.get(), x, y, z, 55, 0.08, 0.08, 0.08, 0.15, true);
        TensuraParticleHelper.spawnServerParticles(this.f_19853_, TensuraParticles.PURPLE_LIGHTNING_SPARK.get(), x, y, z, 25, 0.08, 0.08, 0.08, 0.15, false);
    }

    @Override
    public void flyingParticles() {

    }
}
