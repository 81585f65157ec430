// Stand-in for Tensura's SmithingBenchRecipe: only the members this mod calls.
package com.github.manasmods.tensura.data.recipe;

public class SmithingBenchRecipe {
}
