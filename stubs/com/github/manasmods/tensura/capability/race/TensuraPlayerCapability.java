// Stand-in for Tensura's TensuraPlayerCapability: only the members this mod calls.
package com.github.manasmods.tensura.capability.race;

public class TensuraPlayerCapability implements ITensuraPlayerCapability {
}
