// Stand-in for Tensura's TensuraParticleHelper: only the members this mod calls.
package com.github.manasmods.tensura.client.particle;

public class TensuraParticleHelper {
}
