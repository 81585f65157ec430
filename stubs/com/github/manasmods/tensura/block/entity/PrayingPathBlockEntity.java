// Stand-in for Tensura's PrayingPathBlockEntity: only the members this mod calls.
package com.github.manasmods.tensura.block.entity;

public class PrayingPathBlockEntity {
}
