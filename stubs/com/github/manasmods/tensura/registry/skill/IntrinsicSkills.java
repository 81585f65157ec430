// Stand-in for Tensura's IntrinsicSkills: only the members this mod calls.
package com.github.manasmods.tensura.registry.skill;

public class IntrinsicSkills {
}
