// Stand-in for ManasCore's mod class: loads before the mods that depend on it.
package com.github.manasmods.manascore;

import net.minecraftforge.fml.common.Mod;

@Mod("manascore")
public class ManasCore {
}
