// Stand-in for Minecraft's ClipContext: a ray from one point to another, cast through the blocks of a level.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    final Vec3 from;
    final Vec3 to;

    /** The stand-in's blocks are all full cubes and it has no fluids, so every mode walks the same blocks. */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        // The entity is ignored too, unlike Minecraft.
        this.from = from;
        this.to = to;
    }

    public enum Block { COLLIDER, OUTLINE, VISUAL }

    public enum Fluid { NONE, SOURCE_ONLY, ANY }
}
