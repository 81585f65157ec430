/*
 * An extra skill that grants the MYSTIC_AURA effect. Pressing toggles the effect: it is applied
 * for 6000 ticks with mastery, sound and a 10-tick cooldown, or removed with a lower-pitched
 * sound. Once mastered, the skill can also be toggled to reapply a 240-tick copy every tick until
 * magicule runs out. It unlocks only for players with at least 20 mastered magics and 10 mastered
 * battlewills.
 */
package com.github.selvebex.virtuoso.ability.skill.extra;

import com.github.selvebex.virtuoso.registry.effects.VirtuosoMobEffects;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.ability.magic.Magic;
import com.github.manasmods.tensura.ability.skill.Skill;

import java.util.Iterator;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class MysticAuraSkill extends Skill {
    public MysticAuraSkill() {
        super(SkillType.EXTRA);
    }

    /**
     * Toggling becomes possible only after mastery.
     */
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isMastered(entity);
    }

    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("virtuoso", "textures/skill/extra/mystic_aura.png");
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isToggled();
    }

    /**
     * While toggled, the 240-tick effect is refreshed on each tick. When SkillHelper reports the
     * entity out of magicule, the toggle switches off and the effect simply expires; only players
     * are told why.
     */
    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
        if (SkillHelper.outOfMagicule(entity, instance)) {
            if (entity instanceof Player) {
                Player player = (Player)entity;
                player.m_5661_(Component.m_237110_("tensura.skill.lack_magicule.toggled_off", instance.getSkill().getName()).m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);
            }

            instance.setToggled(false);
        } else {
            entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.MYSTIC_AURA.get(), 240, 0, false, false, false));
        }

    }

    /**
     * Only learned skills are scanned, and newEP is ignored. A mastered skill counts toward magics
     * or battlewills depending on its type, and a skill that is both counts toward both.
     */
    public boolean meetEPRequirement(Player entity, double newEP) {
        int magics = 0;
        int battlewills = 0;
        Iterator iterator = SkillAPI.getSkillsFrom(entity).getLearnedSkills().iterator();

        while(iterator.hasNext()) {
            ManasSkillInstance skill = (ManasSkillInstance)iterator.next();
            if (skill.getSkill() instanceof Magic && skill.isMastered(entity)) {
                ++magics;
            }

            if (skill.getSkill() instanceof Battewill && skill.isMastered(entity)) {
                ++battlewills;
            }
        }

        return magics >= 20 && battlewills >= 10;
    }

    public double learningCost() {
        return 1000.0D;
    }

    /**
     * There is a single mode, and getModeName returns the same key for any number passed.
     */
    public int modes() {
        return 1;
    }

    public Component getModeName(int mode) {
        switch (mode) {
            case 1:
            default:
                MutableComponent component = Component.m_237115_("virtuoso.skill.mode.mystic_aura.mystic");
                return component;
        }
    }

    /**
     * The cost is 500 when the instance reports mode 1 and 1000 for any other mode value.
     */
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return instance.getMode() == 1 ? 500.0D : 1000.0D;
    }

    /**
     * The choice depends on whether the effect is active, not on the toggle state. On the apply
     * path, a lack of magicule returns silently with no cooldown, sound or mastery.
     */
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (!entity.m_21023_(VirtuosoMobEffects.MYSTIC_AURA.get())) {
            if (SkillHelper.outOfMagicule(entity, instance)) {
                return;
            }

            this.addMasteryPoint(instance, entity);
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
            entity.m_7292_(new MobEffectInstance(VirtuosoMobEffects.MYSTIC_AURA.get(), 6000, 0, false, false, false));
            instance.setCoolDown(10);
        } else {
            // The removal path charges nothing and sets no cooldown; the 0.5 pitch tells it apart
            // from activation.
            entity.m_21195_(VirtuosoMobEffects.MYSTIC_AURA.get());
            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 0.5F);
        }

    }
}
