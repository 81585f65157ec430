// Stand-in for Tensura's TensuraEffectsCapability: only the members this mod calls.
package com.github.manasmods.tensura.capability.effects;

public class TensuraEffectsCapability implements ITensuraEffectsCapability {
}
