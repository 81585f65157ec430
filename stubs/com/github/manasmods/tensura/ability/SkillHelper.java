// Stand-in for Tensura's SkillHelper: only the members this mod calls.
package com.github.manasmods.tensura.ability;

public class SkillHelper {
}
