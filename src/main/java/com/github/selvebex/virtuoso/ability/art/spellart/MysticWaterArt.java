/*
 * Defines a pressed battlewill that, when an entity is targeted within 50 blocks, launches a water
 * blade from the user and plays two sounds. Learning needs MYSTIC_AURA, AURA_SLASH and
 * WATER_CUTTER mastered plus MysticArtUtils.canLearnUltimate. onLearnSkill locks a granted
 * instance at mastery -1 using only the three mastery checks.
 */
package com.github.selvebex.virtuoso.ability.art.spellart;

import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.selvebex.virtuoso.util.MysticArtUtils;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.entity.magic.skill.WaterBladeProjectile;
import com.github.manasmods.tensura.registry.battlewill.MeleeArts;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class MysticWaterArt extends Battewill {

    public MysticWaterArt() {
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/battlewills/mystic_aura.png");
    }

    /**
     * The int 1000 widens to 1000.0, the same as magiculeCost. Both feed the resource checks at
     * the start of onPressed.
     */
    public double auraCost(LivingEntity entity, ManasSkillInstance instance) {
        return 1000;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 1000.0;
    }

    public boolean meetEPRequirement(Player entity, double newEP) {
        if (!SkillUtils.isSkillMastered(entity, VExtraSkills.MYSTIC_AURA.get())) {
            return false;
        } else if (!MysticArtUtils.canLearnUltimate(entity)) {
            return false;
        } else {
            return !SkillUtils.isSkillMastered(entity, MeleeArts.AURA_SLASH.get())
                    || !SkillUtils.isSkillMastered(entity, SpiritualMagics.WATER_CUTTER.get()) ? false : true;
        }
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity living, UnlockSkillEvent event) {
        if (instance.getMastery() >= 0 && living instanceof Player) {
            if (!SkillUtils.isSkillMastered(living, VExtraSkills.MYSTIC_AURA.get())) {
                instance.setMastery(-1);
            } else if (!SkillUtils.isSkillMastered(living, MeleeArts.AURA_SLASH.get())
                    || !SkillUtils.isSkillMastered(living, SpiritualMagics.WATER_CUTTER.get())) {
                instance.setMastery(-1);
            }
        }


    }


    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (!SkillHelper.outOfMagicule(entity, instance) && !SkillHelper.outOfAura(entity, instance)) {
            // A target is needed to proceed, but it is not passed to the blade, which is set up
            // from the user alone.
            LivingEntity target = SkillHelper.getTargetingEntity(entity, 50.0, false);
            if (target != null) {
                // No cooldown is set anywhere in this press, unlike in the other mystic arts.
                this.addMasteryPoint(instance, entity);
                entity.m_9236_().m_7967_(blade(entity, instance));
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F, 1.0F);
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }

        }
    }

    /**
     * Returns the blade unspawned for the caller to add, with speed 2, damage 50 and an MP cost of
     * 1000 written as a literal that matches magiculeCost.
     */
    public static WaterBladeProjectile blade(LivingEntity entity, ManasSkillInstance instance) {
        WaterBladeProjectile blade = new WaterBladeProjectile(entity.m_9236_(), entity);
        blade.setSpeed(2.0F);
        blade.setDamage(50.0F);
        blade.setMpCost(1000.0);
        blade.setSkill(instance);
        blade.setPosAndShoot(entity);
        return blade;
    }


}
