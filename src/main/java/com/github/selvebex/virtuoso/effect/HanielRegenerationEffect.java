package com.github.selvebex.virtuoso.effect;

import net.minecraft.world.effect.MobEffectCategory;

/**
 * Haniel's regeneration: heals like Optimal Regeneration (missing health paid in magicule, and
 * spiritual health from amplifier 1), and stops a death on the same terms through canStopDeath.
 */
public class HanielRegenerationEffect extends OptimalRegenerationEffect {
    /**
     * Adds nothing of its own. All behaviour comes from OptimalRegenerationEffect.
     */
    public HanielRegenerationEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
    }
}
