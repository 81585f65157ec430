// Stand-in for Minecraft's RandomSource.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** create */
    static RandomSource m_216327_() {
        // Only the unseeded form exists here, whereas Minecraft also has create(long seed), so
        // runs cannot be replayed from a seed.
        Random random = new Random();
        return new RandomSource() {
            @Override
            public int m_188502_() {
                return random.nextInt();
            }

            @Override
            public long m_188505_() {
                return random.nextLong();
            }

            @Override
            public int m_188503_(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public float m_188501_() {
                return random.nextFloat();
            }

            @Override
            public double m_188500_() {
                return random.nextDouble();
            }

            @Override
            public boolean m_188499_() {
                return random.nextBoolean();
            }

            @Override
            public double m_188583_() {
                return random.nextGaussian();
            }
        };
    }

    /** nextInt */
    int m_188502_();

    /** nextLong */
    long m_188505_();

    /** nextInt(bound) */
    int m_188503_(int bound);

    /** nextIntBetweenInclusive */
    default int m_216339_(int min, int max) {
        return min + m_188503_(max - min + 1);
    }

    /** nextFloat */
    float m_188501_();

    /** nextDouble */
    double m_188500_();

    /** nextBoolean */
    boolean m_188499_();

    /** nextGaussian */
    double m_188583_();
}
