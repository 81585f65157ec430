// Stand-in for Tensura's TensuraEntityTypes: only the members this mod calls.
package com.github.manasmods.tensura.registry.entity;

public class TensuraEntityTypes {
}
