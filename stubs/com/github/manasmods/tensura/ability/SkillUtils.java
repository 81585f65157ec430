// Stand-in for Tensura's SkillUtils: only the members this mod calls.
package com.github.manasmods.tensura.ability;

public class SkillUtils {
}
