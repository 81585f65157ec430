// Stand-in for Tensura's ChargedLayer: only the members this mod calls.
package com.github.manasmods.tensura.entity.client.layer;

public class ChargedLayer {
}
