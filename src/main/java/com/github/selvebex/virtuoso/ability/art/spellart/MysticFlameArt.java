/*
 * Defines a held battlewill that, once its prerequisites are mastered, charges with a cast-time
 * readout and fire particles, then on release spawns a Hellfire field sphere at the aimed entity
 * or block. Learning is gated twice: meetEPRequirement answers whether the player qualifies, and
 * onLearnSkill locks an already granted instance at mastery -1 when a prerequisite is missing.
 * onHeld only gives feedback, while the resource checks, spawning and cooldown all happen in
 * onRelease. In both phases the particle colour switches from red to black fire once BLACK_FLAME
 * is mastered.
 */
package com.github.selvebex.virtuoso.ability.art.spellart;

import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.client.particle.TensuraParticleHelper;
import com.github.manasmods.tensura.entity.magic.field.Hellfire;
import com.github.manasmods.tensura.network.TensuraNetwork;
import com.github.manasmods.tensura.network.play2client.RequestFxSpawningPacket;
import com.github.manasmods.tensura.registry.battlewill.ProjectileArts;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public class MysticFlameArt extends Battewill {
    public MysticFlameArt() {
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/battlewills/mystic_aura.png");
    }

    /**
     * Qualifies only when MYSTIC_AURA, OGRE_FLAME and HELLFIRE are all mastered, and newEP is not
     * consulted. The ternary is just the negation of "either of the last two is unmastered".
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (!SkillUtils.isSkillMastered(entity, VExtraSkills.MYSTIC_AURA.get())) {
            return false;
        } else {
            return !SkillUtils.isSkillMastered(entity, ProjectileArts.OGRE_FLAME.get())
                    || !SkillUtils.isSkillMastered(entity, SpiritualMagics.HELLFIRE.get()) ? false : true;
        }
    }


    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity living, UnlockSkillEvent event) {
        // Only instances with mastery 0 or more, held by a player, are touched. A missing
        // prerequisite (the same three skills meetEPRequirement checks) drops mastery to -1, and
        // non-player holders keep the skill as granted.
        if (instance.getMastery() >= 0 && living instanceof Player) {
            if (!SkillUtils.isSkillMastered(living, VExtraSkills.MYSTIC_AURA.get())) {
                instance.setMastery(-1);
            } else if (!SkillUtils.isSkillMastered(living, ProjectileArts.OGRE_FLAME.get())
                    || !SkillUtils.isSkillMastered(living, SpiritualMagics.HELLFIRE.get())) {
                instance.setMastery(-1);
            }
        }


    }

    public int defaultCast() {
        return 100;
    }

    @Override
    public double auraCost(LivingEntity entity, ManasSkillInstance instance) {
        return 10000.0;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 10000.0;
    }

    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // castTime only feeds the readout: 100 / 20 = 5.0 seconds is shown as the maximum and the
        // elapsed time is heldTicks / 20, so 30 ticks shows 1.5. It does not read defaultCast.
        int castTime = 100;
        if (entity instanceof Player player) {
            double sec = (double) heldTicks / 20.0;
            player.m_5661_(Component.m_237110_("tensura.magic.cast_time.max", roundDouble.format(sec), (double) ((float) castTime / 20.0F)).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), true);
        }

        // Particles come every fifth tick, and true is returned on every tick whatever the
        // cooldown or resources, so the hold keeps going.
        if (heldTicks % 5 == 0) {
            if (!SkillUtils.isSkillMastered(entity, ExtraSkills.BLACK_FLAME.get())) {
                TensuraParticleHelper.addServerParticlesAroundSelf(entity, TensuraParticles.RED_FIRE.get(), 2.0);
            } else {
                TensuraParticleHelper.addServerParticlesAroundSelf(entity, TensuraParticles.BLACK_FIRE.get(), 2.0);
            }
        }

        return true;
    }

    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // If magicules or aura are short, release does nothing at all: no mastery point, no
        // cooldown and no sphere.
        if (!SkillHelper.outOfMagicule(entity, instance) && !SkillHelper.outOfAura(entity, instance)) {
            entity.m_21011_(InteractionHand.MAIN_HAND, true);
            this.addMasteryPoint(instance, entity);
            instance.setCoolDown(10);
            int distance = 20;
            // Aims at an entity up to 20 blocks away. If one is found, pos is its centre, its
            // position raised by half its height, so a 1.8-tall mob at y 64 gives 64.9.
            Entity target = SkillHelper.getTargetingEntity(entity, (double) distance, false, true);
            Vec3 pos;
            if (target != null) {
                pos = target.m_20182_().m_82520_(0.0, (double) (target.m_20206_() / 2.0F), 0.0);
            } else {
                // With no entity target, it falls back to the block hit along the view within the
                // same 20 blocks, raised by 0.5.
                BlockHitResult result = SkillHelper.getPlayerPOVHitResult(entity.f_19853_, entity, ClipContext.Fluid.NONE, distance);
                pos = result.m_82450_().m_82520_(0.0, 0.5, 0.0);
            }

            Hellfire sphere = new Hellfire(entity.m_9236_(), entity);
            sphere.setDamage(500.0F);
            sphere.setMpCost(this.magiculeCost(entity, instance));
            sphere.setSkill(instance);
            sphere.setLife(60);
            sphere.setRadius(5.0F);
            // The y passed is pos minus the 5.0 radius, so the sphere is set 5 blocks below the
            // aimed point: a point at y 64.9 gives 59.9.
            sphere.m_6034_(pos.f_82479_, pos.f_82480_ - (double) sphere.getRadius(), pos.f_82481_);
            entity.m_9236_().m_7967_(sphere);
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.0F);
            // Casting the level to ServerLevel means this branch expects to run on the server
            // side.
            if (!SkillUtils.isSkillMastered(entity, ExtraSkills.BLACK_FLAME.get())) {
                ((ServerLevel) entity.m_9236_()).m_8767_(TensuraParticles.RED_FIRE.get(), entity.m_20185_(), entity.m_20186_() + (double) (entity.m_20206_() / 2.0F), entity.m_20189_(), 10, 0.08, 0.08, 0.08, 0.15);
            } else {
                ((ServerLevel) entity.m_9236_()).m_8767_(TensuraParticles.BLACK_FIRE.get(), entity.m_20185_(), entity.m_20186_() + (double) (entity.m_20206_() / 2.0F), entity.m_20189_(), 10, 0.08, 0.08, 0.08, 0.15);
            }

            String location = "tensura:fire_sphere_10x10";
            // The effect request goes to the clients tracking the sphere plus the sphere itself.
            // It names the effect by location and refers to the sphere by its id, passing its
            // radius.
            TensuraNetwork.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> {
                return sphere;
            }), new RequestFxSpawningPacket(new ResourceLocation(location), sphere.m_19879_(), 0.0, (double) sphere.getRadius(), 0.0, false));
            // The cooldown left in effect after a release is this 20, set after the earlier 10.
            instance.setCoolDown(20);
        }
    }
}
