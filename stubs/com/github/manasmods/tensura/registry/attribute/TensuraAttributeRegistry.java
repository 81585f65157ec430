// Stand-in for Tensura's TensuraAttributeRegistry: only the members this mod calls.
package com.github.manasmods.tensura.registry.attribute;

public class TensuraAttributeRegistry {
}
