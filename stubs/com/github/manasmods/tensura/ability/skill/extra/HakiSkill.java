// Stand-in for Tensura's HakiSkill: a haki skill whose share of EP spent is set by scrolling.
package com.github.manasmods.tensura.ability.skill.extra;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class HakiSkill extends Skill {
    public HakiSkill() {
        super(SkillType.EXTRA);
    }

    /** Scrolling moves the percentage of EP the haki uses ("EPUsed" in the instance's tag) by the delta, within 1 to 100. */
    public static void changeEPUsed(ManasSkillInstance instance, LivingEntity entity, double delta) {
        double used = instance.getOrCreateTag().m_128441_("EPUsed") ? instance.getOrCreateTag().m_128459_("EPUsed") : 1.0;
        used = Math.max(1.0, Math.min(100.0, used + delta));
        instance.getOrCreateTag().m_128347_("EPUsed", used);
        instance.markDirty();
        if (entity instanceof Player player) player.m_5661_(Component.m_237110_("tensura.skill.haki.ep_used", used), true);
    }
}
