// Stand-in for Minecraft's StructurePlaceSettings: how a template is placed; the stand-in places it as
// saved (no rotation, mirror or processors).
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
}
