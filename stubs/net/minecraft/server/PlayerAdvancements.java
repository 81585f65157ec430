// Stand-in for Minecraft's PlayerAdvancements: the advancements a player has been awarded.
package net.minecraft.server;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.advancements.Advancement;

public class PlayerAdvancements {
    private final Set<Advancement> done = new LinkedHashSet<>();

    /** award: completes the advancement; false when it was done already. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        // The criterion is ignored and one award completes it, unlike Minecraft.
        return done.add(advancement);
    }

    /** Whether the advancement is done (getOrStartProgress(advancement).isDone()). */
    public boolean isDone(Advancement advancement) {
        return done.contains(advancement);
    }
}
