// Stand-in for ManasCore's SkillStorage: the skills an entity has learned.
package com.github.manasmods.manascore.api.skills.capability;

import java.util.Collection;
import java.util.Optional;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import net.minecraft.world.entity.Entity;

public interface SkillStorage {
    Collection<ManasSkillInstance> getLearnedSkills();

    /** Learns the skill's default instance; false when it is known already or the unlock was cancelled. */
    boolean learnSkill(ManasSkill skill);

    boolean learnSkill(ManasSkillInstance instance);

    Optional<ManasSkillInstance> getSkill(ManasSkill skill);

    void forgetSkill(ManasSkill skill);

    void forgetSkill(ManasSkillInstance instance);

    /** Sends the changed instances to the owner's client. */
    void syncChanges();

    Entity getOwner();
}
