/*
 * Defines a held battlewill that, after a two-second charge, fires a large lightning lance from
 * the user. It qualifies only with MYSTIC_AURA, HEAVY_SLASH and LIGHTNING_LANCE mastered, and
 * onLearnSkill otherwise locks a granted instance at mastery -1. onHeld drives everything tick by
 * tick: a readout and spark particles while charging, then once 40 ticks are reached a shot built
 * by lance, with the cooldown stopping repeat fire.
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
import com.github.manasmods.tensura.entity.magic.projectile.LightningLanceProjectile;
import com.github.manasmods.tensura.registry.battlewill.MeleeArts;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;
import com.github.manasmods.tensura.registry.particle.TensuraParticles;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class MysticLanceArt extends Battewill {
    public MysticLanceArt() {
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/battlewills/mystic_aura.png");
    }

    @Override
    public double auraCost(LivingEntity entity, ManasSkillInstance instance) {
        return 10000.0;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 10000.0;
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        if (!SkillUtils.isSkillMastered(entity, (VExtraSkills.MYSTIC_AURA.get()))) {
            return false;
        } else {
            return !SkillUtils.isSkillMastered(entity, MeleeArts.HEAVY_SLASH.get())
                    || !SkillUtils.isSkillMastered(entity, SpiritualMagics.LIGHTNING_LANCE.get()) ? false : true;
        }
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity living, UnlockSkillEvent event) {
        // On a player, a missing prerequisite drops a non-negative mastery to -1. Instances
        // already below 0 and non-player holders are left alone.
        if (instance.getMastery() >= 0 && living instanceof Player) {
            if (!SkillUtils.isSkillMastered(living, VExtraSkills.MYSTIC_AURA.get())) {
                instance.setMastery(-1);
            } else if (!SkillUtils.isSkillMastered(living, MeleeArts.HEAVY_SLASH.get())
                    || !SkillUtils.isSkillMastered(living, SpiritualMagics.LIGHTNING_LANCE.get())) {
                instance.setMastery(-1);
            }
        }


    }


    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        // The hold reports false while on cooldown, and after a shot the 10-tick cooldown set
        // below sends the following calls here.
        if (instance.onCoolDown()) {
            return false;
        } else {
            // 40 ticks is the 2.0 seconds shown in the readout. From then on, each call made off
            // cooldown and with enough resources fires one lance.
            if (heldTicks >= 40) {
                // When magicules or aura are short there is no shot and no cooldown, but true is
                // still returned so the hold continues.
                if (!SkillHelper.outOfMagicule(entity, instance) && !SkillHelper.outOfAura(entity, instance)) {
                    entity.m_21011_(InteractionHand.MAIN_HAND, true);
                    this.addMasteryPoint(instance, entity);
                    entity.m_9236_().m_7967_(lance(instance, entity));
                    instance.setCoolDown(10);
                    entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            } else {
                if (entity instanceof Player player) {
                    // Elapsed seconds are heldTicks / 20, so 25 ticks shows 1.25 against the fixed
                    // 2.0 maximum.
                    double sec = (double) heldTicks / 20.0;
                    player.m_5661_(Component.m_237110_("tensura.magic.cast_time.max", roundDouble.format(sec), 2.0).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.GOLD)), true);
                }

                if (heldTicks % 5 == 0) {
                    // Every fifth charging tick this spawns plain sparks, or black sparks once
                    // BLACK_LIGHTNING is mastered.
                    if (!SkillUtils.isSkillMastered(entity, ExtraSkills.BLACK_LIGHTNING.get())) {
                        TensuraParticleHelper.addServerParticlesAroundSelf(entity, TensuraParticles.LIGHTNING_SPARK.get(), 2.0);
                    } else {
                        TensuraParticleHelper.addServerParticlesAroundSelf(entity, TensuraParticles.BLACK_LIGHTNING_SPARK.get(), 2.0);
                    }
                }
            }

            return true;
        }
    }

    /**
     * Builds and aims the projectile but does not add it to the world, so the caller must spawn
     * it. It uses effect range -1, speed 2, damage 100 and size 4, and attaches the instance so
     * hits are tied to this skill.
     */
    public static LightningLanceProjectile lance(ManasSkillInstance instance, LivingEntity entity) {
        LightningLanceProjectile lance = new LightningLanceProjectile(entity.m_9236_(), entity);
        lance.setEffectRange(-1.0F);
        lance.setSpeed(2.0F);
        lance.setDamage(100.0F);
        lance.setSize(4.0F);
        lance.setMpCost(10000.0);
        lance.setApCost(10000.0);
        lance.setSkill(instance);
        lance.m_20242_(true);
        lance.setPosAndShoot(entity);
        return lance;
    }
}
