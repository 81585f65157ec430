// Stand-in for Tensura's ITensuraEffectsCapability: only the members this mod calls.
package com.github.manasmods.tensura.capability.effects;

public interface ITensuraEffectsCapability {
}
