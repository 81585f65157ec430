// Stand-in for Tensura's GearEPCount: only the members this mod calls.
package com.github.manasmods.tensura.data.pack;

public class GearEPCount {
}
