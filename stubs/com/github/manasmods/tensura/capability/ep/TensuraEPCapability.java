// Stand-in for Tensura's TensuraEPCapability: only the members this mod calls.
package com.github.manasmods.tensura.capability.ep;

public class TensuraEPCapability implements ITensuraEPCapability {
}
