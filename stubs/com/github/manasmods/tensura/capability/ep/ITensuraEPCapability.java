// Stand-in for Tensura's ITensuraEPCapability: only the members this mod calls.
package com.github.manasmods.tensura.capability.ep;

public interface ITensuraEPCapability {
}
