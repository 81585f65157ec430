/*
 * Classifies damage sources as mystic and decides whether an entity has learned enough mystic arts
 * to unlock each of four learning tiers. sourceIsMystic combines a cost check, a comparison with a
 * generic mystic source and a helper check, while VirtuosoDamageSource instances answer for
 * themselves. The four canLearn methods share one counting rule: learned skills that are Battewill
 * instances, appear in the list built by mysticArts and have mastery of at least zero are counted,
 * and the count is compared with a per-tier config threshold.
 */
package com.github.selvebex.virtuoso.util;

import com.github.selvebex.virtuoso.config.VirtuosoConfig;
import com.github.selvebex.virtuoso.registry.mystics.VMysticArts;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageHelper;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSource;
import com.github.selvebex.virtuoso.util.damage.VirtuosoDamageSources;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.util.damage.TensuraDamageSource;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class MysticArtUtils {


    public static boolean sourceIsMystic(DamageSource source){
        if(source != null && source instanceof TensuraDamageSource tSource){
            // Both costs must be positive, so a source costing 5 AP and 0 MP fails this check.
            boolean first = tSource.getApCost() > 0 && tSource.getMpCost() > 0;
            boolean next = false;
            boolean third = false;
            // A genericMystic source is built only when the skill and the m_7639_ value are
            // non-null, so that its m_19385_ can be compared with this source's.
            if(tSource.getSkill() != null && source.m_7639_() != null ) {
                next =  tSource.m_19385_().equals(VirtuosoDamageSources.genericMystic(source.m_7639_(), tSource.getSkill()).m_19385_());
            }
            if(VirtuosoDamageHelper.isMysticDamage(source)){
                third  =true;
            }
            // A Virtuoso source decides for itself, ignoring the other checks
            if(tSource instanceof VirtuosoDamageSource vSource){
                return vSource.isMystic();
            }
            // For other Tensura sources, any one of the three checks is enough.
            return first || next || third;
        }
        // Null and non-Tensura sources are never mystic.
        return false;
    }

    /**
     * Builds a new list of the twelve mystic arts on every call, so callers may modify it, and the
     * canLearn membership tests rely on equals of the registered skills.
     */
    public static List<ManasSkill> mysticArts(){
        List<ManasSkill> skills = new ArrayList<>();
        skills.add(VMysticArts.MYSTIC_FLAME.get());
        skills.add(VMysticArts.MYSTIC_TRAP.get());
        skills.add(VMysticArts.MYSTIC_WATER.get());
        skills.add(VMysticArts.MYSTIC_LANCE.get());
        skills.add(VMysticArts.REND.get());
        skills.add(VMysticArts.BEACON.get());
        skills.add(VMysticArts.LIGHT_PING.get());
        skills.add(VMysticArts.SHADE.get());
        skills.add(VMysticArts.LIMIT.get());
        skills.add(VMysticArts.TAG.get());
        skills.add(VMysticArts.OBSCURE.get());
        skills.add(VMysticArts.COMPRESS.get());
        return skills;
    }

    public static boolean canLearnCommon(LivingEntity entity){
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        // Counts matching skills rather than looking for specific ones: with a requirement of 2
        // and three listed Battewill arts learned at mastery 0, 4 and -1, two pass the filter and
        // the method returns true. The mysticArts list is rebuilt for each skill tested.
        return storage.getLearnedSkills().stream().filter(instance -> instance.getSkill() instanceof Battewill).filter(instance -> mysticArts().contains(instance.getSkill())).filter(instance -> instance.getMastery() >= 0).toList().size() >= VirtuosoConfig.INSTANCE.skillsConfig.commonArtRequirement.get();
    }

    public static boolean canLearnExtra(LivingEntity entity){
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        return storage.getLearnedSkills().stream().filter(instance -> instance.getSkill() instanceof Battewill).filter(instance -> mysticArts().contains(instance.getSkill())).filter(instance -> instance.getMastery() >= 0).toList().size() >= VirtuosoConfig.INSTANCE.skillsConfig.extraArtRequirement.get();
    }

    public static boolean canLearnUnique(LivingEntity entity){
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        return storage.getLearnedSkills().stream().filter(instance -> instance.getSkill() instanceof Battewill).filter(instance -> mysticArts().contains(instance.getSkill())).filter(instance -> instance.getMastery() >= 0).toList().size() >= VirtuosoConfig.INSTANCE.skillsConfig.uniqueArtRequirement.get();
    }

    public static boolean canLearnUltimate(LivingEntity entity){
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        // Same count as the other tiers, and only the config threshold differs.
        return storage.getLearnedSkills().stream().filter(instance -> instance.getSkill() instanceof Battewill).filter(instance -> mysticArts().contains(instance.getSkill())).filter(instance -> instance.getMastery() >= 0).toList().size() >= VirtuosoConfig.INSTANCE.skillsConfig.ultimateArtRequirement.get();
    }



}
