// Stand-in for Tensura's SimpleFireParticle: only the members this mod calls.
package com.github.manasmods.tensura.client.particle;

public class SimpleFireParticle {
}
