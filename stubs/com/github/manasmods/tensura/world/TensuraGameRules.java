// Stand-in for Tensura's TensuraGameRules: the game rules Tensura adds, registered when this class loads.
package com.github.manasmods.tensura.world;

import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class TensuraGameRules {
    /** Skills may break and place blocks. */
    public static final GameRules.Key<GameRules.BooleanValue> SKILL_GRIEF = register("tensuraSkillGrief", true);
    /** Skills may take skills away from their targets. */
    public static final GameRules.Key<GameRules.BooleanValue> SKILL_STEAL = register("tensuraSkillSteal", true);
    /** Killing may take EP from the victim. */
    public static final GameRules.Key<GameRules.BooleanValue> EP_STEAL = register("tensuraEPSteal", true);
    /** The percentage of a skill's obtaining EP cost a player pays in base magicule on learning it. */
    public static final GameRules.Key<GameRules.IntegerValue> MP_SKILL_COST = GameRules.m_46189_("tensuraMPSkillCost", GameRules.Category.PLAYER, GameRules.IntegerValue.m_46312_(100));

    private static GameRules.Key<GameRules.BooleanValue> register(String name, boolean defaultValue) {
        return GameRules.m_46189_(name, GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(defaultValue));
    }

    public static boolean canSkillGrief(Level level) {
        return level.m_46469_().m_46207_(SKILL_GRIEF);
    }

    public static boolean canStealSkill(Level level) {
        return level.m_46469_().m_46207_(SKILL_STEAL);
    }
}
