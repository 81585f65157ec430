// Stand-in for Tensura's ResistanceSkills: only the members this mod calls.
package com.github.manasmods.tensura.registry.skill;

public class ResistanceSkills {
}
