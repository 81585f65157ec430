// Stand-in for Minecraft's Vector3f: three floats.
package com.mojang.math;

import net.minecraft.world.phys.Vec3;

public final class Vector3f {
    private final float x;
    private final float y;
    private final float z;

    public Vector3f(Vec3 vec) {
        this.x = (float) vec.f_82479_;
        this.y = (float) vec.f_82480_;
        this.z = (float) vec.f_82481_;
    }

    /** x */
    public float m_122239_() {
        return x;
    }

    /** y */
    public float m_122260_() {
        return y;
    }

    /** z */
    public float m_122269_() {
        return z;
    }
}
