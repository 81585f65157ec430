package com.github.selvebex.virtuoso.world;

import net.minecraft.world.level.GameRules;

/**
 * The mod's game rules. Each is read as level.m_46469_().m_46207_(KEY); a rule that is on allows
 * what its name says, except ULTIMATE_COPYING and UNIQUE_COPYING, which block copying ultimates
 * while on.
 */
public class VirtuosoGamerules {
    /** Ultimate skills can be obtained at all. */
    public static final GameRules.Key<GameRules.BooleanValue> ULT_OBTAINMENT = register("ultimateObtainment", true);
    /** Each ultimate has one owner at a time. */
    public static final GameRules.Key<GameRules.BooleanValue> TRUE_ULTIMATE = register("trueUltimate", true);
    /** Skills can be fed to others to evolve them. */
    public static final GameRules.Key<GameRules.BooleanValue> SKILL_FEED = register("skillFeed", true);
    /** The higher ultimates (Sathariel, DaVinci, ...) can be obtained. */
    public static final GameRules.Key<GameRules.BooleanValue> HIGH_ULTIMATES = register("highUltimates", true);
    /** Copying skills never takes an ultimate. */
    public static final GameRules.Key<GameRules.BooleanValue> ULTIMATE_COPYING = register("blockUltimateCopying", false);
    /** The trmysticism soul rules apply to the mod's skills. */
    public static final GameRules.Key<GameRules.BooleanValue> MYSTICISM_ENABLED = register("mysticismEnabled", true);
    /** DaVinci may design ultimates too. */
    public static final GameRules.Key<GameRules.BooleanValue> VINCI = register("vinciUltimates", true);
    /** Faerune never copies an ultimate. */
    public static final GameRules.Key<GameRules.BooleanValue> UNIQUE_COPYING = register("uniqueCopyingOnly", false);
    /** Skills can grow an ego. */
    public static final GameRules.Key<GameRules.BooleanValue> EGO_ENABLED = register("egoEnabled", true);
    /** A skill with an ego can be named. */
    public static final GameRules.Key<GameRules.BooleanValue> EGO_NAMING = register("egoNaming", true);

    /**
     * Every rule is a boolean in the PLAYER category. This runs from the static fields, in their
     * order, when the class first loads.
     */
    private static GameRules.Key<GameRules.BooleanValue> register(String name, boolean defaultValue) {
        // The name string is the key players set with /gamerule and the key saved with the world,
        // so renaming it leaves saved values under the old key. The field and rule names differ
        // for ULTIMATE_COPYING and UNIQUE_COPYING.
        return GameRules.m_46189_(name, GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(defaultValue));
    }

    /**
     * Registers the rules above; they are registered when this class loads, and the call makes it
     * load while the mod is constructed.
     */
    public static void registryGamerules() {
    }
}
