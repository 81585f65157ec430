// Stand-in for Tensura's UniqueSkills: only the members this mod calls.
package com.github.manasmods.tensura.registry.skill;

public class UniqueSkills {
}
