// Stand-in for Minecraft's Vec3: an immutable 3D vector.
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0);
    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    /** x */
    public double m_7096_() {
        return f_82479_;
    }

    /** y */
    public double m_7098_() {
        return f_82480_;
    }

    /** z */
    public double m_7094_() {
        return f_82481_;
    }

    /** add */
    public Vec3 m_82520_(double x, double y, double z) {
        return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z);
    }

    /** add */
    public Vec3 m_82549_(Vec3 other) {
        return m_82520_(other.f_82479_, other.f_82480_, other.f_82481_);
    }

    /** subtract */
    public Vec3 m_82546_(Vec3 other) {
        return m_82520_(-other.f_82479_, -other.f_82480_, -other.f_82481_);
    }

    /** scale */
    public Vec3 m_82490_(double factor) {
        return new Vec3(f_82479_ * factor, f_82480_ * factor, f_82481_ * factor);
    }

    /** normalize */
    public Vec3 m_82541_() {
        double length = m_82553_();
        return length < 1.0E-4 ? f_82478_ : new Vec3(f_82479_ / length, f_82480_ / length, f_82481_ / length);
    }

    /** dot */
    public double m_82526_(Vec3 other) {
        return f_82479_ * other.f_82479_ + f_82480_ * other.f_82480_ + f_82481_ * other.f_82481_;
    }

    /** length */
    public double m_82553_() {
        return Math.sqrt(m_82556_());
    }

    /** lengthSqr */
    public double m_82556_() {
        return f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_;
    }

    /** distanceTo */
    public double m_82554_(Vec3 other) {
        return Math.sqrt(m_82557_(other));
    }

    /** distanceToSqr */
    public double m_82557_(Vec3 other) {
        return m_82546_(other).m_82556_();
    }

    /** xRot: rotation about the x axis by the angle in radians. */
    public Vec3 m_82496_(float angle) {
        // Uses exact Math.cos and Math.sin, whereas Minecraft's xRot and yRot use Mth's
        // table-based float sine, so results can differ slightly.
        double cos = Math.cos(angle), sin = Math.sin(angle);
        return new Vec3(f_82479_, f_82480_ * cos + f_82481_ * sin, f_82481_ * cos - f_82480_ * sin);
    }

    /** yRot: rotation about the y axis by the angle in radians. */
    public Vec3 m_82524_(float angle) {
        double cos = Math.cos(angle), sin = Math.sin(angle);
        return new Vec3(f_82479_ * cos + f_82481_ * sin, f_82480_, f_82481_ * cos - f_82479_ * sin);
    }

    @Override
    public boolean equals(Object o) {
        // Compares components with ==, so 0.0 equals -0.0 and a NaN component never matches,
        // unlike Minecraft's Vec3, which compares each one with Double.compare.
        return o instanceof Vec3 v && v.f_82479_ == f_82479_ && v.f_82480_ == f_82480_ && v.f_82481_ == f_82481_;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(f_82479_) * 961 + Double.hashCode(f_82480_) * 31 + Double.hashCode(f_82481_);
    }

    @Override
    public String toString() {
        return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")";
    }
}
