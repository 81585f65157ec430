// Stand-in for Tensura's BeamProjectileRenderer: only the members this mod calls.
package com.github.manasmods.tensura.entity.client.beam;

public class BeamProjectileRenderer {
}
