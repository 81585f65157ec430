// Stand-in for trmysticism's MysticismGamerules: the game rules trmysticism adds, registered when this class loads.
package io.github.Memoires.trmysticism.world;

import net.minecraft.world.level.GameRules;

public class MysticismGamerules {
    /** Ultimate skills are limited by the player's soul quality. */
    public static final GameRules.Key<GameRules.BooleanValue> SOUL_QUALITY_MODE = GameRules.m_46189_("mysticismSoulQualityMode", GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(false));
}
