// Stand-in for Tensura's ITensuraPlayerCapability: only the members this mod calls.
package com.github.manasmods.tensura.capability.race;

public interface ITensuraPlayerCapability {
}
