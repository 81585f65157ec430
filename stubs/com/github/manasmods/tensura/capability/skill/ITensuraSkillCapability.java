// Stand-in for Tensura's ITensuraSkillCapability: only the members this mod calls.
package com.github.manasmods.tensura.capability.skill;

public interface ITensuraSkillCapability {
}
