// Stand-in for Tensura's SkillArgument: only the members this mod calls.
package com.github.manasmods.tensura.command.argument;

public class SkillArgument {
}
