// Stand-in for Tensura's JumpPowerHelper: turns a jump height in blocks into a jump power.
package com.github.manasmods.tensura.util;

public class JumpPowerHelper {
    /** The jump power that lifts a default player the given number of blocks (gravity 0.08, drag 0.98 a tick). */
    public static double defaultPlayer(double blocks) {
        double low = 0.0, high = 10.0;
        for (int i = 0; i < 50; i++) {
            double mid = (low + high) / 2;
            if (height(mid) < blocks) low = mid;
            else high = mid;
        }
        return high;
    }

    private static double height(double power) {
        double y = 0, motion = power;
        while (motion > 0) {
            y += motion;
            motion = (motion - 0.08) * 0.98;
        }
        return y;
    }
}
