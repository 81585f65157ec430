/*
 * Defines a Battewill art gated on mastery of Mystic Aura and Beacon: meetEPRequirement answers
 * the learn test, and onLearnSkill sets mastery to -1 for a player missing either. When pressed
 * with the 1000 magicule and 1000 aura available, it runs an area query around the user and gives
 * every returned living entity the same mob effect. Mastery and a cooldown of 10 follow only when
 * the query found at least one entity.
 */
package com.github.selvebex.virtuoso.ability.art.masteryart;

import com.github.selvebex.virtuoso.registry.mystics.VMysticArts;
import com.github.selvebex.virtuoso.registry.skill.VExtraSkills;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.battlewill.Battewill;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class LightPingArt extends Battewill {
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/battlewills/mystic_aura.png");
    }
    @Override
    public double auraCost(LivingEntity livingEntity, ManasSkillInstance manasSkillInstance) {
        return 1000.0;
    }

    @Override
    public double magiculeCost(LivingEntity livingEntity, ManasSkillInstance manasSkillInstance) {
        return 1000.0;
    }

    @Override
    public boolean meetEPRequirement(Player player, double v) {
        if(SkillUtils.isSkillMastered(player, VExtraSkills.MYSTIC_AURA.get()))
            return SkillUtils.isSkillMastered(player, VMysticArts.BEACON.get());
        return false;
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        // Applies the same gate as meetEPRequirement at learn time: a player with mastery 0 or
        // more who lacks Mystic Aura or Beacon is reset to -1, while non-player owners are left
        // alone.
        if (instance.getMastery() >= 0) {
            if (entity instanceof Player) {
                if(!SkillUtils.isSkillMastered(entity, VExtraSkills.MYSTIC_AURA.get())) {
                    instance.setMastery(-1);
                } else {
                    if(!SkillUtils.isSkillMastered(entity, VMysticArts.BEACON.get()))
                        instance.setMastery(-1);
                }
            }

        }
    }

    @Override
    public void onPressed(ManasSkillInstance manasSkillInstance, LivingEntity livingEntity) {
        if(!SkillHelper.outOfMagicule(livingEntity, manasSkillInstance) && !SkillHelper.outOfAura(livingEntity, manasSkillInstance)) {
            // The query box is the user's m_20191_ box passed through m_82400_ with 10, and the
            // filter drops the user itself plus any entity failing m_6084_ or passing m_7307_
            // against the user.
            List<LivingEntity> livingEntities = livingEntity.m_9236_().m_6443_(LivingEntity.class, livingEntity.m_20191_().m_82400_(10), c -> !c.m_7306_(livingEntity) && c.m_6084_() && !livingEntity.m_7307_(c));

            for(LivingEntity e: livingEntities) {
                // Each entity gets an effect lasting 100 ticks at amplifier 0, with the three
                // boolean flags of MobEffectInstance all false.
                e.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 100, 0, false, false, false));
            }
            // An empty result earns no mastery and sets no cooldown, so the art can be pressed
            // again straight away.
            if(!livingEntities.isEmpty()) {
                addMasteryPoint(manasSkillInstance, livingEntity);
                manasSkillInstance.setCoolDown(10);
            }
        }
    }

}
