// Stand-in for Tensura's TensuraConfig: the common config values this mod reads.
package com.github.manasmods.tensura.config;

import org.apache.commons.lang3.tuple.Pair;

import net.minecraftforge.common.ForgeConfigSpec;

public class TensuraConfig {
    public static final TensuraConfig INSTANCE;
    public static final ForgeConfigSpec SPEC;

    static {
        Pair<TensuraConfig, ForgeConfigSpec> pair = new ForgeConfigSpec.Builder().configure(TensuraConfig::new);
        INSTANCE = pair.getKey();
        SPEC = pair.getValue();
    }

    public final AttributeConfig attributeConfig;
    public final SkillsConfig skillsConfig;

    private TensuraConfig(ForgeConfigSpec.Builder builder) {
        builder.push("attributes");
        attributeConfig = new AttributeConfig(builder);
        builder.pop().push("skills");
        skillsConfig = new SkillsConfig(builder);
        builder.pop();
    }

    public static class AttributeConfig {
        /** The smallest size an entity can be shrunk to. */
        public final ForgeConfigSpec.DoubleValue minimumSize;

        AttributeConfig(ForgeConfigSpec.Builder builder) {
            minimumSize = builder.defineInRange("minimumSize", 0.1, 0.0, 1.0);
        }
    }

    public static class SkillsConfig {
        /** The share of damage a nullification skill still lets through. */
        public final ForgeConfigSpec.DoubleValue nullifcationDamageMultiplier;
        /** The health above which nullification applies; negative for always. */
        public final ForgeConfigSpec.DoubleValue hpForNullification;

        SkillsConfig(ForgeConfigSpec.Builder builder) {
            nullifcationDamageMultiplier = builder.defineInRange("nullificationDamageMultiplier", 0.0, 0.0, 1.0);
            hpForNullification = builder.defineInRange("hpForNullification", -1.0, -1.0, 1.0E9);
        }
    }
}
