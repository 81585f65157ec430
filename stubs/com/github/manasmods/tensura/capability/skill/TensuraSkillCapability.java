// Stand-in for Tensura's skill capability: the skills a player has put in its activation slots, and the
// one whose key it is holding down.
package com.github.manasmods.tensura.capability.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;

import net.minecraft.world.entity.LivingEntity;

public class TensuraSkillCapability implements ITensuraSkillCapability {
    private final ManasSkill[] slots = new ManasSkill[3];
    private ManasSkill held;

    /** The capability of an entity, or null when it has none. */
    public static ITensuraSkillCapability getFrom(LivingEntity entity) {
        return null;
    }

    public static boolean isSkillInSlot(LivingEntity entity, ManasSkill skill) {
        ITensuraSkillCapability cap = getFrom(entity);
        if (!(cap instanceof TensuraSkillCapability data)) return false;
        for (ManasSkill slot : data.slots) if (slot == skill) return true;
        return false;
    }

    public static boolean isSkillHeld(LivingEntity entity, ManasSkill skill) {
        return getFrom(entity) instanceof TensuraSkillCapability data && data.held == skill;
    }
}
