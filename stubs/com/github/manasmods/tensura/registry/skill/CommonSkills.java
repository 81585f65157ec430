// Stand-in for Tensura's CommonSkills: only the members this mod calls.
package com.github.manasmods.tensura.registry.skill;

public class CommonSkills {
}
