/*
 * Builds the single Forge config spec once, at class initialization, and exposes both the values
 * object INSTANCE and the SPEC it was built from.
 */
package com.github.selvebex.virtuoso.config;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class VirtuosoConfig {
    public static final VirtuosoConfig INSTANCE;
    public static final ForgeConfigSpec SPEC;

    static {
        Pair<VirtuosoConfig, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder().configure(VirtuosoConfig::new);
        INSTANCE = (VirtuosoConfig) specPair.getKey();
        SPEC = (ForgeConfigSpec) specPair.getValue();

    }

    public final VirtuosoRaceConfig racesConfig;
    public final VirtuosoSkillConfig skillsConfig;


    private VirtuosoConfig(ForgeConfigSpec.Builder builder) {

            // Both sub-configs are built while Skills and then Races are pushed, so all their keys
            // sit under Skills.Races. The two pops below undo the pushes in reverse order.
            builder.push("Skills");
        {
            builder.push("Races");


            this.racesConfig = new VirtuosoRaceConfig(builder);
            this.skillsConfig = new VirtuosoSkillConfig(builder);



            builder.pop();
        }
            builder.pop();
    }
}
