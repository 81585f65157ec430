// Stand-in for Minecraft's RequirementsStrategy: how an advancement's criteria combine into requirements.
package net.minecraft.advancements;

import java.util.Collection;

public interface RequirementsStrategy {
    /** AND: every criterion is needed. */
    RequirementsStrategy f_15978_ = criteria -> criteria.stream().map(key -> new String[]{key}).toArray(String[][]::new);
    /** OR: any one criterion will do. */
    RequirementsStrategy f_15979_ = criteria -> new String[][]{criteria.toArray(String[]::new)};

    /** createRequirements */
    String[][] m_15985_(Collection<String> criteria);
}
