// Stand-in for Tensura's ExtraSkills: only the members this mod calls.
package com.github.manasmods.tensura.registry.skill;

public class ExtraSkills {
}
