/*
 * Defines a Battewill art that needs Mystic Aura, Heavy Slash and Horme mastered, plus
 * MysticArtUtils.canLearnUltimate for the learn test. On press, after the 50000 magicule and aura
 * checks, it picks a target within range 50 and fires a large, fast HormeBladeProjectile at it. In
 * the same press it also deals spiritual damage to the target directly, worth half of the target's
 * maximum spiritual health. Mastery and a cooldown of 60 apply only when a target was found.
 */
package com.github.selvebex.virtuoso.ability.art.skillart;

import com.github.selvebex.virtuoso.entity.magic.projectile.HormeBladeProjectile;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.registry.skill.VUltimateSkills;
import com.github.selvebex.virtuoso.util.MysticArtUtils;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import com.github.manasmods.tensura.registry.battlewill.MeleeArts;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DimensionalArt extends Battewill {
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/battlewills/mystic_aura.png");
    }
    @Override
    public double auraCost(LivingEntity livingEntity, ManasSkillInstance manasSkillInstance) {
        return 50000.0;
    }

    @Override
    public double magiculeCost(LivingEntity livingEntity, ManasSkillInstance manasSkillInstance) {
        return 50000.0;
    }

    @Override
    public boolean meetEPRequirement(Player player, double v) {
        // v is unused; canLearnUltimate and Mystic Aura mastery must both hold before Heavy Slash
        // and Horme mastery are tested.
        if(SkillUtils.isSkillMastered(player, VExtraSkills.MYSTIC_AURA.get()) && MysticArtUtils.canLearnUltimate(player)) {
            return SkillUtils.isSkillMastered(player, MeleeArts.HEAVY_SLASH.get()) && SkillUtils.isSkillMastered(player,VUltimateSkills.HORME.get());
        }

        return false;
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // This learn-time reset tests Mystic Aura, Heavy Slash and Horme but not canLearnUltimate,
        // so an instance whose owner has those three mastered keeps its mastery here.
        if (instance.getMastery() >= 0) {
            if (entity instanceof Player) {
                if(!SkillUtils.isSkillMastered(entity, VExtraSkills.MYSTIC_AURA.get())) {
                    instance.setMastery(-1);
                } else {
                    if(!SkillUtils.isSkillMastered(entity, MeleeArts.HEAVY_SLASH.get()) || !SkillUtils.isSkillMastered(entity,VUltimateSkills.HORME.get()))
                        instance.setMastery(-1);
                }
            }

        }
    }

    @Override
    public void onPressed(ManasSkillInstance manasSkillInstance, LivingEntity livingEntity) {
        if(!SkillHelper.outOfMagicule(livingEntity, manasSkillInstance) && !SkillHelper.outOfAura(livingEntity, manasSkillInstance)) {
            // With no target within range 50, the press ends and neither mastery nor cooldown is
            // touched.
            LivingEntity target = SkillHelper.getTargetingEntity(livingEntity, 50, false);
            if (target != null) {
                // The mastery point is granted before the projectile is built, so it counts
                // whether or not the blade later hits.
                addMasteryPoint(manasSkillInstance, livingEntity);
                HormeBladeProjectile waterBlade = new HormeBladeProjectile(livingEntity.m_9236_(), livingEntity);
                waterBlade.setSize(10);
                waterBlade.setSpeed(10);
                // Blade damage is half of target.m_21233_() read at cast time; a value of 400
                // gives 200.
                waterBlade.setDamage(target.m_21233_()/2);
                // The projectile carries the same fixed 50000 magicule cost that this art charges,
                // along with the instance itself.
                waterBlade.setMpCost(magiculeCost(livingEntity, manasSkillInstance));
                waterBlade.setSkill(manasSkillInstance);
                waterBlade.setPosAndShoot(livingEntity);
                livingEntity.m_9236_().m_7967_(waterBlade);
                livingEntity.m_9236_().m_6263_(null, livingEntity.m_20185_(), livingEntity.m_20186_(), livingEntity.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.0F);
                // The int cast truncates before the value is stored as a float, so 301.7 becomes
                // 301.0, and the halving on the next line gives 150.5.
                float soulHealth = (int) target.m_21133_(TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get());
                // This spiritual hit lands immediately and does not depend on the spawned blade
                // reaching the target.
                DamageSourceHelper.directSpiritualHurt(target, livingEntity, soulHealth/2);
                manasSkillInstance.setCoolDown(60);
            }
        }
    }
}
