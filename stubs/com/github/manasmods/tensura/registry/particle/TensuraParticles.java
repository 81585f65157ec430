// Stand-in for Tensura's TensuraParticles: only the members this mod calls.
package com.github.manasmods.tensura.registry.particle;

public class TensuraParticles {
}
