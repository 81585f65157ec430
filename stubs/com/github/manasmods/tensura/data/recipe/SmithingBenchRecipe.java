// Stand-in for Tensura's SmithingBenchRecipe: only the members this mod calls.
package com.github.manasmods.tensura.data.recipe;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class SmithingBenchRecipe {
    private final List<ResourceLocation> requiredSchematics;

    public SmithingBenchRecipe(List<ResourceLocation> requiredSchematics) {
        this.requiredSchematics = List.copyOf(requiredSchematics);
    }

    /** A recipe needing no schematic is open to every player; players here have learned no schematics. */
    public boolean hasUnlocked(Player player) {
        return requiredSchematics.isEmpty();
    }
}
